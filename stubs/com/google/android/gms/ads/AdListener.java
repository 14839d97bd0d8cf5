package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener. There is no ad server here, so nothing calls these
 * callbacks; they are empty so that the app's overrides can call super.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
