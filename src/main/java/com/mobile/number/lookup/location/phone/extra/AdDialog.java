/*
 * Builds its title-less content in onCreate: a vertical list of AppState.primaryItems through
 * AdAdapter, then the two buttons. It keeps the Activity it was made for because Exit must finish
 * that activity, not just close the dialog.
 */
package com.mobile.number.lookup.location.phone.extra;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.adapter.AdAdapter;
import com.mobile.number.lookup.location.phone.share.AppState;

/**
 * Exit dialog of the app centre: the promoted apps above Exit, which closes the screen, and Cancel,
 * which stays.
 */
public class AdDialog extends Dialog {

    Activity activity;

    public AdDialog(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView; called after content is set, it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new AdAdapter(activity, AppState.primaryItems));
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog's window is not left attached to the finishing
                // activity.
                dismiss();
                activity.finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
