/*
 * Shows a dialing code and its place, passed in by the caller as the code and city intent extras,
 * and loads a Facebook native ad into the screen's ad container. The header back image behaves
 * like the system back key. The more-apps image opens another app only while AppState.isPremium is
 * true.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

public class ISDCodeResultActivity extends AppCompatActivity {
    TextView countryText, stdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_result);
        // The ad loads asynchronously and its container is looked up only in onAdLoaded, so the
        // load can start before the text views are bound.
        loadNativeAd();
        countryText = (TextView) findViewById(R.id.txt_contry);
        stdText = (TextView) findViewById(R.id.txt_std);


        // getStringExtra returns null for either value when the caller did not put that extra.
        String code = getIntent().getStringExtra("code");
        String city = getIntent().getStringExtra("city");

        ImageView btnBack = (ImageView) findViewById(R.id.back);

        ImageView btnMoreApps = (ImageView) findViewById(R.id.iv_moreapp);


        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ISDCodeResultActivity.this.onBackPressed();
            }
        });

        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A tap does nothing unless AppState.isPremium is true; any exception from the
                    // launcher is caught and printed.
                    if (AppState.isPremium == true) {
                        MoreAppLauncher.openNextMoreApp(ISDCodeResultActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The city goes into the country field and the code into the std field.
        countryText.setText(city);
        stdText.setText(code);

    }

    private void loadNativeAd() {
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook", "Load");
                // Rendered with the fixed HEIGHT_120 template and appended to the container each
                // time this callback fires.
                View adView = NativeAdView.render(ISDCodeResultActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);

                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("Facebook", "ERRROR" + error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Facebook", "Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });

        nativeAd.loadAd();
    }


}
