/*
 * Checks the main menu's navigation, its start-up permission requests and its exit dialog under
 * Robolectric. Each tap is followed by next(), which takes the intent the tap started from the
 * shadow activity, so the order of taps matches the order of intents read. The overlay permission
 * and the static AppState.isPremium flag decide where the setting and app center tiles go, so
 * tests set them before building the menu. tearDown puts the flag back afterwards.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.mobile.number.lookup.location.phone.activity.*;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.mobile.number.lookup.location.phone.share.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void tearDown() {
        // isPremium is static and some tests set it, so it is reset after each one to keep premium
        // state from reaching the next test.
        AppState.isPremium = false;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Takes the next started intent off the queue and gives its class name, or null when
        // nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void eachTileAndItsScreenReachTheirScreens() {
        // Overlays allowed and premium on make the setting and app center tiles open their screens
        // instead of the overlay permission screen or nothing.
        ShadowSettings.setCanDrawOverlays(true);
        AppState.isPremium = true;
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tiles and targets are parallel arrays: the tile at index i must start the class at index
        // i.
        int[] tiles = {R.id.id_layout_calllocator, R.id.id_layout_GPSTracker, R.id.id_layout_searchnumber,
                R.id.id_layout_aroundmeplaces, R.id.id_layout_setting, R.id.id_layout_appcenter};
        Class<?>[] targets = {CallerLocatorActivity.class, GPSTrackerActivity.class, SearchNumberActivity.class,
                AroundMePlaces.class, SettingActivity.class, HomePageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(menu, tiles[i]);
            assertEquals(targets[i].getName(), next(menu));
        }

        // Each sub-menu screen is built fresh and its buttons are checked in the same paired
        // order.
        assertOpens(CallerLocatorActivity.class, new int[]{R.id.btn_call_logs, R.id.btn_call_block},
                CallLogsActivity.class, CallBlockActivity.class);
        assertOpens(GPSTrackerActivity.class, new int[]{R.id.btn_standard_compass, R.id.btn_nightmode_compass,
                        R.id.btn_cameramode_compass, R.id.btn_telescope_compass},
                StandardCompassActivity.class, NightModeCompassActivity.class,
                CameraModeCompassActivity.class, TelescopeCompassActivity.class);
        assertOpens(SearchNumberActivity.class, new int[]{R.id.btn_isd_search, R.id.btn_std_search},
                SearchISDActivity.class, SearchSTDActivity.class);
    }

    /**
     * buttons and targets are paired by index; a targets list shorter than buttons throws
     * ArrayIndexOutOfBoundsException instead of failing the assertion.
     */
    private static void assertOpens(Class<? extends Activity> screen, int[] buttons, Class<?>... targets) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < buttons.length; i++) {
            tap(activity, buttons[i]);
            assertEquals(targets[i].getName(), next(activity));
        }
    }

    @Test
    public void settingOpensTheOverlayPermissionScreenWhileOverlaysAreRefused() {
        // With overlays refused, the setting tile sends the user to the overlay permission screen
        // for this package instead of opening settings.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(menu, R.id.id_layout_setting);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals(Uri.parse("package:" + menu.getPackageName()), intent.getData());
    }

    @Test
    public void appCenterOpensNothingWithoutPremium() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops anything started during setup, so null below means the tap itself started nothing.
        shadowOf(menu).clearNextStartedActivities();
        tap(menu, R.id.id_layout_appcenter);
        assertNull(next(menu));
    }

    @Test
    public void onCreateRequestsMissingPermissionsAndStoresGpsState() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Camera is granted beforehand, so the menu's request must leave it out and ask only for
        // what is still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<String> requested = Arrays.asList(shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        assertFalse(requested.contains(Manifest.permission.CAMERA));
        assertTrue(requested.containsAll(Arrays.asList(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE)));
        // The GPS provider was enabled before the menu was built, so the stored GPS state reads
        // true.
        assertTrue(SharedPrefsHelper.getBoolean(menu, AppConstants.gpsKey));
    }

    @Test
    public void aDeniedPermissionIsAskedForAgainUntilTheUserSaysNeverAskAgain() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // A rationale that can still be shown makes the menu count the denial as a plain refusal
        // and ask again, giving a new request object.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[0], true);
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(menu).getLastRequestedPermission();
        assertNotSame(asked, again);

        // With no rationale, as after never ask again, the menu must not ask again, so the last
        // request is still the same object.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[0], false);
        menu.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, denied);
        assertSame(again, shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void exitDialogNoClosesItYesClosesTheMenuRateOpensTheStore() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the menu running.
        dialog.findViewById(R.id.tv_notwo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        // Without a store app the market: link fails and the web page opens.
        TestSupport.onlyBrowserInstalled();
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ratetwo).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + menu.getPackageName(),
                shadowOf(menu).getNextStartedActivity().getDataString());

        menu.onBackPressed();
        // Yes finishes the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yestwo).performClick();
        assertTrue(menu.isFinishing());
    }
}
