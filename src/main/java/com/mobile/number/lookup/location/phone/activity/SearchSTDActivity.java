/*
 * Only sets its layout; all search behaviour lives in the fragment inside it, so this activity
 * keeps no state of its own.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mobile.number.lookup.location.phone.R;

/**
 * The STD code search: its layout holds StdCodeFragment2.
 */
public class SearchSTDActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_std);
    }
}
