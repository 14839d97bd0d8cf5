/*
 * Robolectric tests of the call log screen. It reads calls from a test call log provider and lists
 * them newest first, each with its name, time, duration and type icon. The list's adapter arrives
 * after a wait on the main looper, so open() idles until the adapter is set and then lays the rows
 * out. A long press opens options: item 0 deletes the call and item 1 copies its number. After a
 * delete the log is read again and a new adapter is set, and when no calls are left the empty
 * layout is shown.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.activity.CallLogsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers a test provider for the call log authority, so the call() inserts below are
        // stored and queried.
        TestSupport.provider(CallLog.AUTHORITY);
    }

    /**
     * Adds one call with its cached name, number, type, date in epoch milliseconds, and duration
     * in seconds.
     */
    private void call(String name, String number, int type, long date, int duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private CallLogsActivity open() {
        final CallLogsActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is set only after the screen finishes loading, so the looper runs until it
        // appears.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        TestSupport.layOut(list);
        return activity;
    }

    /** Holds a finger on the view past a long press, then lifts it. */
    private static void holdAndLift(View view) {
        long down = SystemClock.uptimeMillis();
        // ACTION_UP below reuses this down time, so the two events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second of idle time passes the long-press timeout, so the long press fires before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(ViewGroup row) {
        return shadowOf(((ImageView) row.findViewById(R.id.id_type)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void callsComeOutNewestFirstWithTheirTextAndIcons() {
        call("Asha", "+919876543210", CallLog.Calls.INCOMING_TYPE, 1_000_000_000_000L, 75);
        // The dates make the expected order missed (1.2e12), then outgoing (1.1e12), then incoming
        // (1.0e12); the empty and null names must show the number instead.
        call("", "+441234567890", CallLog.Calls.MISSED_TYPE, 1_200_000_000_000L, 0);
        call(null, "0112345678", CallLog.Calls.OUTGOING_TYPE, 1_100_000_000_000L, 12);
        CallLogsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        assertEquals(3, list.getChildCount());
        ViewGroup missed = (ViewGroup) list.getChildAt(0);
        ViewGroup outgoing = (ViewGroup) list.getChildAt(1);
        ViewGroup incoming = (ViewGroup) list.getChildAt(2);
        assertEquals("+441234567890", text(missed, R.id.id_name));
        assertEquals("0112345678", text(outgoing, R.id.id_name));
        assertEquals("Asha", text(incoming, R.id.id_name));
        // The expected text is formatted with this JVM's default locale and time zone, the same
        // ones the screen uses.
        assertEquals(new SimpleDateFormat("dd/MM/yy hh:mm a").format(new Date(1_000_000_000_000L)),
                text(incoming, R.id.id_time));
        // A 75-second call is shown as "75s".
        assertEquals("75s", text(incoming, R.id.id_duration));
        assertEquals(R.drawable.misscall, icon(missed));
        assertEquals(R.drawable.outgoing, icon(outgoing));
        assertEquals(R.drawable.incomming, icon(incoming));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutcalllogs).getVisibility());

        // Holding a row opens its options; lifting the finger then dials nothing.
        holdAndLift(outgoing.findViewById(R.id.clicklayout));
        // Only the options dialog appears; lifting the finger after a long press starts no dialer.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A tap opens the dialer with the number.
        outgoing.findViewById(R.id.clicklayout).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112345678", dial.getDataString());
    }

    @Test
    public void theCallsShowAgainWhenTheScreenTurns() {
        call("Asha", "+919876543210", CallLog.Calls.INCOMING_TYPE, 1_000_000_000_000L, 75);
        ActivityController<CallLogsActivity> controller = Robolectric.buildActivity(CallLogsActivity.class).setup();
        final RecyclerView before = controller.get().findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> before.getAdapter() != null);
        controller.recreate();
        final RecyclerView after = controller.get().findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> after.getAdapter() != null);
        assertEquals(1, after.getAdapter().getItemCount());
    }

    @Test
    public void longPressCopiesAndDeletesUntilTheEmptyLayoutShows() {
        call("Mala", "+919000000002", CallLog.Calls.INCOMING_TYPE, 1_100_000_000_000L, 9);
        // Type 6 is none of incoming, outgoing or missed, so Ravi's row is used below to check
        // that no icon is shown.
        call("Ravi", "+919000000001", 6, 1_000_000_000_000L, 5);
        CallLogsActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);

        // Without the right to change the call log nothing is deleted, and the row stays.
        list.getChildAt(0).findViewById(R.id.clicklayout).performLongClick();
        // Item 0 of the options is delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Not deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        // With it the row goes, and the call log read again lists each remaining call once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
        // A reload replaces the adapter, so the old one is kept to wait until a different one is
        // set.
        final RecyclerView.Adapter shown = list.getAdapter();
        list.getChildAt(0).findViewById(R.id.clicklayout).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> list.getAdapter() != shown);
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.layOut(list);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("Ravi", text(row, R.id.id_name));
        // A type that is not incoming, outgoing or missed shows no icon.
        assertEquals(View.GONE, row.findViewById(R.id.id_type).getVisibility());

        row.findViewById(R.id.clicklayout).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the options copies the row's number.
        shadowOf(options).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+919000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.clicklayout).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Cursor left = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        // The provider holds no calls any more, so the delete really reached the call log.
        assertFalse(left.moveToFirst());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.layoutnocontacts).getVisibility() == View.VISIBLE);
        // The list area is hidden while the empty layout shows.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutcalllogs).getVisibility());
    }
}
