/*
 * Fills a vertical RecyclerView with AdAdapter over the shared AppState.primaryItems, then pairs
 * the Start button with MainActivity through BaseActivity.openOnClick. AdDialog and HomeFragment
 * build their lists from the same static list, so all three show the same apps.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.adapter.AdAdapter;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.BaseActivity;

/**
 * Shown after the splash: the promoted apps of AppState.primaryItems above a Start button that
 * opens the main menu.
 */
public class SplashHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdAdapter(this, AppState.primaryItems));
        openOnClick(R.id.btn_start, MainActivity.class);
    }
}
