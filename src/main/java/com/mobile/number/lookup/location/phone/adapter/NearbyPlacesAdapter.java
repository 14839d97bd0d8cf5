/*
 * Shows place names in a list, each with an image taken by position from a parallel array of
 * drawable ids, and opens a Google Maps nearby search when a row is tapped. Because list and array
 * are matched by index, imageIds needs at least as many entries as places. A tap does nothing when
 * offline. When online, it creates and starts a LocationDataHelper, then launches Maps, or opens
 * the Maps store page if Maps is not installed.
 */
package com.mobile.number.lookup.location.phone.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.extra.LocationDataHelper;
import com.mobile.number.lookup.location.phone.share.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressWarnings({"ConstantConditions", "unused"})
public class NearbyPlacesAdapter extends RecyclerView.Adapter<NearbyPlacesAdapter.PlaceViewHolder> {
	// Replaced by a new helper on each online tap; only the latest one is kept.
	Context context;
    private List<String> places;
    private int[] imageIds;
    LocationDataHelper locationHelper;

    // Keeps references to the given list and array, so later changes to them appear on the next
    // bind.
    public NearbyPlacesAdapter(List<String> places, int[] imageIds, Context context) {
        this.places = places;
        this.imageIds = imageIds;
        this.context = context;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row's layout params resolve, with attachToRoot false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nearplace_row, viewGroup, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, final int position) {
        holder.placeName.setText(places.get(position));
        Picasso.with(context).load(imageIds[position]).into(holder.placeImage);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkUtil.isConnected(context)) {
					try {
						locationHelper = new LocationDataHelper(context);
						locationHelper.prepare();
						locationHelper.start();
						// For an entry such as Hospital, the search text becomes nearby hospital,
						// appended to the Maps search address with its space left as is.
						String str = "https://www.google.co.in/maps/search/nearby "+places.get(position).toString().toLowerCase();
						Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
						// Pinning the Maps activity means a missing Maps app throws
						// ActivityNotFoundException instead of showing a chooser.
						localIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
						context.startActivity(localIntent);
					} catch (ActivityNotFoundException localActivityNotFoundException) {
						localActivityNotFoundException.printStackTrace();
						// Google Maps is missing: open its store page instead
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
						context.startActivity(intent);
					}
				}
			}
		});
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    // Swaps only the list and redraws every row; imageIds is unchanged, so the new list must not
    // be longer than it.
    public void setPlaces(List<String> places) {
        this.places = places;
        notifyDataSetChanged();
    }


    // Looks up the row's views once per inflated row, so binding only sets values.
    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        public ImageView placeImage, nextIcon;
        public TextView placeName;
        public LinearLayout clickLayout;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            placeName = (TextView) itemView.findViewById(R.id.place);
            placeImage = (ImageView) itemView.findViewById(R.id.img);
            nextIcon = (ImageView) itemView.findViewById(R.id.next);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.clicklayout);
        }
    }
}
