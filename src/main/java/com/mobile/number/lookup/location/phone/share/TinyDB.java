/*
 * Stores strings and lists in the app's default shared preferences. A list is saved as one string,
 * with its elements joined by a fixed separator, and is read back by splitting on that separator.
 * The blocked-entry and favorite methods turn each object into a Gson JSON string before saving
 * and parse each piece back when loading. The save methods reject a null key, and writes use
 * apply, so they reach disk in the background.
 */
package com.mobile.number.lookup.location.phone.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mobile.number.lookup.location.phone.model.BlockedEntry;
import com.mobile.number.lookup.location.phone.model.BlockedNumber;

import java.util.ArrayList;
import java.util.Arrays;

public class TinyDB {

    private SharedPreferences prefs;
    private String defaultValue = "";

    public TinyDB(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public ArrayList<String> getStringList(String key) {
        // A missing key yields the empty default, which TextUtils.split turns into an empty array,
        // so the result is an empty list rather than one blank element.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, defaultValue), "‚‗‚")));
    }

    public ArrayList<BlockedEntry> getBlockedEntries(String key) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(key);
        ArrayList<BlockedEntry> entries = new ArrayList<>();

        for (String str : stringList) {
            // Each element is parsed on its own; a piece that is not valid JSON for BlockedEntry
            // makes Gson throw, and the whole load fails.
            BlockedEntry entry = gson.fromJson(str, BlockedEntry.class);
            entries.add(entry);
        }

        return entries;
    }

    public ArrayList<BlockedNumber> getFavorites(String key) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(key);
        ArrayList<BlockedNumber> entries = new ArrayList<>();

        for (String str : stringList) {
            BlockedNumber entry = gson.fromJson(str, BlockedNumber.class);
            entries.add(entry);
        }
        Log.e("TinyDB", "fav list" + entries);
        return entries;
    }


    /**
     * Writes under key the same format that getFavorites reads; an empty list is stored as an
     * empty string.
     */
    public void saveFavorites(String key, ArrayList<BlockedNumber> favorites) {
        requireNonNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> newList = new ArrayList<String>();
        for (BlockedNumber item : favorites) {
            String temp = gson.toJson(item);
            newList.add(temp);
        }
        saveStringList(key, newList);
    }

    public void saveString(String key, String value) {
        requireNonNullKey(key);
        requireNonNullValue(value);
        prefs.edit().putString(key, value).apply();
    }

    public void saveStringList(String key, ArrayList<String> values) {
        requireNonNullKey(key);
        String[] sz = new String[values.size()];
        values.toArray(sz);
        // Replaces any earlier value under key; an empty list joins to an empty string.
        prefs.edit().putString(key, TextUtils.join("‚‗‚", sz)).apply();
    }

    public void saveBlockedEntries(String key, ArrayList<BlockedEntry> entries) {
        requireNonNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> newList = new ArrayList<String>();
        for (BlockedEntry item : entries) {
            String temp = gson.toJson(item);
            newList.add(temp);
        }
        saveStringList(key, newList);
    }

    public void requireNonNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void requireNonNullValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }


}
