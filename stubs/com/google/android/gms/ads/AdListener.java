package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener. There is no ad server here, so nothing calls these
 * callbacks; they are empty so that the app's overrides can call super.
 */
public class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
