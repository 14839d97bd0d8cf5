/*
 * Robolectric tests of the call service, which watches incoming calls through the phone state and
 * outgoing calls through broadcasts. It ends calls from blocked numbers and shows a popup window
 * with the caller's place. setUp grants permissions, allows overlays, checks that the application
 * started the service, and then creates and starts it. EndCallRecorder counts ended calls in a
 * static field that is reset before each test. popups() finds the service's popup windows by
 * looking for a txt_number view, and each test turns settings on through shared preferences before
 * it changes the call state.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.activity.SharedPrefsHelper;
import com.mobile.number.lookup.location.phone.model.BlockedNumber;
import com.mobile.number.lookup.location.phone.receiver.CallService;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.mobile.number.lookup.location.phone.share.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the shadow below, so TelecomManager.endCall in this test class goes to the counter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallServiceTest.EndCallRecorder.class)
public class CallServiceTest {

    /** Counts the calls ended, which the host's telecom service does not. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * This counter is static and so shared by all tests; setUp sets it back to 0.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            // Reports success, as if the call had really been ended.
            return true;
        }
    }

    private Application app;
    private TelephonyManager telephony;
    private CallService service;

    @Before
    public void setUp() {
        EndCallRecorder.ended = 0;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        // Allowing overlays lets the service add its popup windows.
        ShadowSettings.setCanDrawOverlays(true);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The application starts the service as the process starts.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, on the same intent
        // the application started.
        service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
    }

    private List<View> popups() {
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> popups = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            // Only views that contain a txt_number view count as popups; other windows are
            // ignored.
            if (view.findViewById(R.id.txt_number) != null) {
                popups.add(view);
            }
        }
        return popups;
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void aBlockedCallIsEndedAndAnotherShowsItsPlaceUntilItEnds() {
        BlockedNumber blocked = new BlockedNumber();
        blocked.setName("");
        blocked.setNumber("+919876543210");
        ArrayList<BlockedNumber> list = new ArrayList<>();
        list.add(blocked);
        // Saves the block list under the key the service reads, with one number stored in "+91"
        // form.
        new TinyDB(app).saveFavorites(AppConstants.blocklistKey, list);
        SharedPrefsHelper.putBoolean(app, AppConstants.incomingKey, true);
        // Notification position 2 puts the incoming popup at the bottom, as asserted further down.
        SharedPrefsHelper.putInt(app, AppConstants.notificationPositionKey, 2);

        // The caller "09876543210" is written with a leading 0 but still matches the stored
        // "+919876543210", so the call is ended and no popup shows.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "09876543210");
        assertEquals(1, EndCallRecorder.ended);
        assertTrue(popups().isEmpty());
        // Going back to idle ends this call before the next one rings.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+44 20 7946 0000");
        // An unblocked caller ends nothing more, so the count stays at 1.
        assertEquals(1, EndCallRecorder.ended);
        View popup = popups().get(0);
        assertEquals("+44 20 7946 0000", text(popup, R.id.txt_number));
        // The place comes from the number's +44 country code.
        assertEquals("United Kingdom", text(popup, R.id.txt_place));
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) popup.getLayoutParams()).gravity);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "+44 20 7946 0000");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // The popup stays while the call is answered and goes once the call returns to idle.
        assertTrue(popups().isEmpty());
    }

    @Test
    public void withTheSettingOffNothingShows() {
        // With neither the incoming nor the outgoing setting on, a ringing call and an outgoing
        // call show no popup and end no call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+919123456789");
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "01123456789"));
        // The broadcast is delivered through the main looper, so it runs only after this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(popups().isEmpty());
        assertEquals(0, EndCallRecorder.ended);
    }

    @Test
    public void anOutgoingCallShowsTheCityOfItsStdCode() {
        SharedPrefsHelper.putBoolean(app, AppConstants.outgoingKey, true);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "01123456789"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View popup = popups().get(0);
        // The STD code 011 of the outgoing number gives Delhi, and with no position saved the
        // popup sits at the top.
        assertEquals("Delhi", text(popup, R.id.txt_place));
        assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) popup.getLayoutParams()).gravity);
    }

    @Test
    public void theCallSettingsAreResetWhenTheProcessStarts() {
        SharedPrefsHelper.putBoolean(app, AppConstants.incomingKey, true);
        SharedPrefsHelper.putBoolean(app, AppConstants.outgoingKey, true);
        // Running the application's onCreate again, as a new process would, turns both settings
        // back off.
        app.onCreate();
        assertFalse(SharedPrefsHelper.getBoolean(app, AppConstants.incomingKey));
        assertFalse(SharedPrefsHelper.getBoolean(app, AppConstants.outgoingKey));
    }
}
