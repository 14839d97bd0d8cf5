/*
 * Builds a vertical list from two resource arrays, the place names as strings and the images as a
 * typed array of resource ids, and passes both with this activity to NearbyPlacesAdapter. The
 * connection check comes after the list is set, so the list already stands behind the dialog.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.adapter.NearbyPlacesAdapter;
import com.mobile.number.lookup.location.phone.share.ErrorDialog;
import com.mobile.number.lookup.location.phone.share.NetworkUtil;

import java.util.Arrays;

/**
 * Kinds of places nearby; a tap searches the map for the kind. Without a connection the error
 * dialog shows at once, and its OK closes this screen.
 */
public class AroundMePlaces extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_me);
        // The two arrays run in step: image i belongs to kind i.
        TypedArray images = getResources().obtainTypedArray(R.array.nearby_place_images);
        int[] imageIds = new int[images.length()];
        for (int i = 0; i < imageIds.length; i++) {
            // getResourceId gives the fallback 0 for an entry that is not a resource, rather than
            // throwing.
            imageIds[i] = images.getResourceId(i, 0);
        }
        // A TypedArray must be recycled after use; the ids were copied out first, so nothing reads
        // it later.
        images.recycle();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NearbyPlacesAdapter(
                Arrays.asList(getResources().getStringArray(R.array.nearby_places)), imageIds, this));
        if (!NetworkUtil.isConnected(this)) {
            new ErrorDialog(this).show();
        }
    }
}
