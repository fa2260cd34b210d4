// Stand-in for the Unity engine's UnityPlayer: the engine is not here, so a message sent to it is
// logged under the tag "Unity", where a run or a test reads what the engine got.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
