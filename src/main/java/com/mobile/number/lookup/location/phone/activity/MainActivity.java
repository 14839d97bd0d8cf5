/*
 * Runs the app's main menu, where six tiles open the caller locator, GPS tracker, number search,
 * nearby places, settings and the tabbed home screen. On creation it saves the display size into
 * AppConstants, asks for any missing runtime permissions and records whether the GPS provider is
 * on. Five tiles and the exit confirmation go through the shared interstitial held by the
 * MobileNumberLocator singleton. When showAd() is false the action runs at once; otherwise a
 * listener attached to that ad runs it after the ad closes or fails to load. onResume starts a new
 * ad setup whenever none is ready.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.number.lookup.location.phone.MobileNumberLocator;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    LinearLayout callLocatorLayout, gpsTrackerLayout, searchNumberLayout, settingLayout, aroundMeLayout, appCenterLayout;
    LocationManager locationManager;
    /**
     * Replaced on every creation of this activity, so the static field refers to the TinyDB of the
     * latest instance.
     */
    public static TinyDB appHelper;

    /**
     * Rebuilt from scratch by every hasAllPermissions() call and then passed as the request list.
     */
    private List<String> permissionsNeeded = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult to pick out this activity's own permission request.
     */
    private int permissionRequestCode = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appHelper = new TinyDB(this);

        // These six tile views must exist in activity_main, or the setOnClickListener calls below
        // throw a NullPointerException.
        callLocatorLayout = (LinearLayout) findViewById(R.id.id_layout_calllocator);
        gpsTrackerLayout = (LinearLayout) findViewById(R.id.id_layout_GPSTracker);
        searchNumberLayout = (LinearLayout) findViewById(R.id.id_layout_searchnumber);
        aroundMeLayout = (LinearLayout) findViewById(R.id.id_layout_aroundmeplaces);
        settingLayout = (LinearLayout) findViewById(R.id.id_layout_setting);
        appCenterLayout = (LinearLayout) findViewById(R.id.id_layout_appcenter);

        //getting the screen information
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Height is stored in launchCount and width in sessionCount. HomePageActivity reads the
        // same pair and re-measures when sessionCount exceeds launchCount.
        AppConstants.launchCount = display.getHeight();
        AppConstants.sessionCount = display.getWidth();

        // requestPermissions() rebuilds the missing list and asks only when something is missing.
        // checkGpsStatus() then reads the provider state once, so a later GPS toggle is not seen
        // until this activity is created again.
        requestPermissions();
        hasAllPermissions();
        checkGpsStatus();

        // The caller locator tile is the model for the other ad-gated tiles below: open directly
        // when there is no ad to show, otherwise defer the same navigation to the ad's listener.
        callLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showAd() is true, interstitialAd is used without a null check, so showAd()
                // must only return true while interstitialAd is set. The target screen then opens
                // only from onAdFailedToLoad or from onAdClosed().
                if (!MobileNumberLocator.getInstance().showAd()) {
                    // Direct path: no interstitial is involved, so the caller locator opens
                    // immediately.
                    Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                    startActivity(intent);

                } else {
                    // setAdListener replaces any listener left by an earlier tap, so only the most
                    // recently tapped tile's screen opens when this ad finishes.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // When the ad fails to load, the screen opens straight away so the tap
                            // still leads somewhere.
                            Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // Once the ad closes, its listener is cleared, the ad and its request
                            // are dropped, and initAds() is called to set up the next one, all
                            // before the target screen opens. Every ad-gated action in this class
                            // ends with these same four steps.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().initAds();
                            Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                            startActivity(intent);
                        }

                    });
                }


            }
        });
        // Same ad gate as the caller locator tile, leading to GPSTrackerActivity on the direct,
        // failed-load and closed-ad paths.
        gpsTrackerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                    startActivity(intent);

                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().initAds();
                            Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                            startActivity(intent);
                        }

                    });
                }
            }
        });
        // Same ad gate, leading to SearchNumberActivity on all three paths.
        searchNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                    startActivity(intent);

                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().initAds();
                            Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                            startActivity(intent);
                        }

                    });
                }
            }
        });
        // Same ad gate, leading to AroundMePlaces with a slide in from the right on every path.
        aroundMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MobileNumberLocator.getInstance().showAd()) {
                    Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                    startActivity(intent);
                    // overridePendingTransition has to come right after startActivity to apply
                    // this slide to the transition just started.
                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().initAds();
                            Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }

                    });
                }
            }
        });
        // Settings tile. On Android M and later without overlay permission, it opens the system
        // overlay-permission screen for this package instead of SettingActivity. SettingActivity
        // is therefore reached only on a later tap once permission is granted. Below M, or with
        // permission, it opens SettingActivity with the right-in slide.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MobileNumberLocator.getInstance().showAd()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(MainActivity.this)) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:com.mobile.number.lookup.location.phone"));
                                startActivity(intent);
                            } catch (Exception e) {
                                // If starting the permission screen throws, the user gets a toast
                                // and false is stored under the after-call, outgoing and incoming
                                // keys.
                                e.printStackTrace();

                                Toast.makeText(MainActivity.this, "Please enable floating window in setting",
                                        Toast.LENGTH_SHORT).show();
                                SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.afterCallKey,
                                        false);
                                SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.outgoingKey,
                                        false);
                                SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.incomingKey,
                                        false);
                            }
                        } else {

                            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }
                    } else {
                        // Before Android M there is no overlay permission to check, so
                        // SettingActivity opens directly.
                        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                    }
                } else {
                    // With an ad, the same overlay-or-settings choice runs from the listener; in
                    // onAdClosed the ad is reset first, as for the other tiles.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            // Same overlay choice as the direct path and onAdClosed(); keep all
                            // three copies identical.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(MainActivity.this)) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        intent.setData(Uri.parse("package:com.mobile.number.lookup.location.phone"));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        Toast.makeText(MainActivity.this, "Please enable floating window in setting",
                                                Toast.LENGTH_SHORT).show();
                                        SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.afterCallKey,
                                                false);
                                        SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.outgoingKey,
                                                false);
                                        SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.incomingKey,
                                                false);
                                    }
                                } else {

                                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            }
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().initAds();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(MainActivity.this)) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        intent.setData(Uri.parse("package:com.mobile.number.lookup.location.phone"));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        Toast.makeText(MainActivity.this, "Please enable floating window in setting",
                                                Toast.LENGTH_SHORT).show();
                                        SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.afterCallKey,
                                                false);
                                        SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.outgoingKey,
                                                false);
                                        SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.incomingKey,
                                                false);
                                    }
                                } else {

                                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            }
                        }
                    });
                }
            }
        });
        // The app center tile shows no interstitial and opens HomePageActivity only when
        // AppState.isPremium is true; otherwise the tap does nothing.
        appCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.isPremium == true) {
                    Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads whether the GPS provider is enabled, keeps the result in AppConstants.isRated and
     * saves it under gpsKey, then logs the state. Only GPS_PROVIDER is checked, so network-based
     * location alone counts as off.
     */
    public void checkGpsStatus() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        AppConstants.isRated = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        SharedPrefsHelper.putBoolean(MainActivity.this, AppConstants.gpsKey, AppConstants.isRated);
        if (AppConstants.isRated) {
            Log.e("GPS", "Location Services Is Enabled");

        } else {
            Log.e("GPS", "Location Services Is Disabled");
        }
    }

    /**
     * Asks only for the permissions hasAllPermissions() found missing, in that list's order and
     * under permissionRequestCode; the answer arrives in onRequestPermissionsResult. Any exception
     * while requesting is caught and printed.
     */
    private void requestPermissions() {
        try {
            if (!hasAllPermissions()) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        permissionsNeeded.toArray(new String[permissionsNeeded.size()]), permissionRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list first so repeated calls do not pile up duplicates, then checks seven
     * permissions and appends each one not granted. Append order differs from check order: camera,
     * read call log, read contacts, write call log, write contacts, fine location, phone state.
     * Example: with only fine location and read contacts missing, the list becomes READ_CONTACTS
     * then ACCESS_FINE_LOCATION and the method returns false; with none missing it returns true.
     */
    private boolean hasAllPermissions() {
        permissionsNeeded.clear();
        int cameraPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        int readCallPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CALL_LOG);
        int writeCallPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CALL_LOG);
        int locationPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int readContactPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS);
        int writeContactPermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CONTACTS);
        int phoneStatePermissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);

        if (cameraPermissionResult != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (readCallPermissionResult != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
        }
        if (readContactPermissionResult != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (writeCallPermissionResult != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_CALL_LOG);
        }
        if (writeContactPermissionResult != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (locationPermissionResult != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (phoneStatePermissionResult != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        Log.e("TAG", "listPermissionsNeeded===>" + permissionsNeeded);
        return permissionsNeeded.isEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the menu returns to the front, initAds() is called again if isAdReady()
        // reports false, for example after onAdClosed dropped the last ad.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().initAds();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never closes the menu directly; it shows an exit dialog with rate, no and yes
        // buttons. Any exception while building the dialog is caught and ignored, and back then
        // does nothing.
        try {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exittwo);
            // The width is 95% of the screen, cast down to whole pixels; for example, 1080 px
            // gives (int) 1026.0 = 1026 px. The height wraps the content.
            dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * .95),
                    WindowManager.LayoutParams.WRAP_CONTENT);

            // Back dismisses the dialog, but a touch outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Button mNoexittwo = (Button) dialog.findViewById(R.id.tv_notwo);
            Button mYesexittwo = (Button) dialog.findViewById(R.id.tv_yestwo);
            Button mRatetwo = (Button) dialog.findViewById(R.id.tv_ratetwo);

            // Rate dismisses the dialog and opens this app's store page through the market:
            // scheme. If no app handles that, the ActivityNotFoundException falls back to the Play
            // Store web page for the same package.
            mRatetwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                        MainActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName()));
                        MainActivity.this.startActivity(intent);
                    }
                }

            });

            // No only dismisses the dialog and leaves the menu open.
            mNoexittwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            mYesexittwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Yes closes this activity with the reverse slide. With an interstitial it
                    // does so only from onAdFailedToLoad or onAdClosed().
                    if (!MobileNumberLocator.getInstance().showAd()) {

                        finish();
                        overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                        // The dialog is dismissed together with finish() so its window is not left
                        // attached to the finishing activity.
                        dialog.dismiss();
                    } else {
                        MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                // A failed ad load closes the menu at once, exactly as the direct
                                // path does.
                                finish();
                                overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                                dialog.dismiss();
                                super.onAdFailedToLoad(i);
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                MobileNumberLocator.getInstance().interstitialAd = null;
                                MobileNumberLocator.getInstance().adRequest = null;
                                MobileNumberLocator.getInstance().initAds();
                                finish();
                                overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                                dialog.dismiss();
                            }

                        });

                    }
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only grantResults[0] decides, which is the first missing permission in the order above.
        // An empty result counts as denied. On denial a toast is shown and the still-missing
        // permissions are requested again, unless the user chose never to be asked for it again
        // (the system would then refuse at once, over and over) or the request was interrupted.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // granted
            } else {
                Toast.makeText(this, "Permission is require!", Toast.LENGTH_LONG).show();
                // The length test keeps an empty permissions array from being indexed before the
                // rationale check on permissions[0].
                if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                    requestPermissions();
                // permission denied
            }
        }

    }

}
