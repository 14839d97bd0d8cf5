/*
 * Sets its layout first, since the buttons live in it, then pairs the ISD and STD buttons with
 * their search screens through BaseActivity.openOnClick.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.os.Bundle;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.BaseActivity;

/**
 * The Search Number tile: the ISD code search and the STD code search.
 */
public class SearchNumberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number);
        openOnClick(R.id.btn_isd_search, SearchISDActivity.class);
        openOnClick(R.id.btn_std_search, SearchSTDActivity.class);
    }
}
