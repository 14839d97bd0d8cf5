/*
 * Sets its layout first, since the two buttons live in it, then pairs each button id with the
 * screen it leads to through BaseActivity.openOnClick; another entry takes one more such call.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.os.Bundle;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.BaseActivity;

/**
 * The Call Locator tile: the call logs and the call block list.
 */
public class CallerLocatorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_locator);
        openOnClick(R.id.btn_call_logs, CallLogsActivity.class);
        openOnClick(R.id.btn_call_block, CallBlockActivity.class);
    }
}
