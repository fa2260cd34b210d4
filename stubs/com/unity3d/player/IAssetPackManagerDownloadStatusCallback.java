// Stand-in for the Unity engine's callback that receives asset pack download status updates.
package com.unity3d.player;

public interface IAssetPackManagerDownloadStatusCallback {
    void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgressPercentage, int errorCode);
}
