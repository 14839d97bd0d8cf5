package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network native ad. There is no ad network here, so loadAd() reports
 * an error to the listener and no ad ever loads.
 */
public class NativeAd implements Ad {

    private AdListener adListener;

    /**
     * Both arguments are ignored here; the real ad uses the placement id to load.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("No ad network"));
        }
    }
}
