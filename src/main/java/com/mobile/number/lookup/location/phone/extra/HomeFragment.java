/*
 * Inflates fragment_one and fills the RecyclerView found by the id ll_main with AdAdapter over the
 * shared AppState.primaryItems. A GridLayoutManager of one column lays the apps out as a single
 * vertical list. getActivity() serves as context, so the view must be made while the fragment is
 * attached; setTitle only stores its string.
 */
package com.mobile.number.lookup.location.phone.extra;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.adapter.AdAdapter;
import com.mobile.number.lookup.location.phone.share.AppState;

/**
 * The app centre's Home tab: every app of AppState.primaryItems.
 */
public class HomeFragment extends android.support.v4.app.Fragment {

    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_one, container, false);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.ll_main);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(new AdAdapter(getActivity(), AppState.primaryItems));
        return mView;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
