/*
 * Shows the device call log as a list, newest first, and lets the user dial, copy or delete a
 * number from it. A CursorLoader with id 1 queries the call log provider, and each cursor it
 * delivers goes to CallLogLoadTask. That task reads the rows on a background thread while a
 * progress dialog counts them, then refills the shared callLogs list, sorts it by timestamp and
 * rebuilds the adapter. The adapter reads its rows straight from the activity's callLogs, so both
 * the load task and the delete action change what it shows. The progressDialog field is created by
 * the task and dismissed once the list is on screen.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.model.CallLogEntry;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives a plain Object and has to
 * cast it to Cursor.
 */
public class CallLogsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    /**
     * callLogsLayout holds the list and noContactsLayout the empty-state view; each refresh shows
     * exactly one of them.
     */
    LinearLayout callLogsLayout, noContactsLayout;
    /**
     * The rows on screen, sorted newest first once a load finishes. Each finished load task
     * refills it in place and deletes shrink it. The adapter and its click handlers index into
     * this same list.
     */
    List<CallLogEntry> callLogs = new ArrayList();
    RecyclerView recyclerView;
    CallLogAdapter adapter;
    /**
     * Created anew in each task's onPreExecute; processCursor and showCallLogs dismiss whichever
     * dialog the field currently holds.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        // Each cursor delivered here starts its own CallLogLoadTask, whose rows replace the
        // callLogs list when it finishes.
        processCursor(loader, (Cursor) obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the layout, the ad and the two header buttons, then starts the loader. The list
        // stays empty until the first load task finishes.
        setContentView(R.layout.activity_call_logs);
        loadAdView(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        callLogsLayout = (LinearLayout) findViewById(R.id.layoutcalllogs);
        noContactsLayout = (LinearLayout) findViewById(R.id.layoutnocontacts);
        // 8 is View.GONE, so the empty-state view stays hidden until onResume or a finished load
        // decides which layout to show.
        noContactsLayout.setVisibility(8);

        ImageView ivback = (ImageView) findViewById(R.id.back);
        ImageView iv = (ImageView) findViewById(R.id.iv_moreapp);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more-apps button does nothing unless AppState.isPremium is true. Any
                // exception from the launcher is printed and swallowed.
                try {
                    if (AppState.isPremium) {
                        MoreAppLauncher.openNextMoreApp(CallLogsActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        startLoader();
    }

    private void startLoader() {
        Log.d("CallLog", "initialize()");
        Log.d("CallLog", "initialize() >> initialise loader");
        try {
            // initLoader reuses loader 1 if the LoaderManager already has it, as after a
            // configuration change, and otherwise calls onCreateLoader. Either way the cursor
            // arrives in onLoadFinished, and any exception here is only printed.
            getLoaderManager().initLoader(1, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle bundle) {
        Log.d("CallLog", "onCreateLoader() >> loaderID : " + loaderID);
        CursorLoader cursorLoader = null;
        switch (loaderID) {
            case 1:
                // No projection, selection or sort order is given, so this asks for every column
                // of every call log row in the provider's default order. The load task sorts the
                // rows afterwards.
                cursorLoader = new CursorLoader(this, CallLog.Calls.CONTENT_URI, null, null, null, null);
                return cursorLoader;
            // Any id other than 1 gets a null loader.
            default:
                return cursorLoader;
        }
    }

    public void processCursor(Loader<Cursor> loader, Cursor cursor) {
        try {
            // Hands the cursor to a new load task. If starting it throws, the exception is printed
            // and a showing progress dialog is closed.
            new CallLogLoadTask(cursor).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Log.d("CallLog", "onLoaderReset()");
    }

    private void showCallLogs() {
        // Called on the main thread from onPostExecute. An empty list shows the empty-state view
        // in place of the list.
        Log.e("calllog", String.valueOf(callLogs.size()));
        if (callLogs.size() == 0) {
            noContactsLayout.setVisibility(View.VISIBLE);
            callLogsLayout.setVisibility(View.GONE);
        } else {
            noContactsLayout.setVisibility(View.GONE);
            callLogsLayout.setVisibility(View.VISIBLE);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A fresh adapter and layout manager are attached on every load, so the RecyclerView
        // rebinds everything rather than updating rows one by one.
        adapter = new CallLogAdapter(this, callLogs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only switches which layout is visible. On the first resume callLogs is normally still
        // empty, so the empty-state view shows until the load task calls showCallLogs.
        if (callLogs.size() == 0) {
            noContactsLayout.setVisibility(View.VISIBLE);
            callLogsLayout.setVisibility(View.GONE);
        } else {
            noContactsLayout.setVisibility(View.GONE);
            callLogsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns one cursor into CallLogEntry objects. onPreExecute, onProgressUpdate and onPostExecute
     * run on the main thread and touch the dialog and callLogs. doInBackground only reads the
     * cursor and fills rows.
     */
    private class CallLogLoadTask extends AsyncTask<Void, Integer, Void> {

        Cursor cursor;
        /**
         * Rows read so far; sent as progress after each row.
         */
        int count = 0;
        /**
         * Filled on the background thread. It stays private to this task until onPostExecute
         * copies it into callLogs.
         */
        List<CallLogEntry> rows = new ArrayList();

        public CallLogLoadTask(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CallLogsActivity.this);
            progressDialog.setMessage("Importing Call Logs...");
            // The bar stays indeterminate until the first onProgressUpdate turns it into a bar
            // whose maximum is the cursor's row count; for example, 250 rows give a bar from 0 to
            // 250.
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user waits until showCallLogs or processCursor dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMax(cursor.getCount());
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            return readCallLogs(voids);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the number of rows read so far, out of the maximum set in
            // onPreExecute.
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(progress[0]);
        }

        protected Void readCallLogs(Void... voids) {

            // Column indexes are looked up once per cursor rather than once per row.
            int nameCol = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int numberCol = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int typeCol = cursor.getColumnIndex(CallLog.Calls.TYPE);
            int dateCol = cursor.getColumnIndex(CallLog.Calls.DATE);
            int simCol = cursor.getColumnIndex(CallLog.Calls.DATE);
            int durationCol = cursor.getColumnIndex(CallLog.Calls.DURATION);

            // The loader owns the cursor and hands the same one to a recreated screen, so it is
            // read from the first row and left open.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameCol);
                String number = cursor.getString(numberCol);
                String type = cursor.getString(typeCol);
                cursor.getString(dateCol);
                // DURATION is read as text in seconds; the adapter appends "s" when showing it.
                String duration = cursor.getString(durationCol);
                // simCol was also looked up from the DATE column, so this is the call's time in
                // epoch milliseconds. It drives both the display string and the sort.
                long timestampMiliseconds = cursor.getLong(simCol);
                // Uses the default locale and time zone. hh is a 12-hour hour followed by an AM/PM
                // marker, so 14:05 shows as "02:05 PM".
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy hh:mm a");
                Date dateString = new Date(timestampMiliseconds);
                String dateFormatted = formatter.format(dateString);

                // TYPE holds an int code stored as text. Incoming, outgoing and missed map to
                // labels; any other code leaves typeString null, and the adapter then shows no
                // type icon.
                String typeString = null;
                switch (Integer.parseInt(type)) {
                    case CallLog.Calls.INCOMING_TYPE:
                        typeString = "Incoming";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        typeString = "Outgoing";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        typeString = "Missed";
                        break;
                }
                CallLogEntry callLogEntry = new CallLogEntry();
                callLogEntry.setName(name);
                callLogEntry.setNumber(number);
                callLogEntry.setType(typeString);
                callLogEntry.setDate(dateFormatted);
                callLogEntry.setTimestamp(timestampMiliseconds);
                callLogEntry.setDuration(duration);
                // Rows are added to this task's own list. callLogs, which the adapter shows, only
                // takes them in onPostExecute, after this loop has finished.
                rows.add(callLogEntry);
                count++;
                // Sends the running count (1, 2, 3 and so on up to the row count) to
                // onProgressUpdate on the main thread.
                publishProgress(count);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clear then addAll keeps the same list object, so an adapter still holding a
            // reference to callLogs sees the new rows.
            callLogs.clear();
            callLogs.addAll(rows);
            // newest calls first
            Collections.sort(callLogs, new Comparator() {
                @Override
                public int compare(Object obj, Object obj2) {
                    return compareEntries((CallLogEntry) obj, (CallLogEntry) obj2);
                }

                // Sorts by timestamp, largest first. With times 2000 and 1000 it returns -1, so
                // the 2000 entry sorts first. Equal times return 0, and because Collections.sort
                // is stable they keep their cursor order.
                public int compareEntries(CallLogEntry callLogEntry, CallLogEntry callLogEntry2) {
                    long time1 = callLogEntry.getTimestamp();
                    long time2 = callLogEntry2.getTimestamp();
                    if (time1 > time2) {
                        return -1;
                    }
                    return time1 < time2 ? 1 : 0;
                }
            });
            showCallLogs();
        }
    }

    /**
     * Binds callLogs rows to calllog_row views. Reads go through CallLogsActivity.this.callLogs,
     * the same list that showCallLogs passes in, so removing a row there and calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    public class CallLogAdapter extends RecyclerView.Adapter {

        private List<CallLogEntry> callLogs;
        /**
         * These are overwritten on each bind, so they only hold the most recently bound row. The
         * click listeners use the bind-time position parameter, which shadows this field.
         */
        CallLogEntry currentEntry;
        int position;
        Context context;


        public CallLogAdapter(Context context, List<CallLogEntry> callLogs) {
            this.callLogs = callLogs;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCallLogHolder(parent, viewType);
        }

        public CallLogViewHolder createCallLogHolder(ViewGroup parent, int viewType) {
            // Inflates calllog_row without attaching it, because RecyclerView attaches the view
            // itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calllog_row, parent, false);
            CallLogViewHolder viewHolder = new CallLogViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCallLog((CallLogViewHolder) holder, position);
        }

        /**
         * Fills the row and installs new click and long-click listeners on every bind, each one
         * closing over this call's position.
         */
        public void bindCallLog(CallLogViewHolder holder, int position) {
            this.position = position;
            this.currentEntry = CallLogsActivity.this.callLogs.get(position);
            // A null or empty cached name falls back to the number, so numbers that are not saved
            // as contacts still get a title.
            if (currentEntry.getName() == null || currentEntry.getName().equalsIgnoreCase("")) {
                holder.nameText.setText(CallLogsActivity.CallLogAdapter.this.currentEntry.getNumber());
            } else {
                holder.nameText.setText(CallLogsActivity.CallLogAdapter.this.currentEntry.getName());
            }
            holder.timeText.setText(currentEntry.getDate());
            // For example, a duration of 75 shows as "75s".
            holder.durationText.setText(currentEntry.getDuration() + "s");
            // Each known label picks its icon and the icon is shown. A null type hides it.
            // Recycled rows get their visibility set on both paths, so an icon hidden for one row
            // does not stay hidden for the next.
            if (currentEntry.getType() != null) {
                if (currentEntry.getType().equalsIgnoreCase("Incoming")) {
                    holder.typeIcon.setImageResource(R.drawable.incomming);
                }
                if (currentEntry.getType().equalsIgnoreCase("Outgoing")) {
                    holder.typeIcon.setImageResource(R.drawable.outgoing);
                }
                if (currentEntry.getType().equalsIgnoreCase("Missed")) {
                    holder.typeIcon.setImageResource(R.drawable.misscall);
                }
                holder.typeIcon.setVisibility(0);
            } else {
                holder.typeIcon.setVisibility(8);
            }

            holder.clickLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press offers Delete (which is 0) and Copy (which is 1).
                    AlertDialog.Builder builder = new AlertDialog.Builder(CallLogsActivity.this);
                    builder.setTitle("Select Option");
                    String[] options = {"Delete", "Copy"};
                    builder.setItems(options, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // position is the value captured when this row was bound. Each delete
                            // calls notifyDataSetChanged, so rows are rebound and capture their
                            // new positions.
                            final CallLogEntry callLogsr = CallLogsActivity.this.callLogs.get(position);

                            switch (which) {
                                case 0:
                                    callLogsr.getNumber();
                                    // The provider delete matches every row with this number. Only
                                    // the one tapped entry is removed from the in-memory list, and
                                    // only when the provider delete ran.
                                    if (!deleteCallLog(callLogsr.getNumber())) {
                                        Toast.makeText(CallLogAdapter.this.context, "Not deleted", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    // Removes by index, which relies on position still matching
                                    // the row the user pressed.
                                    CallLogsActivity.this.callLogs.remove(position);
                                    Toast.makeText(CallLogAdapter.this.context, "Deleted", Toast.LENGTH_SHORT).show();
                                    CallLogAdapter.this.notifyDataSetChanged();
                                    // Same switch as in showCallLogs, so deleting the last row
                                    // shows the empty-state view.
                                    if (CallLogsActivity.this.callLogs.size() == 0) {
                                        noContactsLayout.setVisibility(View.VISIBLE);
                                        callLogsLayout.setVisibility(View.GONE);
                                    } else {
                                        noContactsLayout.setVisibility(View.GONE);
                                        callLogsLayout.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 1:
                                    ClipboardManager clipboard = (ClipboardManager) CallLogAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the number as plain text under the fixed clip label
                                    // "label".
                                    ClipData clip = ClipData.newPlainText("label", callLogsr.getNumber());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(CallLogAdapter.this.context, "Copied", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Returning true consumes the long press, so releasing the finger does not also
                    // trigger the click listener below.
                    return true;
                }
            });
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallLogEntry callLogr = CallLogsActivity.this.callLogs.get(position);
                    // ACTION_DIAL only opens the dialer with the number filled in. It places no
                    // call and needs no call permission.
                    Intent callIntent = new Intent("android.intent.action.DIAL");
                    callIntent.setData(Uri.parse("tel:" + callLogr.getNumber()));
                    context.startActivity(callIntent);
                    Log.d("positon_name", "" + callLogr.getNumber());
                    Log.d("positon_position", "" + position);
                }
            });
            Log.d("positon", "" + position);
            Log.d("positon_name", "" + CallLogsActivity.CallLogAdapter.this.currentEntry.getNumber());
        }

        @Override
        public int getItemCount() {
            // Counts the activity's list, so the count drops as soon as a row is removed from it.
            return CallLogsActivity.this.callLogs.size();
        }

        /**
         * Looks up the row's views once, so binding does not repeat findViewById.
         */
        public class CallLogViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView timeText,durationText;
            ImageView typeIcon;
            public LinearLayout clickLayout;

            public CallLogViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.id_name);
                timeText = (TextView) itemView.findViewById(R.id.id_time);
                typeIcon = (ImageView) itemView.findViewById(R.id.id_type);
                durationText = (TextView) itemView.findViewById(R.id.id_duration);
                clickLayout = (LinearLayout) itemView.findViewById(R.id.clicklayout);

            }
        }

        /**
         * Returns true whenever the delete was issued, whatever number of rows it removed,
         * including none.
         */
        public boolean deleteCallLog(String number) {
            // This string is only written to the log; the delete below uses a bound argument
            // instead.
            String str_uriCallLog = "NUMBER=" + number + "";
            Log.d("deleted numer", str_uriCallLog);
            // A null number skips the delete, and so does any result other than 0 from the
            // WRITE_CALL_LOG check. In both cases it returns false and the caller keeps the entry.
            if (number != null && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                // the number is bound as an argument so it is matched as text
                context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "NUMBER=?", new String[]{number});
                return true;
            }
            return false;
        }

    }

    /**
     * Loads a banner into adView1 of the given activity and shows or hides it depending on the
     * result. Any exception while building or loading the request is printed, and the screen
     * carries on without the ad.
     */
    public void loadAdView(Activity context) {

        try {

            final AdView adView = (AdView) context.findViewById(R.id.adView1);
            // Requests from the listed test devices receive test ads rather than live ones.
            AdRequest adRequest = new AdRequest.Builder()


                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")


                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")


                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("A24ACB97247D448813F8616E37E3A9CE")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("779EC4F3CB632D60951C1ABC18FFD264")
                    .addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6")
                    .addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48")
                    .addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC")
                    .addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646")

                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("EC2076EE7F44D56594D251B96C936EB3")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("2D66CEF6187B5B1B0AFA72279ABA0CD1")
                    .addTestDevice("A1053AC92A2A952E30004D024C5A583E")
                    .addTestDevice("73681F769B58860A2D0AAB86C5E3B871")
                    .addTestDevice("118ACA476E4240B54B9224381C73DE1E")

                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("B9827720706462FDAB696DDAA6DB1AC0")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59")

                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")

                    .addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929")
                    .addTestDevice("D672CE925C9A3BDC5FBC21E325F4D59B")
                    .addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("0EB34ABA3257336C86BF948CFCA9E12E")
                    .addTestDevice("EE9EC05E6A496AD0AF05E00AC583762C")
                    .addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A")
                    .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("23d96d5880dc83b8631ae6718f35b3d6")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")

                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")

                    .build();

            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onadfaild", "onadfaild");
                    // A failed request hides the banner so it takes no space; onAdLoaded makes it
                    // visible again.
                    adView.setVisibility(View.GONE);

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
