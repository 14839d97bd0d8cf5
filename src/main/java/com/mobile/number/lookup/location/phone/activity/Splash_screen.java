/*
 * Shows a full-screen splash with animated dots and a progress bar, then, after an 8-second delay,
 * either opens SplashHomeActivity directly or shows the interstitial held by the
 * MobileNumberLocator singleton. The delayed runnable is posted in onCreate and cancelled in
 * onPause, onStop and onDestroy; onResume reruns the same decision at once when a pause cancelled
 * it. The flags resumed, paused and adShown are shared between the lifecycle callbacks and the ad
 * listener, which opens the next screen only when the ad closes.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.number.lookup.location.phone.MobileNumberLocator;
import com.mobile.number.lookup.location.phone.R;

import pl.tajchert.waitingdots.DotsTextView;

public class Splash_screen extends Activity {
    private FirebaseAnalytics mFirebaseAnalytics;
    Runnable runnable;
    /**
     * Set in onResume and never cleared, so after the first resume every onAdClosed call
     * navigates.
     */
    private boolean resumed = false;
    DotsTextView dotsTextView;
    ProgressBar progressBar;

    String tag = "TAG";
    private Handler handler = new Handler();

    /**
     * Set by onPause, onStop and onDestroy; cleared only inside onResume's rerun branch, which it
     * gates.
     */
    private boolean paused = false;
    /** Set once the interstitial is shown: its listener opens the next screen when it closes. */
    private boolean adShown = false;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs first, ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        progressBar = findViewById(R.id.progressBar);
        dotsTextView = findViewById(R.id.dots);
        // The dots and progress bar stay on screen until the listener's onAdLoaded() override hides
        // them.
        dotsTextView.start();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Posted once below; the same step is copied into onResume, so a change here must be
        // mirrored there.
        runnable = new Runnable() {
            @Override
            public void run() {
                // When showAd() returns false, the next screen opens at once. Otherwise navigation
                // waits for the listener's onAdClosed() override below.
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(Splash_screen.this,
                            SplashHomeActivity.class);
                    startActivity(intent);
                } else {
                    // Setting this before the ad covers the activity keeps the pause caused by the
                    // ad from triggering onResume's rerun.
                    adShown = true;
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            if (resumed) {
                                // Detaching the listener and nulling the singleton's ad and
                                // request before initAds() means this closed ad's callbacks cannot
                                // fire again through this activity.
                                MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                MobileNumberLocator.getInstance().interstitialAd = null;
                                MobileNumberLocator.getInstance().adRequest = null;
                                MobileNumberLocator.getInstance().initAds();
                                Intent intent = new Intent(Splash_screen.this,
                                        SplashHomeActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // A failure only logs here; the dots and progress bar keep running.
                            Log.e(tag, "onAdFailedToLoad: ");
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            dotsTextView.stop();
                            progressBar.setVisibility(View.GONE);

                            Log.e(tag, "onAdLoaded: ");
                        }
                    });
                }
            }
        };
        // 8000 ms is 8 seconds. For example, if the user leaves at 3 seconds, onPause cancels this
        // post, and returning triggers onResume's immediate rerun.
        handler.postDelayed(runnable, 8000);
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (handler != null) {
            // removeCallbacks is a no-op if the runnable already ran or was already removed.
            handler.removeCallbacks(runnable);
        }
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pause flag is set again here, so stop or destroy without a prior pause still marks
        // the interruption.
        paused = true;

        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;

        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // Runs on every resume, including the first one right after onCreate, so an ad can start
        // loading during the 8-second wait.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().initAds();
        }

        // After an interruption, the delayed post has been cancelled. This branch reruns its
        // ad-or-next-screen step right away instead of waiting another 8 seconds. The shown ad's
        // own pause is no interruption: its listener opens the next screen.
        if (paused && !adShown) {
            // Cleared first so that a later resume reruns the decision only after another pause.
            paused = false;

            // When no ad is shown, the next screen opens and adShown stays false.
            if (!MobileNumberLocator.getInstance().showAd()) {
                Intent intent = new Intent(Splash_screen.this,
                        SplashHomeActivity.class);
                startActivity(intent);
            } else {
                adShown = true;
                MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // If onAdClosed fires before any resume, nothing navigates.
                        if (resumed) {
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().initAds();
                            Intent intent = new Intent(Splash_screen.this,
                                    SplashHomeActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e(tag, "onAdFailedToLoad: ");

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The same indicators from onCreate are stopped once the ad has loaded.
                        dotsTextView.stop();
                        progressBar.setVisibility(View.GONE);

                        Log.e(tag, "onAdLoaded: ");
                    }
                });
            }
        }
    }
}
