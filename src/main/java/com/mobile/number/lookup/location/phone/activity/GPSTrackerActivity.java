/*
 * Sets its layout first, since the buttons live in it, then pairs each of four buttons with one
 * compass screen through BaseActivity.openOnClick: standard, night mode, camera mode and
 * telescope.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.os.Bundle;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.BaseActivity;

/**
 * The GPS Tracker tile: the four compass screens.
 */
public class GPSTrackerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_tracker);
        openOnClick(R.id.btn_standard_compass, StandardCompassActivity.class);
        openOnClick(R.id.btn_nightmode_compass, NightModeCompassActivity.class);
        openOnClick(R.id.btn_cameramode_compass, CameraModeCompassActivity.class);
        openOnClick(R.id.btn_telescope_compass, TelescopeCompassActivity.class);
    }
}
