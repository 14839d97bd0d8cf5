/*
 * Cycles through AppState.moreAppItems, opening one app link per call. The next position is kept
 * in shared preferences under "more_app_count", so the rotation carries on across restarts.
 */
package com.mobile.number.lookup.location.phone.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mobile.number.lookup.location.phone.activity.SharedPrefsHelper;

public class MoreAppLauncher {

    private static String[] emptyArray = new String[0];

    // Opens the next app of the more-apps list, wrapping back to the first one after the last.
    public static void openNextMoreApp(Context context) {
        int flag = SharedPrefsHelper.getInt(context, "more_app_count", 0);
        Log.e("TAG", "flag1 => "+flag);

        // Both branches do the same work; the list must be non-empty and hold an item at the
        // stored index, or get throws.
        if (flag == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppState.moreAppItems.get(flag).appLink));
            context.startActivity(intent);
            flag++;
            // With three items and a stored 2, item 2 opens, flag becomes 3, equals the size and
            // resets to 0.
            if (flag == AppState.moreAppItems.size()) {
                flag = 0;
            }
            SharedPrefsHelper.putInt(context, "more_app_count", flag);
        } else {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(AppState.moreAppItems.get(flag).appLink));
            context.startActivity(intent1);
            flag++;
            if (flag == AppState.moreAppItems.size()) {
                flag = 0;
            }
            SharedPrefsHelper.putInt(context, "more_app_count", flag);
        }

    }
}
