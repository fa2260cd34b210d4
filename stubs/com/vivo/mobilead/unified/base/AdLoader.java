// Part of the vivo ad SDK stand-in: an ad's load is reported on the main looper, failed while the
// SDK is not initialised for the Activity's application, else ready.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.manager.VivoAdManager;

public abstract class AdLoader {
    protected final Activity activity;

    protected AdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (VivoAdManager.getInstance().isReady(activity)) {
                    onReady();
                } else {
                    onFailed(new VivoAdError(402, "ad sdk not initialised"));
                }
            }
        });
    }

    protected abstract void onReady();

    protected abstract void onFailed(VivoAdError error);
}
