package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network native ad view. No ad ever loads here, so render is never
 * reached; it gives an empty view.
 */
public class NativeAdView {

    public enum Type {
        HEIGHT_120, HEIGHT_400
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
