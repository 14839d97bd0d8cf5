/*
 * Test Application for Robolectric: it writes one fixed signature into the package record
 * Robolectric keeps for this package, then runs the inherited startup.
 */
package com.mobile.number.lookup.location.phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The host's part: a device installs the package signed, Robolectric installs it unsigned. This
 * gives it a signature before the app's own onCreate reads it.
 */
public class SignedTestApplication extends MobileNumberLocator {

    @Override
    public void onCreate() {
        // getInternalMutablePackageInfo edits the shadow's own record, so later getPackageInfo
        // calls for this package return this array.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        super.onCreate();
    }
}
