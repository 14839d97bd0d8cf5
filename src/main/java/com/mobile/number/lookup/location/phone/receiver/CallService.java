/*
 * onCreate subscribes to call-state changes and to the outgoing-call broadcast, and onDestroy
 * undoes both and takes down any popup. At most one popup exists at a time: showPopup returns
 * while popup is set, and only removePopup, run when the state turns idle, clears it. findPlace
 * fills the DatabaseHelper code tables on first use, so the first lookup also loads the asset
 * files.
 */
package com.mobile.number.lookup.location.phone.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.activity.SharedPrefsHelper;
import com.mobile.number.lookup.location.phone.extra.DatabaseHelper;
import com.mobile.number.lookup.location.phone.model.BlockedNumber;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.mobile.number.lookup.location.phone.share.TinyDB;

import java.io.IOException;

/**
 * Started by MobileNumberLocator, it follows the phone state and the calls going out. A ringing
 * call from a blocked number is ended. With the incoming (or outgoing) setting on, a popup over
 * other apps shows the other number and its place at the stored position until the call ends.
 */
public class CallService extends Service {

    /**
     * The longest code that starts the number gives the place; several places that share it are
     * all named.
     */
    private static final String ISD_PLACE = "SELECT group_concat(country, ', ') FROM isdcodes WHERE isdcode = "
            + "(SELECT isdcode FROM isdcodes WHERE ? LIKE isdcode || '%' ORDER BY length(isdcode) DESC LIMIT 1)";
    /**
     * Works like ISD_PLACE over stdcodes; LIKE code || '%' is a prefix test. With codes 22 and
     * 2225 stored, digits 2225551234 match both, the inner query keeps the longer 2225, and
     * group_concat joins every city with it. No match gives a single NULL.
     */
    private static final String STD_PLACE = "SELECT group_concat(city, ', ') FROM stdcodes WHERE stdcode = "
            + "(SELECT stdcode FROM stdcodes WHERE ? LIKE stdcode || '%' ORDER BY length(stdcode) DESC LIMIT 1)";

    TelephonyManager telephonyManager;
    WindowManager windowManager;
    /**
     * The shown popup, or null; while it is set, showPopup adds nothing.
     */
    View popup;

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
            // Blocking is checked first, so a blocked caller never gets a popup.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (isBlocked(number)) {
                    endCall();
                } else if (SharedPrefsHelper.getBoolean(CallService.this, AppConstants.incomingKey)) {
                    showPopup(number);
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // OFFHOOK is ignored, so a popup stays up through the call and goes only when the
                // state returns to idle.
                removePopup();
            }
        }
    };

    // The phone state does not carry the number of a call going out; this broadcast does.
    private final BroadcastReceiver outgoingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SharedPrefsHelper.getBoolean(context, AppConstants.outgoingKey)) {
                showPopup(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        registerReceiver(outgoingReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(outgoingReceiver);
        removePopup();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Numbers match on their last ten digits, so "+91 98765 43210" matches "09876543210".
    static String lastTenDigits(String number) {
        // Every non-digit, + included, is dropped first; ten digits or fewer stay whole, so
        // "12345" matches only "12345".
        String digits = number.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    boolean isBlocked(String number) {
        if (number == null || number.isEmpty()) {
            return false;
        }
        String caller = lastTenDigits(number);
        // A new TinyDB is asked for the list under blocklistKey, the key ContactActivity saves to,
        // on every ring.
        for (BlockedNumber blocked : new TinyDB(this).getFavorites(AppConstants.blocklistKey)) {
            if (blocked.getNumber() != null && lastTenDigits(blocked.getNumber()).equals(caller)) {
                return true;
            }
        }
        return false;
    }

    void endCall() {
        // TelecomManager.endCall exists from API 28; below that nothing is done and the call keeps
        // ringing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
            } catch (SecurityException e) {
                // Without the ANSWER_PHONE_CALLS permission endCall throws; the error is printed
                // and the call keeps ringing.
                e.printStackTrace();
            }
        }
    }

    void showPopup(String number) {
        // Because of the popup check, a ring and an outgoing broadcast never stack two popups;
        // from API 23 the overlay permission must be granted or nothing shows.
        if (popup != null || number == null || number.isEmpty()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
            return;
        }
        popup = LayoutInflater.from(this).inflate(R.layout.call_popup, null);
        ((TextView) popup.findViewById(R.id.txt_number)).setText(number);
        ((TextView) popup.findViewById(R.id.txt_place)).setText(findPlace(number));
        // App overlays must use TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before it;
        // FLAG_NOT_FOCUSABLE lets keys and outside touches reach the app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // notificationPositionKey: TOP 0, MIDDLE 1, BOTTOM 2.
        int[] gravities = {Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM};
        // With nothing stored the default 0 puts it at the top; a stored 1 centres it.
        params.gravity = gravities[SharedPrefsHelper.getInt(this, AppConstants.notificationPositionKey, 0)];
        windowManager.addView(popup, params);
    }

    void removePopup() {
        if (popup != null) {
            windowManager.removeView(popup);
            popup = null;
        }
    }

    /**
     * The country of a "+" number's ISD code, or the city of a "0" number's STD code; else "".
     */
    String findPlace(String number) {
        String digits = number.replaceAll("\\D", "");
        String sql;
        // The choice rests on the raw number's first character: "+441234" searches ISD with
        // 441234, "0221234" searches STD with 221234, and "221234" gets no place.
        if (number.startsWith("+")) {
            sql = ISD_PLACE;
        } else if (number.startsWith("0")) {
            sql = STD_PLACE;
            digits = digits.substring(1);
        } else {
            return "";
        }
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        try {
            // Fills the tables if they are empty, so the first lookup also loads both asset files.
            dbHelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{digits});
        // No row, or the NULL the query gives when no code matched, both become an empty string.
        String place = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        cursor.close();
        dbHelper.close();
        return place;
    }
}
