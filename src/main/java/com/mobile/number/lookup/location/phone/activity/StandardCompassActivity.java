/*
 * Shows a compass image and a banner ad, with a back button and a more-apps button. CompassHelper
 * drives the compass ImageView it is handed. The activity only gives it that view, starts it in
 * onResume and stops it in onPause and onStop, so the helper runs only while the screen is in the
 * foreground. The banner is requested once in onCreate, and its listener shows or hides the ad
 * view depending on whether the load succeeds.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

public class StandardCompassActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by every later lifecycle callback, so onResume, onPause and
     * onStop assume onCreate finished without throwing.
     */
    private CompassHelper compassHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The layout must be set first, because loadAd and the findViewById calls below look up
        // views in it.
        setContentView(R.layout.activity_standard_compass);


        loadAd(this);
        compassHelper = new CompassHelper(this);
        // The helper's compassView field is set right after construction, so it is in place before
        // onResume calls start.
        compassHelper.compassView = (ImageView) findViewById(R.id.compass);

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreapp= (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The more-apps button does nothing unless AppState.isPremium is true, and any exception
        // from the launcher is printed and swallowed rather than propagated.
        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AppState.isPremium) {
                        MoreAppLauncher.openNextMoreApp(StandardCompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with start in onResume, so the helper stops whenever the activity leaves the
        // foreground.
        compassHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassHelper.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        // stop runs here as well as in onPause, so after a normal pause followed by a stop it is
        // called twice in a row.
        compassHelper.stop();
    }


    /**
     * Looks up the AdView with id adView1 in the given activity, sends one ad request and
     * registers a listener that controls the view's visibility. Every step is inside one try
     * block, so a missing view (a null adView) or a failing request is printed and the screen
     * carries on without an ad.
     */
    public void loadAd(final Activity mContext) {
        try {


            final AdView adView = (AdView) mContext.findViewById(R.id.adView1);
            // Each addTestDevice id makes requests from that device receive test ads instead of
            // live ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("2EF1CAC376DF57B837001DDA3BDA64D8")
                    .addTestDevice("0E901AE32DC6DB6273A994FD95B74A13")
                    .addTestDevice("FC0A73480AD5F322718D6727EC437766")
                    .addTestDevice("FC0A73480AD5F322718D6727EC437766")
                    .addTestDevice("2033A863A5D7D1A3517B37445B685675")
                    .addTestDevice("A2BFB66C454550C5AD9422505F53BA39")
                    .addTestDevice("80CD16808DAB62FE16E32CAC00EF0953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("77DCF04A1E996B34360C3A579D795B3F")
                    .addTestDevice("0DA0C97B7E34F5EA478A29F58FE85D89")
                    .addTestDevice("9680F9457176721DA9FA96D11326D117")
                    .addTestDevice("53AC93A1198DF2A328A67CC77CDD21B3")
                    .addTestDevice("8A94CA9171022196B0608087C0B988E1")
                    .addTestDevice("73893F462E2453E4A8EFF91AEB5CC7A6")
                    .addTestDevice("35653FEFADC7EC9C6E4969F2E13AAF9A")
                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("ECFDD59CB043DBE12F1F5BCA2995EA99")
                    .addTestDevice("0E5A0FB9D1EC95CEEE7A3A6D4843470E")
                    .addTestDevice("E1FEAE2AA54376825DF21134BE035F56")
                    .addTestDevice("2D80C64CEF50B04CD53A9C28E8D07759")
                    .addTestDevice("A170654994FDE7353429C73EDCD451D5")
                    .addTestDevice("731092BE107A1973DE1A8BC71EF3699F")
                    .addTestDevice("1123E62C973C9D5A60A0E5D5256B0E14")
                    .addTestDevice("2033A863A5D7D1A3517B37445B685675")
                    .addTestDevice("B94B4A9282204063BBAAA185A6C91CC9")
                    .addTestDevice("0E5A0FB9D1EC95CEEE7A3A6D4843470E")
                    .addTestDevice("E1FEAE2AA54376825DF21134BE035F56")
                    .addTestDevice("AFBF65ED7D7A66AB3E872F8601F777E1")
                    .addTestDevice("9680F9457176721DA9FA96D11326D117")
                    .addTestDevice("E738D0F5077D6E357DC36807D15C3E65")
                    .addTestDevice("80CD16808DAB62FE16E32CAC00EF0953")
                    .addTestDevice("D4A6DA78E335E9371482B3CAC08EE29A")
                    .addTestDevice("D69251176DC39EDF31AC2361D8B7E86E")
                    .addTestDevice("1B9CCFD3C194BF822F0654EF9DBAB895")
                    .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                    .addTestDevice("0E84262E34377D2F76B881E5077E9E4F")
                    .addTestDevice("EEA9DCECBB0B6E25B0901635CFC77799")
                    .addTestDevice("6F18D10DA0DD85B03ECC0476F6FE7B87")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("230bb963b2655b0d5e7873e216d9c2ba")
                    .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .build();
            adView.loadAd(adRequest);
            // Only the failure and loaded callbacks do any work. A failed load sets the ad view to
            // GONE so it takes no layout space, and a successful load makes it VISIBLE. The other
            // overrides only call super.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("onadfaild", "onadfaild");
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    adView.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
