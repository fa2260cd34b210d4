// Stand-in for the vivo ad SDK's manager: init marks the SDK ready for the application context of
// the application it was given and reports success; the stand-in ads load only in that context.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.Log;

import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private Context readyApplication;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Context application, VAdConfig config, VInitCallback callback) {
        Log.i("VivoAdManager", "init mediaId " + config.getMediaId());
        readyApplication = application.getApplicationContext();
        callback.suceess();
    }

    public boolean isReady(Context context) {
        return readyApplication != null && readyApplication == context.getApplicationContext();
    }
}
