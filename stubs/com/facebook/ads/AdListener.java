package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad listener: onError on a failed load, a on a loaded ad, b on a
 * click, c on an impression.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
