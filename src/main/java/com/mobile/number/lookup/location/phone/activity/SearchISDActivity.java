/*
 * Hosts a search screen with a toolbar, back and more-apps buttons, and two tabs for finding by
 * country and by ISD code, each backed by its own fragment page in a ViewPager. onCreate adds the
 * tabs before the adapter is attached. The activity itself listens for tab selection, while an
 * anonymous listener follows page swipes.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.extra.IsdCodeFragment;
import com.mobile.number.lookup.location.phone.extra.IsdCodeFragment2;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

/**
 * Two tabs kept in step with a ViewPager in both directions: selecting a tab sets the page, and
 * page callback onPageSelected selects the tab.
 */
public class SearchISDActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_isd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView iv_moreapp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // More apps open only for premium users; launcher errors are logged.
                    if (AppState.isPremium)
                        MoreAppLauncher.openNextMoreApp(SearchISDActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Find By Country"));
        tabLayout.addTab(tabLayout.newTab().setText("Find By ISD Code"));
        // 0 is the value of TabLayout.GRAVITY_FILL, so the two tabs share the bar's width.
        tabLayout.setTabGravity(0);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // A FragmentPagerAdapter keeps the fragments it creates in the activity's fragment manager
        // and calls getItem only for a position it does not yet hold.
        final SearchISDActivity.TabPagerAdapter adapter = new SearchISDActivity.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setOnTabSelectedListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions run 0 and 1, matching the two tabs added above, so getTabAt does not
                // return null here. Selecting the tab calls onTabSelected, which asks the pager
                // for the page it already shows.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });


    }

    /**
     * Maps page 0 to IsdCodeFragment and page 1 to IsdCodeFragment2, the same order as the tab
     * labels.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 or 1 returns null. getCount() reports 2, so only those two
            // positions are requested.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new IsdCodeFragment();
                    break;

                case 1:
                    fragment = new IsdCodeFragment2();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the number of tabs, since tab and page indexes are used interchangeably.
            return 2;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The value from tab.getPosition() is used directly as the page index, so tabs and pages
        // must stay in the same order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Only calls super; nothing is refreshed on returning to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
}
