/*
 * Lets the user look up a city by its STD code. Each city and code row of the stdcodes table is
 * loaded once when the view is created, with a "0" prepended to the code, and a numeric SearchView
 * filters the codes into a drop-down list. The adapter edits stdCodes itself, filling
 * filteredItems alongside for the row-click handler. Submitting text equal to a listed code starts
 * STDCodeResultActivity with the code and city, directly or after the interstitial ad, and sets
 * AppConstants.isDialogShown so onResume clears the search on return.
 */
package com.mobile.number.lookup.location.phone.extra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.mobile.number.lookup.location.phone.MobileNumberLocator;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.activity.STDCodeResultActivity;
import com.mobile.number.lookup.location.phone.model.CodeEntry;
import com.mobile.number.lookup.location.phone.share.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the query listener of its own SearchView; both callbacks return false, so the
 * SearchView keeps its default handling.
 */
public class StdCodeFragment2 extends android.support.v4.app.Fragment implements SearchView.OnQueryTextListener {
    ListView listView;
    SearchView searchView;
    StdCodeAdapter adapter;
    /**
     * Starts with every loaded row; as the adapter's own item list it is cut down to the current
     * matches by each filter, and onQueryTextSubmit searches only what remains.
     */
    private List<CodeEntry> stdCodes = new ArrayList<CodeEntry>();
    /**
     * Matches of the last non-empty query, in the order shown; it stays empty after an empty
     * query.
     */
    private ArrayList<CodeEntry> filteredItems = new ArrayList<CodeEntry>();
    String selectedCode = "";
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Cleared here so that onResume() does not reset the search on the first resume. It is
        // set to true only just before STDCodeResultActivity is started.
        AppConstants.isDialogShown = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rview = inflater.inflate(R.layout.by_city_std_frament,
                container, false);
        dbHelper = new DatabaseHelper(getActivity());
        // The ad loads asynchronously; its listener looks up the container through getView(),
        // available once onCreateView returns.
        loadNativeAd();
        listView = (ListView) rview.findViewById(R.id.listview);

        searchView = (SearchView) rview.findViewById(R.id.search);
        // A number keypad is used, though codes are handled as strings throughout.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Hidden until the user types something.
        listView.setVisibility(View.GONE);

        try {
            // A failed database copy stops the fragment with an Error; a failed open below is
            // merely printed.
            dbHelper.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            dbHelper.openDatabase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        // Ordered by city name, and the list keeps that order while showing codes.
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database
                .rawQuery(
                        "SELECT city, stdcode FROM stdcodes ORDER BY city ASC;",
                        null);
        // Column 0 holds the city, column 1 the code; with no rows, stdCodes stays empty and no
        // adapter is made.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CodeEntry std = new CodeEntry();
            std.setName(cursor.getString(0));
            // A stored stdcode of 22 becomes "022", so a submitted query must include the leading
            // 0, while typing 22 still brings "022" into the list because filtering uses contains.
            std.setCode("0" + cursor.getString(1));
            stdCodes.add(std);
            cursor.moveToNext();
        }
        cursor.moveToPosition(0);
        cursor.close();
        if (stdCodes.size() != 0) {
            adapter = new StdCodeAdapter(getActivity(), stdCodes);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                try {

                    // The tapped position is looked up in filteredItems; the "No result found" row
                    // is never in it, so tapping that row raises IndexOutOfBoundsException, which
                    // is caught and printed.
                    CodeEntry stdCode = filteredItems.get(pos);
                    Log.e("position", "+" + stdCode.getName());
                    Log.e("position", "+" + stdCode.getCode());
                    selectedCode = stdCode.getCode();
                    // Submitting the chosen code refilters through onQueryTextChange and then
                    // calls onQueryTextSubmit, where the code matches itself exactly.
                    searchView.setQuery(stdCode.getCode(), true);
                    listView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        Log.e("ISDLIST", "Size==>" + stdCodes.size());
        // All rows are in stdCodes now, so the database helper is no longer needed.
        dbHelper.close();

        // Attached only after the adapter is set up, since the callbacks use it.
        searchView.setOnQueryTextListener(this);

        return rview;
    }

    // Loads a Facebook native ad into the ad container
    private void loadNativeAd() {
        // The ad unit id is read from string resources; nativeAd is final so the listener can
        // render it.
        final NativeAd nativeAd = new NativeAd(getActivity(),getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("Facebook","ERRROR"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("Facebook","Load");
                // Each successful load appends one more view, with fixed height HEIGHT_400, to
                // native_ad_container.
                // An ad that arrives after the user has left the fragment has no view to go in.
                if (StdCodeFragment2.this.getView() == null) {
                    return;
                }
                View adView = NativeAdView.render(StdCodeFragment2.this.getActivity(), nativeAd, NativeAdView.Type.HEIGHT_400);

                // native_ad_container in by_city_std_frament must be a LinearLayout for this cast.
                LinearLayout nativeAdContainer = (LinearLayout) StdCodeFragment2.this.getView().findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.e("Facebook","Clicked");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.e("Facebook","ERRROR");
            }
        });


        nativeAd.loadAd();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Text comes from the SearchView itself; when it is empty the alert below is shown.
        if (!searchView.getQuery().toString().equalsIgnoreCase("")) {
            String cname = searchView.getQuery().toString();
            Log.e("Tag", "cname==" + cname);
            // Looks for a code equal to the whole query, ignoring case, in the current filtered
            // list; with "022" and "0226" listed, query 022 matches the first, while 02 matches
            // neither and nothing happens.
            for (int i = 0; i < stdCodes.size(); i++) {
                final CodeEntry std = stdCodes.get(i);
                if (std.getCode().equalsIgnoreCase(cname)) {

                    // With showAd() false the result screen starts immediately; otherwise it
                    // starts only from the listener set on the interstitial below.
                    if (!MobileNumberLocator.getInstance().showAd()) {
                        Intent i2 = new Intent(getActivity(), STDCodeResultActivity.class);
                        i2.putExtra("code", std.getCode());
                        i2.putExtra("city", std.getName());
                        // Raised before leaving so onResume knows to reset the search on return.
                        AppConstants.isDialogShown = true;
                        startActivity(i2);
                    } else {
                        // onAdClosed() and onAdFailedToLoad open the result screen with the same
                        // extras.
                        // Only onAdClosed() also drops the listener, clears the ad and request, and
                        // calls initAds.
                        MobileNumberLocator.getInstance().interstitialAd
                                .setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        MobileNumberLocator
                                                .getInstance().interstitialAd
                                                .setAdListener(null);
                                        MobileNumberLocator.getInstance().interstitialAd = null;
                                        MobileNumberLocator
                                                .getInstance().adRequest = null;
                                        MobileNumberLocator.getInstance()
                                                .initAds();
                                        // std is final, so the matched entry stays reachable in
                                        // these callbacks after onQueryTextSubmit has returned.
                                        Intent i2 = new Intent(StdCodeFragment2.this.getActivity(),
                                                STDCodeResultActivity.class);
                                        i2.putExtra("code", std.getCode());
                                        i2.putExtra("city", std.getName());
                                        AppConstants.isDialogShown = true;
                                        StdCodeFragment2.this.startActivity(i2);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        Intent i2 = new Intent(StdCodeFragment2.this.getActivity(),
                                                STDCodeResultActivity.class);
                                        i2.putExtra("code", std.getCode());
                                        i2.putExtra("city", std.getName());
                                        AppConstants.isDialogShown = true;
                                        StdCodeFragment2.this.startActivity(i2);
                                        super.onAdFailedToLoad(errorCode);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                    }
                                });
                    }
                    // Returns at the first match; later rows with the same code are ignored.
                    return false;
                }
                if (i + 1 == stdCodes.size()) {
                }

            }
        } else {
            // Submitting empty text shows a one-button dialog and leaves the search as it was.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .create();
            alertDialog.setTitle("STD Codes");
            alertDialog.setMessage("Please Enter STD Code");
            alertDialog.setButton("OK",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Every edit refilters stdCodes in place through the adapter.
        adapter.filterItems(newText);
        // Empty text restores all rows to the adapter but keeps the list hidden; other text makes
        // it visible.
        if (newText.equalsIgnoreCase("")) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        // Drop the placeholder entry if present, otherwise add it to an empty list
        if (stdCodes.size() != 0) {
            for (int i = 0; i < stdCodes.size(); i++) {
                if (stdCodes.get(i).getName().equals("No result found")) {

                    stdCodes.remove(i);
                    return false;
                }
            }

        } else {
            // Example: when no code contains the typed digits, stdCodes is empty after filtering,
            // so a single "No result found" entry is added and shown; the next filter clears it
            // along with the rest.
            CodeEntry isdCode = new CodeEntry();
            isdCode.setCode("No result found");
            isdCode.setName("No result found");
            stdCodes.add(isdCode);
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clear the search after coming back from the result screen
        if (AppConstants.isDialogShown) {
            // Setting empty text calls onQueryTextChange with "", which refills the list with
            // every row and hides it.
            searchView.setQuery("", false);
            searchView.setQueryHint("Enter STD Code");
            AppConstants.isDialogShown = false;
        }
    }

    /**
     * List adapter whose items is the caller's list, changed in place, and whose allItems is a
     * copy made at construction that every filter rebuilds from.
     */
    public class StdCodeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        private ArrayList<CodeEntry> allItems;
        private List<CodeEntry> items = null;

        public StdCodeAdapter(Context context, List<CodeEntry> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(this.context);
            allItems = new ArrayList<CodeEntry>();
            // Because of this copy, shortening the query brings back rows a longer query dropped.
            allItems.addAll(items);

        }

        @Override
        public int getCount() {
            return items.size();
        }

        public CodeEntry getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as id, so ids are not stable across filters.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                // A row view is inflated once and then reused, its TextView kept in the ViewHolder
                // tag.
                convertView = inflater.inflate(R.layout.listview_item, null);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CodeEntry item = items.get(position);

            // Only the code is displayed; the city name is not shown in the row.
            holder.nameText.setText(item.getCode());

            return convertView;
        }

        /**
         * Clears both lists and refills them from allItems: empty text restores all entries and
         * leaves filteredItems empty; otherwise entries whose lowercased code contains the
         * lowercased text are added to both, in allItems order. Example: with "011", "022" and
         * "0226", text 22 keeps "022" and "0226".
         */
        public void filterItems(String searchstr) {

            searchstr = searchstr.toLowerCase(Locale.getDefault());
            items.clear();
            filteredItems.clear();

            if (searchstr.length() == 0) {
                items.addAll(allItems);

            } else {

                for (CodeEntry item : allItems) {
                    if (item.getCode()
                            .toLowerCase(Locale.getDefault())
                            .contains(searchstr)) {
                        items.add(item);
                        filteredItems.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView nameText;
        }

    }
}
