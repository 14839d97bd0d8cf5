/*
 * Robolectric tests that drive the app centre screens, the more-apps button, the exit dialog and
 * the notification handler. setUp fills the static lists in AppState with two categories, three
 * promoted apps and three more-app links, and tearDown empties them and turns premium off. That
 * reset matters because static state outlives each test within one run. Each test builds real
 * activities and checks what they show and the intents they start, read back through Robolectric
 * shadows. assertShown waits for every row's image to load before it checks the row's text.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.number.lookup.location.phone.activity.CallLogsActivity;
import com.mobile.number.lookup.location.phone.activity.HomePageActivity;
import com.mobile.number.lookup.location.phone.activity.MainActivity;
import com.mobile.number.lookup.location.phone.activity.SplashHomeActivity;
import com.mobile.number.lookup.location.phone.extra.AdDialog;
import com.mobile.number.lookup.location.phone.model.AdInfo;
import com.mobile.number.lookup.location.phone.model.ContactEntry;
import com.mobile.number.lookup.location.phone.model.MoreAppItem;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {

    /**
     * The notification test reads from this application the activities that the handler starts
     * outside any activity.
     */
    private Application app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Glide is one instance for the whole run: a load that an earlier test left unfinished would
        // hold every later load of the same image, so each test starts with a new instance.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // The image is a drawable inside the app's own package, so it loads without a network.
        String image = "android.resource://" + app.getPackageName() + "/drawable/compass";
        // With these two categories the home page is expected to show three tabs: one with all
        // apps, then one per category in the order added.
        AppState.contactItems.add(new ContactEntry("Games"));
        AppState.contactItems.add(new ContactEntry("Tools"));
        // Chess and Sudoku share the "Games" category, so the Games tab must list exactly those
        // two, in this order.
        AppState.primaryItems.add(new AdInfo("Chess", image, "https://apps.example/chess", "Games"));
        AppState.primaryItems.add(new AdInfo("Torch", image, "https://apps.example/torch", "Tools"));
        AppState.primaryItems.add(new AdInfo("Sudoku", image, "https://apps.example/sudoku", "Games"));
        // Three links let the more-apps test see the position go 1, 2, 3 and then wrap back to 1.
        for (String link : new String[]{"https://apps.example/1", "https://apps.example/2", "https://apps.example/3"}) {
            MoreAppItem item = new MoreAppItem();
            item.appLink = link;
            AppState.moreAppItems.add(item);
        }
    }

    @After
    public void tearDown() {
        // These lists are static, so without clearing them the next setUp would add to them again
        // and a screen would show six apps instead of three.
        AppState.contactItems.clear();
        AppState.primaryItems.clear();
        AppState.moreAppItems.clear();
        AppState.isPremium = false;
    }

    /**
     * Lays the list out, runs the main looper until each row's image has arrived, then checks that
     * every row shows its app's name and no longer its progress bar.
     */
    private static RecyclerView assertShown(RecyclerView apps, String... names) {
        TestSupport.idleUntil(() -> {
            // Layout runs again on every check because rows exist only after layout, and a row
            // keeps its progress bar visible until its image arrives.
            TestSupport.layOut(apps);
            for (int i = 0; i < apps.getChildCount(); i++) {
                if (apps.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
        // After a final layout the row count must equal the number of names, so an extra or a
        // missing row fails here.
        assertEquals(names.length, TestSupport.layOut(apps).getChildCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = apps.getChildAt(i).findViewById(R.id.tv_app_name);
            assertEquals(names[i], name.getText().toString());
            assertEquals(View.VISIBLE, name.getVisibility());
            // Not being VISIBLE is all that is required, so either GONE or INVISIBLE passes.
            assertNotEquals(View.VISIBLE, apps.getChildAt(i).findViewById(R.id.progressBar).getVisibility());
        }
        return apps;
    }

    @Test
    public void twoCategoriesGiveThreeTabsAndTheSecondListsItsApps() {
        AppState.isPremium = true;
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops anything the menu started during setup, so the next started activity is the one
        // the click opens.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.id_layout_appcenter).performClick();
        // The home page is built from the very intent the menu started, so it receives the same
        // extras.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        TabLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        // For a position the pager has already created, instantiateItem hands back that existing
        // fragment.
        Fragment all = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertShown((RecyclerView) all.getView().findViewById(R.id.ll_main), "Chess", "Torch", "Sudoku");
        assertEquals("Games", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Runs pending main-looper work so the pager has moved before its position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Checks the other direction too: moving the pager must also move the selected tab.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());

        Fragment games = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView apps = assertShown((RecyclerView) games.getView().findViewById(R.id.ll_main), "Chess", "Sudoku");
        // Row 1 of the Games list is Sudoku, so tapping its image must open Sudoku's link as the
        // intent data.
        apps.getChildAt(1).findViewById(R.id.iv_ad_image).performClick();
        assertEquals("https://apps.example/sudoku", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMoreAppsButtonsOpenTheNextLinkAndWrapOnlyWithPremium() {
        CallLogsActivity screen = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        screen.findViewById(R.id.iv_moreapp).performClick();
        // Without premium the button starts nothing at all.
        assertNull(shadowOf(screen).getNextStartedActivity());

        AppState.isPremium = true;
        // Four clicks over three links, so the fourth must wrap around to the first.
        String[] expected = {"1", "2", "3", "1"};
        for (String link : expected) {
            screen.findViewById(R.id.iv_moreapp).performClick();
            assertEquals("https://apps.example/" + link, shadowOf(screen).getNextStartedActivity().getDataString());
        }
        // The position outlives the screen: the app centre's button opens the next one.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ibtn_moreapps).performClick();
        // After 1, 2, 3 and 1, the shared position points at link 2.
        assertEquals("https://apps.example/2", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backInTheAppCentreAsksBeforeClosing() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Back does not finish the screen straight away; it opens an AdDialog instead.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog);
        assertShown((RecyclerView) dialog.findViewById(R.id.recycler_view), "Chess", "Torch", "Sudoku");
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel must close the dialog and leave the activity running.
        assertFalse(dialog.isShowing() || home.isFinishing());

        home.onBackPressed();
        // A second back opens a new dialog, and its exit button is what finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void splashHomeListsThePromotedApps() {
        Activity splashHome = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        assertShown((RecyclerView) splashHome.findViewById(R.id.recycler_view), "Chess", "Torch", "Sudoku");
    }

    @Test
    public void anOpenedNotificationOpensItsLaunchUrlAndOneWithoutOpensNothing() {
        // A result without a launch URL must start nothing.
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult(null, null));
        assertNull(shadowOf(app).getNextStartedActivity());
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult("https://apps.example/offer", "offer"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/offer", opened.getDataString());
        // The intent is started from the application rather than an activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A link that no installed app can open opens nothing, and the app goes on.
        TestSupport.onlyBrowserInstalled();
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult("market://details?id=offer", "offer"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
