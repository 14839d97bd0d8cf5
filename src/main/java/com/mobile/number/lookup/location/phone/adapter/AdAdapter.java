/*
 * Shows rows of promoted apps from a list of AdInfo. Each row shows its app name and loads the
 * image URL as a bitmap through Glide, scaling it to 512 px wide. Tapping the image opens the app
 * URL with an ACTION_VIEW intent. The list passed to the constructor is used directly, so the row
 * count and row data follow later changes to that list once the adapter is notified.
 */
package com.mobile.number.lookup.location.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter {

    Context context;


    List<AdInfo> ads = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAd((AdViewHolder) holder, position);
    }

    public AdAdapter(Context context, List<AdInfo> ads) {

        this.context = context;
        this.ads = ads;

    }

    public AdViewHolder createAdHolder(ViewGroup parent, int viewType) {
        AdViewHolder holder;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false);
        holder = new AdViewHolder(view);
        return holder;
    }


    public void bindAd(final AdViewHolder holder, final int position) {

        // The Glide target writes into this holder when the load finishes. Turning recycling off
        // keeps a late image from landing on a row that has been reused for another position.
        holder.setIsRecyclable(false);
        holder.appName.setText(ads.get(position).getAppName());

        Glide.with(context).load(ads.get(position).getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                // Scale to a width of 512 px, keeping the aspect ratio
                int targetWidth = 512;
                // The height keeps the aspect ratio and is truncated to an int. An image of 1024
                // by 768 becomes 512 by 384, and one of 300 by 200 becomes 512 by 341.
                int targetHeight = (int) (resource.getHeight() * ((double) targetWidth / (double) resource.getWidth()));
                Bitmap bMapScaled = Bitmap.createScaledBitmap(resource, targetWidth, targetHeight, true);

                holder.adImage.setImageBitmap(bMapScaled);
                // The progress bar is hidden only here. After a failed load nothing in the row
                // changes, so it stays visible.
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.appName.setVisibility(View.VISIBLE);
            }


            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });

        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL is read from the list when the image is tapped, at the position captured
                // when the row was bound.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(position).getAppUrl()));
                context.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        return ads.size();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        ProgressBar progressBar;
        TextView appName;
        LinearLayout container;


        public AdViewHolder(View view) {
            super(view);

            adImage = (ImageView) view.findViewById(R.id.iv_ad_image);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            appName = (TextView) view.findViewById(R.id.tv_app_name);
            container = (LinearLayout) view.findViewById(R.id.sfl_main);

        }
    }
}
