/*
 * Base screen that adds a shared blocking progress dialog and a helper that makes a view tap open
 * another screen; showProgress and hideProgress work as a pair through the progressDialog field.
 */
package com.mobile.number.lookup.location.phone.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public void showProgress(Activity activity, String message) {
        try {
            // A dialog is built only when none is held, so repeated calls keep the first message
            // until hideProgress clears the field.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);

                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Makes a tap on the view with this id open the given screen.
     */
    public void openOnClick(int viewId, final Class<?> screen) {
        // Must run after setContentView; an id missing from the layout makes findViewById return
        // null, and this call then throws.
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, screen));
            }
        });
    }
}
