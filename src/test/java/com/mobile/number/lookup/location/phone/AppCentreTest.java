package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.activity.CallLogsActivity;
import com.mobile.number.lookup.location.phone.activity.HomePageActivity;
import com.mobile.number.lookup.location.phone.activity.MainActivity;
import com.mobile.number.lookup.location.phone.activity.SplashHomeActivity;
import com.mobile.number.lookup.location.phone.extra.AdDialog;
import com.mobile.number.lookup.location.phone.model.AdInfo;
import com.mobile.number.lookup.location.phone.model.ContactEntry;
import com.mobile.number.lookup.location.phone.model.MoreAppItem;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.onesignal.aa;
import com.onesignal.ah;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        String image = "android.resource://" + app.getPackageName() + "/drawable/compass";
        AppState.contactItems.add(new ContactEntry("Games"));
        AppState.contactItems.add(new ContactEntry("Tools"));
        AppState.primaryItems.add(new AdInfo("Chess", image, "https://apps.example/chess", "Games"));
        AppState.primaryItems.add(new AdInfo("Torch", image, "https://apps.example/torch", "Tools"));
        AppState.primaryItems.add(new AdInfo("Sudoku", image, "https://apps.example/sudoku", "Games"));
        for (String link : new String[]{"https://apps.example/1", "https://apps.example/2", "https://apps.example/3"}) {
            MoreAppItem item = new MoreAppItem();
            item.appLink = link;
            AppState.moreAppItems.add(item);
        }
    }

    @After
    public void tearDown() {
        AppState.contactItems.clear();
        AppState.primaryItems.clear();
        AppState.moreAppItems.clear();
        AppState.isPremium = false;
    }

    private static String name(ViewGroup row) {
        return ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString();
    }

    @Test
    public void twoCategoriesGiveThreeTabsAndTheSecondListsItsApps() {
        AppState.isPremium = true;
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.id_layout_appcenter).performClick();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        TabLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Games", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());

        Fragment games = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView apps = (RecyclerView) TestSupport.layOut((RecyclerView) games.getView().findViewById(R.id.ll_main));
        assertEquals(2, apps.getChildCount());
        assertEquals("Chess", name((ViewGroup) apps.getChildAt(0)));
        assertEquals("Sudoku", name((ViewGroup) apps.getChildAt(1)));
        apps.getChildAt(1).findViewById(R.id.iv_ad_image).performClick();
        assertEquals("https://apps.example/sudoku", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMoreAppsButtonsOpenTheNextLinkAndWrapOnlyWithPremium() {
        CallLogsActivity screen = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        screen.findViewById(R.id.iv_moreapp).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        AppState.isPremium = true;
        String[] expected = {"1", "2", "3", "1"};
        for (String link : expected) {
            screen.findViewById(R.id.iv_moreapp).performClick();
            assertEquals("https://apps.example/" + link, shadowOf(screen).getNextStartedActivity().getDataString());
        }
        // The position outlives the screen: the app centre's button opens the next one.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ibtn_moreapps).performClick();
        assertEquals("https://apps.example/2", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backInTheAppCentreAsksBeforeClosing() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog);
        assertEquals(3, TestSupport.layOut((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildCount());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing() || home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void splashHomeListsThePromotedApps() {
        Activity splashHome = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        RecyclerView apps = (RecyclerView) TestSupport.layOut((RecyclerView) splashHome.findViewById(R.id.recycler_view));
        assertEquals(3, apps.getChildCount());
        assertEquals("Torch", name((ViewGroup) apps.getChildAt(1)));
    }

    @Test
    public void anOpenedNotificationOpensItsLaunchUrlAndOneWithoutOpensNothing() {
        ah.notificationOpenedHandler.a(new aa(null, null));
        assertNull(shadowOf(app).getNextStartedActivity());
        ah.notificationOpenedHandler.a(new aa("https://apps.example/offer", "offer"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/offer", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
