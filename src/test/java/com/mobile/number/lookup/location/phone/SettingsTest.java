/*
 * Checks the settings screen's rows under Robolectric, each of which toggles a switch and a stored
 * preference, opens a system settings screen, or starts an intent. Each switch is read from the
 * view and its preference from SharedPrefsHelper, and the two must agree. The overlay permission,
 * set with ShadowSettings before the screen is built, decides whether the call rows can turn on at
 * all. A pause then resume stands in for the user coming back from another screen, which is when
 * the screen rereads the GPS provider and the overlay permission.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;

import com.mobile.number.lookup.location.phone.activity.SettingActivity;
import com.mobile.number.lookup.location.phone.activity.SharedPrefsHelper;
import com.mobile.number.lookup.location.phone.share.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static boolean checked(SettingActivity activity, int id) {
        // Every switch id is assumed to be a SwitchCompat; another widget type would throw
        // ClassCastException.
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    private static void tap(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void eachRowTurnsItsSwitchAndPreference() {
        // Overlays are allowed so the call rows toggle instead of opening the overlay permission
        // screen.
        ShadowSettings.setCanDrawOverlays(true);
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();

        tap(settings, R.id.layout_incommingcall);
        tap(settings, R.id.layout_outgoingcall);
        assertTrue(checked(settings, R.id.switch_incomming) && SharedPrefsHelper.getBoolean(app, AppConstants.incomingKey));
        assertTrue(checked(settings, R.id.switch_outgoing) && SharedPrefsHelper.getBoolean(app, AppConstants.outgoingKey));
        // A second tap on the same row turns both the switch and the stored value off.
        tap(settings, R.id.layout_outgoingcall);
        assertFalse(checked(settings, R.id.switch_outgoing) || SharedPrefsHelper.getBoolean(app, AppConstants.outgoingKey));

        // The GPS row opens the location settings; coming back, the switch shows the provider.
        tap(settings, R.id.layout_gps_service);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The switch reflects the provider only after a resume, not at the moment it changes.
        controller.pause().resume();
        assertTrue(checked(settings, R.id.switch_gps));
        // The outgoing row, turned off before leaving, stays off.
        assertFalse(checked(settings, R.id.switch_outgoing));

        tap(settings, R.id.layout_notification);
        AlertDialog positions = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(positions).clickOnItem(2);
        // The stored value defaults to 0 here, so reading 2 shows that choosing the third item
        // wrote its index.
        assertEquals(2, SharedPrefsHelper.getInt(app, AppConstants.notificationPositionKey, 0));

        // Unlike the menu's exit dialog, nothing here removes the store app, so the market link
        // itself is started.
        tap(settings, R.id.layout_rateapp);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
        tap(settings, R.id.layout_shareapp);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The chooser carries the share intent as its EXTRA_INTENT, and the shared text is read
        // from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mobile Number Locator helps you"));
    }

    @Test
    public void withoutOverlaysACallRowOpensThePermissionScreenAndStaysOffUntilGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        tap(settings, R.id.layout_incommingcall);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        // While overlays are refused, the tap changes neither the switch nor the preference.
        assertFalse(checked(settings, R.id.switch_incomming));
        assertFalse(SharedPrefsHelper.getBoolean(settings, AppConstants.incomingKey));

        // Granted on that screen, the row is on when the user comes back.
        controller.pause();
        // The permission is granted between pause and resume because the screen checks it on
        // resume, then turns on the row that was tapped.
        ShadowSettings.setCanDrawOverlays(true);
        controller.resume();
        assertTrue(checked(settings, R.id.switch_incomming));
        assertTrue(SharedPrefsHelper.getBoolean(settings, AppConstants.incomingKey));
    }
}
