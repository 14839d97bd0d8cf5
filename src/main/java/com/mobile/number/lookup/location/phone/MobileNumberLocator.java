/*
 * Sets up process-wide state when the app process starts. It installs multidex, builds one
 * interstitial ad and its request, resets three call flags in shared preferences, starts
 * CallService, registers a OneSignal handler that opens a notification's launch URL, and logs a
 * hash of each signing certificate. initAds creates the ad fields once, and showAd and isAdReady
 * then read them; other code reaches this object through the static instance set in onCreate.
 * onCreate catches only the package-lookup and digest exceptions, while initAds catches every
 * exception itself.
 */
package com.mobile.number.lookup.location.phone;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mobile.number.lookup.location.phone.activity.SharedPrefsHelper;
import com.mobile.number.lookup.location.phone.receiver.CallService;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobileNumberLocator extends Application {

    /**
     * Assigned in onCreate and never cleared, so it is null only before onCreate has run.
     */
    private static MobileNumberLocator instance;
    /**
     * Both ad fields are assigned in initAds; they stay null if initAds has not run or threw
     * before reaching them.
     */
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    boolean adLoaded = false;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the base context that super.attachBaseContext sets. It must also
        // run before onCreate so classes in secondary dex files can be loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Assigned first so getInstance already returns this object while the rest of setup
            // runs.
            instance = this;
            initAds();
            // The three call flags are forced to false on every process start, so values saved by
            // an earlier process don't carry over.
            SharedPrefsHelper.putBoolean(this, AppConstants.incomingKey, false);
            SharedPrefsHelper.putBoolean(this, AppConstants.outgoingKey, false);
            SharedPrefsHelper.putBoolean(this, AppConstants.afterCallKey, false);
            startService(new Intent(this, CallService.class));
            // The open handler is set before init() so notification opens reach UrlLaunchHandler;
            // a(true) is passed as it stands.
            OneSignal.startInit(this).setNotificationOpenedHandler(new UrlLaunchHandler()).a(true).init();

            // Reads the app's signing certificates and logs each one's SHA digest in Base64 under
            // the tag KeyHash:. If either caught exception is thrown, this logging stops silently.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature makes each logged hash cover only that one
                // certificate's bytes.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    /**
     * Callback that opens the URL carried by the result in a viewer activity. When the URL is
     * null, or no installed app can open it, nothing is opened.
     */
    public class UrlLaunchHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult openResult) {
            String url = openResult.notification.payload.launchURL;
            String customKey = openResult.notification.payload.g;
            Log.e("launchURL","0------->"+url);
            if (url != null) {
                Log.d("", "Launch URL: " + url);
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is needed because startActivity runs on the application context,
                    // not an activity. CLEAR_TOP brings an existing instance of the target
                    // activity forward in its task instead of stacking a new one.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can open this URL, so nothing is opened.
                    Log.e("launchURL", "No app can open " + url, e);
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Creates the interstitial, builds one request, starts the load and attaches the listener.
     * Calling it again replaces both fields with new objects. An exception, such as a missing
     * string resource, leaves the fields as far as they got and is ignored.
     */
    public void initAds() {
        try {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.inter_ad_unit_id));

            // Devices whose ids are listed with addTestDevice receive test ads rather than live
            // ones.
            adRequest = new AdRequest.Builder()

                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("A24ACB97247D448813F8616E37E3A9CE")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("779EC4F3CB632D60951C1ABC18FFD264")
                    .addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713")
                    .addTestDevice("1E060566E60A741EBBE6A1D8956FA082")
                    .addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6")
                    .addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48")
                    .addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC")
                    .addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646")
                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59")
                    .addTestDevice("B9827720706462FDAB696DDAA6DB1AC0")
                    .addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54")
                    .addTestDevice("118ACA476E4240B54B9224381C73DE1E")
                    .addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A")
                    .addTestDevice("73681F769B58860A2D0AAB86C5E3B871")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("397C7F942A44593E6BAD21A63137335F")
                    .addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69")
                    .addTestDevice("23d96d5880dc83b8631ae6718f35b3d6")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")

                    .build();

            interstitialAd.loadAd(adRequest);

            // Set to true as soon as the request is passed, before any callback. Only the
            // onAdFailedToLoad(int) callback below sets it back to false.
            adLoaded = true;
            // Only onAdFailedToLoad changes state here; the other callbacks call the AdListener
            // defaults, and onAdLoaded also logs.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adLoaded = false;
                    Log.e("ads", "failed");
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
                    Log.e("ads", "Load");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only when interstitialAd.isLoaded() is true and show() runs without throwing. A
     * null field or any exception gives false.
     */
    public boolean showAd() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns true when the interstitial reports it is loaded. If interstitialAd is null, the
     * isLoaded call throws a NullPointerException, which is caught and gives false.
     */
    public boolean isAdReady() {

        try {
            if (interstitialAd.isLoaded() && interstitialAd != null) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns null if called before onCreate.
     */
    public static MobileNumberLocator getInstance() {
        return instance;
    }
}
