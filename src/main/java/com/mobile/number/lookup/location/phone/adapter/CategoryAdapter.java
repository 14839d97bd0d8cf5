/*
 * Filters once, in the constructor, and hands the matching sublist to AdAdapter; the filter is
 * static because it must run inside the super call, before the instance exists.
 */
package com.mobile.number.lookup.location.phone.adapter;

import android.content.Context;

import com.mobile.number.lookup.location.phone.model.AdInfo;
import com.mobile.number.lookup.location.phone.share.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of AppState.primaryItems in one category, shown as AdAdapter shows them.
 */
public class CategoryAdapter extends AdAdapter {

    public CategoryAdapter(Context context, String category) {
        super(context, inCategory(category));
    }

    private static List<AdInfo> inCategory(String category) {
        List<AdInfo> items = new ArrayList<>();
        for (AdInfo item : AppState.primaryItems) {
            // An item with a null category never matches; others must equal the argument exactly,
            // case included.
            if (item.getCategory() != null && item.getCategory().equals(category)) {
                items.add(item);
            }
        }
        return items;
    }
}
