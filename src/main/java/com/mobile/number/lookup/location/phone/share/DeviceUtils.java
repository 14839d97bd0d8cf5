/*
 * Reads the system display metrics to give the screen width in pixels and a bucket name for the
 * density factor.
 */
package com.mobile.number.lookup.location.phone.share;

import android.content.res.Resources;

public class DeviceUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static String getDensityName() {
        // Only exact float matches count: a density of 2.625, for example, falls through to
        // "Unknown".
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density == 4.0) {
            return "XXXHDPI";
        }
        if (density == 3.0) {
            return "XXHDPI";
        }
        if (density == 2.0) {
            return "XHDPI";
        }
        if (density == 1.5) {
            return "HDPI";
        }
        if (density == 1.0) {
            return "MDPI";
        }
        if (density == 0.75) {
            return "LDPI";
        }
        return "Unknown";
    }


}
