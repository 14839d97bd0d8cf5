/*
 * Full-screen, non-cancelable dialog that tells the user to check the internet connection; its
 * single button closes both the dialog and the activity that opened it.
 */
package com.mobile.number.lookup.location.phone.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.R;

public class ErrorDialog extends Dialog {
    Activity activity;

    public ErrorDialog(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        requestWindowFeature(1);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_error);
        setCancelable(false);

        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // Reads the attributes again after the size change and sets a half-strength dim behind the
        // dialog.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setCancelable(false);
        ((TextView) findViewById(R.id.txt_msg)).setText("Please check your internet connection");
        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the owning activity means this button ends that screen instead of
                // letting the user go on.
                activity.finish();
            }
        });


    }
}
