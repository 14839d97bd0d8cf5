/*
 * Each time its view is made it ensures the code tables are filled, copies every isdcodes row into
 * countries in name order and closes the database. Typed text drives the filtered list; both a tap
 * and a full-name submit go through showResult, which starts ISDCodeResultActivity with the code
 * under "code" and the country name under "city". resultShown and onResume together reset the
 * search once that screen closes.
 */
package com.mobile.number.lookup.location.phone.extra;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.activity.ISDCodeResultActivity;
import com.mobile.number.lookup.location.phone.model.CodeEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "Find By Country" tab: lists the countries whose name contains the typed text and opens
 * ISDCodeResultActivity for the one tapped, or for the name submitted in full, as IsdCodeFragment2
 * does for codes.
 */
public class IsdCodeFragment extends android.support.v4.app.Fragment implements SearchView.OnQueryTextListener {

    ListView listView;
    SearchView searchView;
    ArrayAdapter<String> adapter;
    /**
     * Every country in name order; each search scans all of it.
     */
    private List<CodeEntry> countries = new ArrayList<CodeEntry>();
    /**
     * The rows the list shows, in the same order, so a tapped position indexes into it.
     */
    private List<CodeEntry> matches = new ArrayList<CodeEntry>();
    /**
     * Set when the result screen opens, so that onResume clears the search on the way back.
     */
    boolean resultShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rview = inflater.inflate(R.layout.by_isd_code_fragment, container, false);
        listView = (ListView) rview.findViewById(R.id.listview);
        searchView = (SearchView) rview.findViewById(R.id.search);
        searchView.setQueryHint("Enter Country Name");
        // Hidden until a search has at least one match.
        listView.setVisibility(View.GONE);

        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        try {
            dbHelper.createDatabase();
        } catch (IOException ioe) {
            // An unreadable asset ends the app with an Error, as the screen has no data without
            // the tables.
            throw new Error("Unable to create database");
        }
        Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("SELECT country, isdcode FROM isdcodes ORDER BY country ASC;", null);
        while (cursor.moveToNext()) {
            CodeEntry country = new CodeEntry();
            country.setName(cursor.getString(0));
            country.setCode(cursor.getString(1));
            countries.add(country);
        }
        cursor.close();
        // The rows now live in countries, so the database can close before the view shows.
        dbHelper.close();

        // The adapter holds only names; matches keeps the entries in step with it.
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.listview_item, R.id.name);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes matches, which holds the same rows in the same order as the adapter.
                showResult(matches.get(pos));
            }
        });
        searchView.setOnQueryTextListener(this);
        return rview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clear the search after coming back from the result screen
        if (resultShown) {
            // An empty query runs onQueryTextChange, which empties and hides the list; false means
            // it is not submitted.
            searchView.setQuery("", false);
            resultShown = false;
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Both sides are lowercased in the default locale, so "ind" finds "India" and "Indonesia".
        String text = newText.toLowerCase(Locale.getDefault());
        matches.clear();
        adapter.clear();
        // Empty text keeps both lists empty, so clearing the box hides the list instead of showing
        // every country.
        if (text.length() > 0) {
            for (CodeEntry country : countries) {
                if (country.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    matches.add(country);
                    adapter.add(country.getName());
                }
            }
        }
        listView.setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
        // false lets the SearchView carry on with its default action.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query.trim().length() == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("ISD Codes")
                    .setMessage("Please enter country name")
                    .setPositiveButton("OK", null)
                    .show();
            return false;
        }
        // Only a full name opens the result; a part of one leaves the list to choose from.
        for (CodeEntry country : countries) {
            // Trimmed and compared ignoring case, so " india " opens India; the first match wins
            // and no match opens nothing.
            if (country.getName().equalsIgnoreCase(query.trim())) {
                showResult(country);
                break;
            }
        }
        return false;
    }

    private void showResult(CodeEntry country) {
        Intent intent = new Intent(getActivity(), ISDCodeResultActivity.class);
        intent.putExtra("code", country.getCode());
        intent.putExtra("city", country.getName());
        // Set before the start so that onResume sees it on the way back.
        resultShown = true;
        startActivity(intent);
    }
}
