// Stand-in for the Unity engine's callback that receives the user's answer to the mobile data confirmation.
package com.unity3d.player;

public interface IAssetPackManagerMobileDataConfirmationCallback {
    void onMobileDataConfirmationResult(boolean confirmed);
}
