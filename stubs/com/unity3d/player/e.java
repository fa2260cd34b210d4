// Stand-in for the Unity engine's asset pack manager interface, which AssetPackManagerWrapper implements.
package com.unity3d.player;

import android.app.Activity;

public interface e {
    Object a(IAssetPackManagerDownloadStatusCallback callback);

    String a(String packName);

    void a(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);

    void a(String[] packNames);

    void a(Object listener);

    void a(String[] packNames, IAssetPackManagerDownloadStatusCallback callback);

    void a(String[] packNames, IAssetPackManagerStatusQueryCallback callback);

    void b(String packName);
}
