package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial. There is no ad server here, so an ad is never
 * loaded: a() (is loaded) is always false, and the listener is never called.
 */
public class g {

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Requests an ad. */
    public void a(AdRequest request) {
    }

    public void a(AdListener listener) {
    }

    public boolean a() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public void b() {
    }
}
