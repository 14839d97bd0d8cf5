/*
 * Shows a one-column RecyclerView whose rows come from a CategoryAdapter built for the "id" string
 * in the fragment arguments. onCreateView reads that id into itemId before setupRecyclerView
 * passes it on, so arguments must be set before the view is created; with none, getArguments()
 * returns null and the read fails.
 */
package com.mobile.number.lookup.location.phone.extra;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.adapter.CategoryAdapter;

public class CategoryFragment extends android.support.v4.app.Fragment {
    private RecyclerView recyclerView;
    private String category;
    public String itemId;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle b=getArguments();
        itemId=b.getString("id");

        initRecyclerView(mView);
        prepareViews();
        setupRecyclerView();


        return mView;
    }

    private void initRecyclerView(View v) {
        // The cast requires ll_main in fragment_one to be a RecyclerView.
        recyclerView = (RecyclerView) v.findViewById(R.id.ll_main);
    }

    private void prepareViews() {

    }

    public void setupRecyclerView() {

        // A span count of 1 lays the grid out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        recyclerView.setLayoutManager(gridLayoutManager);
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), itemId);
        recyclerView.setAdapter(categoryAdapter);

    }


    public void setCategory(String type) {
        category = type;
    }

}
