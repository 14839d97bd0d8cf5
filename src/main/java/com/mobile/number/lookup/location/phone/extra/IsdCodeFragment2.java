/*
 * Lets the user look up a country by its ISD code. When the view is created, every country and
 * code row of the isdcodes table is read once into isdCodes, and a numeric SearchView filters it
 * into a drop-down list of codes. The adapter keeps isdCodes itself as its item list, so each
 * filterItems call rewrites it together with filteredItems, which the row-click handler indexes.
 * Submitting text equal to a code still in that list opens ISDCodeResultActivity with the code and
 * country, directly or from interstitial ad callbacks, and raises
 * AppConstants.isReceiverRegistered so onResume clears the search on return.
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
import com.mobile.number.lookup.location.phone.activity.ISDCodeResultActivity;
import com.mobile.number.lookup.location.phone.model.CodeEntry;
import com.mobile.number.lookup.location.phone.share.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is also the query listener of its own SearchView; both callbacks return false,
 * leaving the SearchView's default handling in place.
 */
public class IsdCodeFragment2 extends android.support.v4.app.Fragment implements SearchView.OnQueryTextListener {

    ListView listView;
    SearchView searchView;
    IsdCodeAdapter adapter;
    TextView countryText, isdText;
    /**
     * Holds every loaded row until the first query change; because IsdCodeAdapter is given this
     * same list, filtering then leaves only the current matches here, and onQueryTextSubmit
     * searches just those.
     */
    private List<CodeEntry> isdCodes = new ArrayList<CodeEntry>();
    /**
     * Rows of the last non-empty query in display order, filled in step with the adapter list; an
     * empty query leaves it empty.
     */
    private ArrayList<CodeEntry> filteredItems = new ArrayList<CodeEntry>();
    String selectedCode = "";
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    LinearLayout searchResultLayout;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Cleared here so that onResume() does not reset the search on the first resume. It is
        // set to true only just before ISDCodeResultActivity is started.
        AppConstants.isReceiverRegistered = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rview = inflater.inflate(R.layout.by_isd_code_fragment, container,
                false);
        dbHelper = new DatabaseHelper(getActivity());
        searchResultLayout = (LinearLayout) rview.findViewById(R.id.layoutsearchresult);
        countryText = (TextView) rview.findViewById(R.id.txt_contry);
        isdText = (TextView) rview.findViewById(R.id.txt_isd);
        listView = (ListView) rview.findViewById(R.id.listview);
        searchView = (SearchView) rview.findViewById(R.id.search);
        // Codes are typed on a number keypad but are still stored and compared as text.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The list stays hidden until the first non-empty query.
        listView.setVisibility(View.GONE);
        // The request starts before this view is returned; the listener reaches its container
        // through getView(), which is non-null only after onCreateView has finished.
        loadNativeAd();

        try {
            // A failure here is fatal, since the Error propagates out of onCreateView, whereas a
            // failure to open below is only printed and reading goes on.
            dbHelper.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            dbHelper.openDatabase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        // Rows are sorted by country name and keep that order in the list, which displays the
        // codes.
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database
                .rawQuery(
                        "SELECT country, isdcode FROM isdcodes ORDER BY country ASC;",
                        null);
        // Column 0 is the country and column 1 the code; an empty table leaves isdCodes empty and
        // no adapter is created.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CodeEntry isd = new CodeEntry();
            isd.setName(cursor.getString(0));
            isd.setCode(cursor.getString(1));
            isdCodes.add(isd);
            cursor.moveToNext();
        }
        cursor.moveToPosition(0);
        cursor.close();
        if (isdCodes.size() != 0) {
            adapter = new IsdCodeAdapter(getActivity(), isdCodes);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                try {

                    // Positions index filteredItems, which matches the visible rows only for a
                    // non-empty query; tapping the "No result found" row throws
                    // IndexOutOfBoundsException because that placeholder never enters
                    // filteredItems, and the catch below swallows it.
                    CodeEntry isdCode = filteredItems.get(pos);
                    Log.e("position", "+" + isdCode.getName());
                    Log.e("position", "+" + isdCode.getCode());
                    selectedCode = isdCode.getCode();
                    // Setting the query with submit true first refilters through
                    // onQueryTextChange, then runs onQueryTextSubmit with the chosen code, which
                    // is an exact match in the refiltered list.
                    searchView.setQuery(isdCode.getCode(), true);
                    listView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        Log.e("ISDLIST", "Size==>" + isdCodes.size());
        // The rows now live in memory, so the helper is closed before any search runs.
        dbHelper.close();

        // Registered last, once the adapter exists, because both listener callbacks use it.
        searchView.setOnQueryTextListener(this);


        return rview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clear the search after coming back from the result screen
        if(AppConstants.isReceiverRegistered){
            // Emptying the query runs onQueryTextChange with "", which restores all rows to the
            // list and hides it.
            searchView.setQuery("", false);
            searchView.setQueryHint("Enter ISD Code");
            AppConstants.isReceiverRegistered = false;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The text is read from the SearchView rather than from the query argument; empty text
        // shows the alert instead.
        if (!searchView.getQuery().toString().equalsIgnoreCase("")) {
            String cname = searchView.getQuery().toString();
            Log.e("Tag", "cname==" + cname);
            // Linear scan of the current list for a code equal to the whole query, ignoring case;
            // with codes 91 and 971 listed, query 91 matches only the first, while 9 matches
            // neither and nothing opens.
            for (int i = 0; i < isdCodes.size(); i++) {
                final CodeEntry isd = isdCodes.get(i);

                if (isd.getCode().equalsIgnoreCase(cname)) {

                    searchResultLayout.setVisibility(View.GONE);
                    // Fills the code and country text views before leaving for the result screen.
                    isdText.setText(isd.getCode());
                    countryText.setText(isd.getName());
                    // When showAd() returns false the result screen opens at once; otherwise it
                    // opens only from the interstitial ad listener installed below.
                    if (!MobileNumberLocator.getInstance().showAd()) {
                        Intent i2 = new Intent(getActivity(), ISDCodeResultActivity.class);
                        i2.putExtra("code", isd.getCode());
                        i2.putExtra("city", isd.getName());
                        // Set before startActivity so that onResume clears the search when the
                        // user comes back.
                        AppConstants.isReceiverRegistered = true;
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
                                        // isd is final so these callbacks, which run after
                                        // onQueryTextSubmit has returned, still reach the matched
                                        // entry.
                                        Intent i2 = new Intent(IsdCodeFragment2.this.getActivity(),
                                                ISDCodeResultActivity.class);
                                        i2.putExtra("code", isd.getCode());
                                        i2.putExtra("city", isd.getName());
                                        AppConstants.isReceiverRegistered = true;
                                        IsdCodeFragment2.this.startActivity(i2);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        Intent i2 = new Intent(IsdCodeFragment2.this.getActivity(),
                                                ISDCodeResultActivity.class);
                                        i2.putExtra("code", isd.getCode());
                                        i2.putExtra("city", isd.getName());
                                        AppConstants.isReceiverRegistered = true;
                                        IsdCodeFragment2.this.startActivity(i2);
                                        super.onAdFailedToLoad(errorCode);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                    }
                                });
                    }
                    // Stops at the first match; a duplicate code later in the list is never
                    // reached.
                    return false;
                } else {
                    // Each non-matching row hides searchResultLayout again, so a query with no
                    // match leaves it hidden and opens nothing.
                    searchResultLayout.setVisibility(View.GONE);
                }
                if (i + 1 == isdCodes.size()) {
                }

            }

        } else {
            // Empty submit: a one-button dialog asks for a code and the search is left unchanged.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .create();
            alertDialog.setTitle("ISD Codes");
            alertDialog.setMessage("Please enter ISD code");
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

    // Loads a Facebook native ad into the ad container
    private void loadNativeAd() {
        // The ad unit id comes from string resources; nativeAd is final so the listener can pass
        // it to render.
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
                if (IsdCodeFragment2.this.getView() == null) {
                    return;
                }
                View adView = NativeAdView.render(IsdCodeFragment2.this.getActivity(), nativeAd, NativeAdView.Type.HEIGHT_400);

                // The cast requires native_ad_container in by_isd_code_fragment to be a
                // LinearLayout.
                LinearLayout nativeAdContainer = (LinearLayout) IsdCodeFragment2.this.getView().findViewById(R.id.native_ad_container);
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
    public boolean onQueryTextChange(String newText) {
        // Any edit hides the single-result panel and refilters isdCodes in place through the
        // adapter.
        searchResultLayout.setVisibility(View.GONE);
        adapter.filterItems(newText);
        // Empty text puts every row back in the adapter but keeps the list hidden; any other text
        // shows it.
        if (newText.equalsIgnoreCase("")) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }

        // Drop the placeholder entry if present, otherwise add it to an empty list
        if (isdCodes.size() != 0) {
            for (int i = 0; i < isdCodes.size(); i++) {
                if (isdCodes.get(i).getName().equals("No result found")) {

                    isdCodes.remove(i);
                    return false;
                }
            }

        } else {
            // Example: if no code contains the typed text, filterItems leaves isdCodes empty, so
            // one entry with code and name "No result found" is added and shown as the only row;
            // the next filterItems call clears it with the other items.
            CodeEntry isdCode = new CodeEntry();
            isdCode.setCode("No result found");
            isdCode.setName("No result found");
            isdCodes.add(isdCode);
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Adapter for the drop-down list; items is the caller's list, edited in place, while allItems
     * is a private copy taken at construction that every filter starts from.
     */
    public class IsdCodeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        private ArrayList<CodeEntry> allItems;
        private List<CodeEntry> items = null;

        public IsdCodeAdapter(Context context, List<CodeEntry> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(this.context);
            allItems = new ArrayList<CodeEntry>();
            // This copy lets a shorter query bring back rows that a longer one removed from items.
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
            // The row position serves as the id, so ids change with every filter.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                // Rows are inflated once and reused through the ViewHolder tag, skipping
                // findViewById on recycled views.
                convertView = inflater.inflate(R.layout.listview_item, null);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CodeEntry item = items.get(position);

            // Rows show only the code; the country name is not displayed.
            holder.nameText.setText(item.getCode());

            return convertView;
        }

        /**
         * Rebuilds items from allItems: an empty string restores everything and leaves
         * filteredItems empty; otherwise each entry whose lowercased code contains the lowercased
         * text is added to both lists in allItems order. Example: with codes 1, 91 and 971, the
         * text 9 keeps 91 and 971.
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
            // Redraws the list from the rebuilt items.
            notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView nameText;
        }

    }
}
