/*
 * Robolectric tests of the call block list. Numbers are added through the add dialog or chosen on
 * the contacts screen. The list is kept in the static AppConstants.favorites and is also saved, so
 * a screen that opens later reads it back. The helpers open a block list screen, type a number
 * into the add dialog, lay out the list, and read the name shown in a row. The tests check that
 * numbers stay saved, that removing one asks first, that a contact tap blocks by name, and that
 * bad or repeated input is refused.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.activity.CallBlockActivity;
import com.mobile.number.lookup.location.phone.activity.ContactActivity;
import com.mobile.number.lookup.location.phone.activity.MainActivity;
import com.mobile.number.lookup.location.phone.share.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {

    @Before
    public void setUp() {
        // The menu sets up the storage that the block list is saved with.
        Robolectric.buildActivity(MainActivity.class).setup();
        // favorites is static, so clearing it stops numbers added by earlier tests from counting
        // as already blocked.
        AppConstants.favorites.clear();
    }

    private static ActivityController<CallBlockActivity> openBlockList() {
        return Robolectric.buildActivity(CallBlockActivity.class).setup();
    }

    private static void add(CallBlockActivity activity, String number) {
        // Each call opens a new add dialog, so getLatestDialog always returns the one just shown.
        activity.findViewById(R.id.iv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ednumber)).setText(number);
        dialog.findViewById(R.id.block).performClick();
    }

    private static RecyclerView list(CallBlockActivity activity) {
        // Laying the list out creates the rows that the assertions read.
        return (RecyclerView) TestSupport.layOut((RecyclerView) activity.findViewById(R.id.recycler_view_blocklist));
    }

    private static String shown(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.id_name)).getText().toString();
    }

    @Test
    public void addedNumbersStayAfterReopeningAndOneIsUnblocked() {
        ActivityController<CallBlockActivity> first = openBlockList();
        // With nothing blocked, the placeholder is shown.
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.nolistadata).getVisibility());
        add(first.get(), "9876543210");
        add(first.get(), "9123456780");
        // Destroying the screen and clearing the in-memory list means the reopened screen can only
        // get its numbers from saved storage.
        first.pause().stop().destroy();
        AppConstants.favorites.clear();

        CallBlockActivity reopened = openBlockList().get();
        RecyclerView list = list(reopened);
        assertEquals(2, list.getChildCount());
        // A ten-digit number is listed with "+91" in front, and the numbers keep the order they
        // were added in.
        assertEquals("+919876543210", shown(list, 0));
        assertEquals("+919123456780", shown(list, 1));

        list.getChildAt(0).findViewById(R.id.id_btn_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to unblock number?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // button1 is the AlertDialog's positive button; a fresh screen then lists one number, so
        // the removal was saved.
        confirm.findViewById(android.R.id.button1).performClick();
        list = list(openBlockList().get());
        assertEquals(1, list.getChildCount());
        assertEquals("+919123456780", shown(list, 0));
    }

    @Test
    public void aContactTappedInContactsIsBlockedAndListedByName() {
        // Registers a test provider for the contacts authority, so the inserts below are stored
        // and can be read back.
        TestSupport.provider(ContactsContract.AUTHORITY);
        // Zoya is inserted first, yet the contacts screen shows Arjun in row 0, so the rows are
        // sorted by name.
        contact("2", "Zoya", "+91 99887 76655");
        contact("1", "Arjun", "+91 91234 56789");
        ActivityController<CallBlockActivity> blockList = openBlockList();
        blockList.get().findViewById(R.id.iv_contact).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(blockList.get()).getNextStartedActivity();
        // The "block" extra set to 1 makes the contacts screen block the tapped contact and then
        // finish.
        assertEquals(1, intent.getIntExtra("block", 0));

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        ViewGroup rows = TestSupport.layOut((RecyclerView) contacts.findViewById(R.id.recycler_view));
        assertEquals("Arjun", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Row 1 is Zoya after sorting.
        rows.getChildAt(1).findViewById(R.id.layoutcontact).performClick();
        assertTrue(contacts.isFinishing());

        // Pausing and resuming makes the block list load again and pick up the new entry.
        blockList.pause().resume();
        assertEquals("Zoya", shown(list(blockList.get()), 0));

        // Tapping the same contact again blocks nothing more.
        contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        rows = TestSupport.layOut((RecyclerView) contacts.findViewById(R.id.recycler_view));
        rows.getChildAt(1).findViewById(R.id.layoutcontact).performClick();
        // A second tap on the same contact shows a toast and adds no new entry.
        assertEquals("Already Blocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppConstants.favorites.size());
    }

    /**
     * Inserts a phone row carrying the contact id, display name and number, which the contacts
     * screen reads.
     */
    private static void contact(String id, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    @Test
    public void theAddDialogRefusesEmptyShortRepeatedAndNonDigitInput() {
        CallBlockActivity activity = openBlockList().get();
        // An empty field, a nine-digit number and a repeated number each get their own toast, and
        // only the one valid number is stored.
        add(activity, "");
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        add(activity, "987654321");
        assertEquals("Please enter 10 digit", ShadowToast.getTextOfLatestToast());
        add(activity, "9876543210");
        add(activity, "9876543210");
        assertEquals("Already Blocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppConstants.favorites.size());

        // Typed one key at a time: a leading 0 and non-digits are dropped.
        activity.findViewById(R.id.iv_add).performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.ednumber);
        field.setText("");
        for (String key : new String[]{"0", "9", "a", "8", "+"}) {
            // Appending key by key runs the field's input handling once per key, so "0", "9", "a",
            // "8", "+" leave only "98".
            field.getText().append(key);
        }
        assertEquals("98", field.getText().toString());
    }
}
