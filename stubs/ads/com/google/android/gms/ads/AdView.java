// Stand-in for the ad service's banner: the word Ad; a load always succeeds, told later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Needs setAdListener first, unlike the real banner.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void resume() {
    }
}
