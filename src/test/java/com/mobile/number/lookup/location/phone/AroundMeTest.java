/*
 * Robolectric tests of the nearby-places screen, which lists kinds of place and sends a tap on to
 * a map search. The helpers lay the list out so its rows exist and then tap a row's click area.
 * The three tests cover three cases: location on with maps installed, only a browser installed,
 * and no network, where an error dialog opens and closes the screen.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.activity.AroundMePlaces;
import com.mobile.number.lookup.location.phone.share.ErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AroundMeTest {

    private static ViewGroup rows(AroundMePlaces activity) {
        // Layout is needed first, because before it the RecyclerView has no child rows.
        return TestSupport.layOut((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    private static void tap(ViewGroup rows, int position) {
        rows.getChildAt(position).findViewById(R.id.clicklayout).performClick();
    }

    @Test
    public void tappingAKindSearchesTheMapForItNearby() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and fine location granted before the activity starts, so it can register
        // for location updates, which the last assertion checks.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AroundMePlaces activity = Robolectric.buildActivity(AroundMePlaces.class).setup().get();
        ViewGroup rows = rows(activity);
        // Row 1 is the second kind listed, and its tap is traced below.
        assertEquals("Police Station", ((TextView) rows.getChildAt(1).findViewById(R.id.place)).getText().toString());

        tap(rows, 1);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The search is the place name in lower case after "nearby", and the space is kept as it
        // is.
        assertEquals("https://www.google.co.in/maps/search/nearby police station", map.getDataString());
        // The intent names the maps package directly rather than leaving the choice to the system.
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
        assertFalse(shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void withoutMapsTheTapOpensItsStorePage() {
        // With only a browser able to open links, the maps app is missing, so the tap falls back
        // to its store page.
        TestSupport.onlyBrowserInstalled();
        AroundMePlaces activity = Robolectric.buildActivity(AroundMePlaces.class).setup().get();
        tap(rows(activity), 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.apps.maps",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTheErrorDialogShowsATapDoesNothingAndOkCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the screen is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AroundMePlaces activity = Robolectric.buildActivity(AroundMePlaces.class).setup().get();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof ErrorDialog && error.isShowing());

        tap(rows(activity), 0);
        // While offline a tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        error.findViewById(R.id.btn_ok).performClick();
        // OK on the error dialog closes the whole screen, not just the dialog.
        assertTrue(activity.isFinishing());
    }
}
