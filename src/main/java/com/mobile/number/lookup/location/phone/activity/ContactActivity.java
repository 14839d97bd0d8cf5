/*
 * Queries every phone-number row of the contacts provider into two lists kept in step, so index i
 * of names and of contacts is one row and one adapter position. The click handler checks the
 * launching intent on every tap. A block goes into the shared AppConstants.favorites and is saved
 * through MainActivity.appHelper under blocklistKey, the key CallService reads its block list
 * from.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.adapter.ContactAdapter;
import com.mobile.number.lookup.location.phone.model.BlockedEntry;
import com.mobile.number.lookup.location.phone.model.BlockedNumber;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.mobile.number.lookup.location.phone.share.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts by name. Opened from the block list with extra "block" = 1, a tap adds that
 * contact to the block list, or says it is already there, and returns.
 */
public class ContactActivity extends BaseActivity {

    /**
     * Filled together in loadContacts, so both lists always have the same length.
     */
    List<String> names = new ArrayList<>();
    ArrayList<BlockedEntry> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before the adapter is built, since the adapter takes these lists.
        loadContacts();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ContactAdapter adapter = new ContactAdapter(this, names, contacts);
        adapter.setOnItemClickListener(new ContactAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without the extra the default 0 applies and a tap does nothing.
                if (getIntent().getIntExtra("block", 0) == 1) {
                    block(names.get(position), contacts.get(position).getNumber());
                    // Runs even when block found a duplicate, so the screen closes either way.
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    // One row per phone number, sorted by the contact's name.
    private void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves both lists empty and the screen shows no rows.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Columns are read by their place in the projection: 0 the contact id, 1 the name, 2
            // the number.
            contacts.add(new BlockedEntry(cursor.getString(0), cursor.getString(2)));
            names.add(cursor.getString(1));
        }
        cursor.close();
    }

    private void block(String name, String number) {
        // A duplicate is an exact string match of the stored number.
        for (BlockedNumber blocked : AppConstants.favorites) {
            if (number.equals(blocked.getNumber())) {
                Toast.makeText(this, "Already Blocked", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        BlockedNumber blocked = new BlockedNumber();
        blocked.setName(name);
        blocked.setNumber(number);
        AppConstants.favorites.add(blocked);
        // The whole list is saved after each addition.
        MainActivity.appHelper.saveFavorites(AppConstants.blocklistKey, AppConstants.favorites);
    }
}
