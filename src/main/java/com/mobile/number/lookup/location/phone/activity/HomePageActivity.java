/*
 * Shows a tabbed pager with a Home page followed by one page per entry of AppState.contactItems.
 * Tab titles are kept in the static tabTitles list, which the pager adapter reads to build each
 * page. onCreate binds the header buttons, re-measures the screen into AppConstants when the
 * stored width exceeds the stored height, and then builds the tabs before the pager, because the
 * adapter needs tabTitles filled first. Tab taps and page swipes are linked both ways. System back
 * opens an AdDialog instead of closing, while the header back button finishes the activity.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.extra.AdDialog;
import com.mobile.number.lookup.location.phone.extra.CategoryFragment;
import com.mobile.number.lookup.location.phone.extra.HomeFragment;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by setupTabs() in the same order as the adapter's pages, so index 0 is Home and index
     * i is the name of contactItems[i-1]. HomePagerAdapter.getItem reads it by position, so it
     * must be set before any page is created. Being static, each new instance of this activity
     * overwrites it.
     */
    public static ArrayList<String> tabTitles;
    private TabLayout tabLayout;
    private ImageButton backButton, moreAppsButton;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        analytics = FirebaseAnalytics.getInstance(this);
        initViews();
        setListeners();
        // Runs only when the stored width is larger than the stored height; updateScreenSize()
        // then overwrites both with the current display size.
        if (AppConstants.sessionCount > AppConstants.launchCount) {
            updateScreenSize();
        }

        setupTabs();

    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        moreAppsButton = (ImageButton) findViewById(R.id.ibtn_moreapps);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
    }

    private void setupTabs() {
        tabTitles = new ArrayList<>();

        // first tab is Home, then one tab per category
        tabLayout.addTab(tabLayout.newTab()
                .setText("Home").setTag(0));
        tabTitles.add("Home");

        // With three categories this adds four tabs, tagged 0 to 3 and titled Home plus the three
        // names. The pager built next gets the same four pages in the same order, so a tab's
        // position equals its page index.
        for (int i = 0; i < AppState.contactItems.size(); i++) {
            tabLayout.addTab(tabLayout.newTab()
                    .setText(AppState.contactItems.get(i).getName()).setTag(i + 1));
            tabTitles.add(AppState.contactItems.get(i).getName());
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSmoothScrollingEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // keep the selected tab in sync with page swipes
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A tap moves the pager to the tapped tab's position; together with the page listener
        // above, this keeps tab and page in step in both directions.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void updateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width goes to sessionCount and height to launchCount, the same pairing MainActivity uses
        // when it stores the display size.
        AppConstants.sessionCount = size.x;
        AppConstants.launchCount = size.y;
    }

    /**
     * The fragments added here only fix the page count and titles. The pages actually shown come
     * from getItem(), which builds fresh fragments from tabTitles.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setTitle("Home");
        pagerAdapter.addFragment(homeFragment, "Home");

        for (int i = 0; i < AppState.contactItems.size(); i++) {
            CategoryFragment fragment = new CategoryFragment();
            fragment.setCategory(AppState.contactItems.get(i).getName());
            pagerAdapter.addFragment(fragment, AppState.contactItems.get(i).getName());
        }
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == moreAppsButton) {
            MoreAppLauncher.openNextMoreApp(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity here; the dialog takes over.
        // Its window background is made transparent so only the dialog's own layout shows.
        AdDialog adDialog = new AdDialog(this);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.show();
    }

    static class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists where index i of fragments pairs with index i of fragmentTitles. getCount
         * and getPageTitle read them, but getItem does not read fragments.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed whenever
         * notifyDataSetChanged() is called, so all pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("position", "position" + position);
            // Position 0 becomes a Home page. Any other position p becomes a CategoryFragment for
            // tabTitles[p], passed both through setCategory and as the id argument; for example,
            // position 2 uses the name of contactItems[1].
            if (position == 0) {
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setTitle(tabTitles.get(position));
                return homeFragment;
            } else {
                Bundle arguments = new Bundle();
                arguments.putString("id", tabTitles.get(position));
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setCategory(tabTitles.get(position));
                categoryFragment.setArguments(arguments);
                return categoryFragment;
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int poss) {
            return fragmentTitles.get(poss);
        }
    }

}
