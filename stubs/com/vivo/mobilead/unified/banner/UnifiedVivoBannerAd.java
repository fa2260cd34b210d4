// Stand-in for the vivo ad SDK's banner: its view is a placeholder, a solid blue bar with the word
// "AD" and a dark close mark; a click on the bar reports a click, the close mark a close.
// After destroy() the banner reports nothing more.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd extends AdLoader {
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed;

    /**
     * adParams goes unused here, unlike in the vivo SDK.
     */
    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onReady() {
        if (destroyed) {
            return;
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.rgb(30, 110, 220));
        TextView word = new TextView(activity);
        word.setText("AD");
        word.setTextColor(Color.WHITE);
        word.setMinWidth(560);
        word.setPadding(24, 24, 24, 24);
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(40, 40, 40));
        close.setPadding(24, 24, 24, 24);
        bar.addView(word);
        bar.addView(close);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!destroyed) {
                    listener.onAdClick();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!destroyed) {
                    listener.onAdClose();
                }
            }
        });
        // onAdShow is never called here, unlike the SDK's banner.
        listener.onAdReady(bar);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        if (!destroyed) {
            listener.onAdFailed(error);
        }
    }
}
