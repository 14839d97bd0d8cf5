/*
 * Shows a result screen whose two text views get the "city" and "code" strings from the starting
 * intent, with the city going to the view held as countryText. It also has back and more-apps
 * buttons and a Facebook native ad requested once in onCreate.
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

public class STDCodeResultActivity extends AppCompatActivity {

    TextView countryText;
    TextView stdText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcode_result);

        loadNativeAd();

            countryText = (TextView) findViewById(R.id.txt_contry);
            stdText = (TextView) findViewById(R.id.txt_std);

            // Either value is null when the starting intent lacks that extra.
            String code = getIntent().getStringExtra("code");
            String city = getIntent().getStringExtra("city");
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView iv_moreapp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens another app only for premium users; launcher errors are logged.
                    if (AppState.isPremium)
                        MoreAppLauncher.openNextMoreApp(STDCodeResultActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
            countryText.setText(city);
            stdText.setText(code);


    }

    private void loadNativeAd() {
        // onAdLoaded renders the ad at HEIGHT_120 and appends it to the container, so every
        // successful load adds one more view.
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a failed load only the message is logged, and nothing is added to the
                // container.
                Log.e("Facebook","ERRROR"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook","Load");
                View adView = NativeAdView.render(STDCodeResultActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Facebook","Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Facebook","ERRROR");
            }
        });
        // Loading runs in the background and reports to the listener set above, so the listener
        // must be attached before this call.
        nativeAd.loadAd();
    }

}
