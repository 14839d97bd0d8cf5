/*
 * Runs a settings screen whose rows toggle call-screen flags for incoming and outgoing calls and a
 * GPS flag, pick a notification position, rate or share the app, and show a banner ad. Each call
 * flag lives in three places kept in step: a boolean field, a SwitchCompat the user cannot tap
 * directly, and a stored boolean written through SharedPrefsHelper. onResume reloads the fields
 * from storage and repaints the switches, after checkGpsStatus has replaced the GPS flag with the
 * device's actual location state. On API 23 and above, turning on a call toggle needs the overlay
 * permission. Without it, the row click records pendingAction, canDrawOverlays opens the system
 * permission screen, onPause keeps the record, and onResume applies the toggle only if the
 * permission was granted.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.extra.LocationDataHelper;
import com.mobile.number.lookup.location.phone.share.AppConstants;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

public class SettingActivity extends AppCompatActivity {
    SwitchCompat gpsSwitch;
    SwitchCompat incomingSwitch;
    SwitchCompat outgoingSwitch;
    LinearLayout outgoingCallLayout, incomingCallLayout, shareAppLayout, rateAppLayout, gpsLayout,
            notificationLayout;
    /**
     * Mirror the stored flags and stay false until the first onResume loads them; row clicks can
     * only arrive while the activity is resumed, so they see loaded values.
     */
    boolean gpsEnabled, incomingEnabled, outgoingEnabled;
    String logTag = "SettingActivity";
    /**
     * Assigned after the choice listener is built; the listener reads it only when an item is
     * clicked, by which time it refers to the dialog being shown.
     */
    AlertDialog notificationDialog;
    /**
     * Index 0, 1 or 2 for TOP, MIDDLE or BOTTOM, loaded from storage with default 0 and used to
     * preselect the dialog's choice.
     */
    int notificationPosition;
    /**
     * Holds "", "out" or "in" and is compared case-insensitively. A row click sets it before the
     * overlay check, and onPause clears it unless the overlay permission is still to be granted.
     */
    String pendingAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The banner is requested as soon as the layout is set; from then on its visibility is
        // driven by the listener attached in loadAdView.
        loadAdView(this);
        gpsLayout = (LinearLayout) findViewById(R.id.layout_gps_service);
        incomingCallLayout = (LinearLayout) findViewById(R.id.layout_incommingcall);
        outgoingCallLayout = (LinearLayout) findViewById(R.id.layout_outgoingcall);
        rateAppLayout = (LinearLayout) findViewById(R.id.layout_rateapp);
        shareAppLayout = (LinearLayout) findViewById(R.id.layout_shareapp);
        gpsSwitch = (SwitchCompat) findViewById(R.id.switch_gps);
        incomingSwitch = (SwitchCompat) findViewById(R.id.switch_incomming);
        outgoingSwitch = (SwitchCompat) findViewById(R.id.switch_outgoing);
        notificationLayout = (LinearLayout) findViewById(R.id.layout_notification);

        ImageView backBtn = (ImageView) findViewById(R.id.back2);
        ImageView ivMoreApp = (ImageView) findViewById(R.id.iv_moreapp);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The more-apps launcher runs only when AppState.isPremium is true, and
                    // otherwise the tap does nothing; any exception it throws is printed and
                    // swallowed.
                    if (AppState.isPremium) {
                        MoreAppLauncher.openNextMoreApp(SettingActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs before onResume has loaded the flags, so both values print as false here.
        Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotificationPositionDialog();
            }
        });

        // The switches are display only: taps go to the surrounding rows, whose handlers update
        // the field, the switch and storage together so the three do not drift apart.
        incomingSwitch.setClickable(false);
        outgoingSwitch.setClickable(false);
        gpsSwitch.setClickable(false);
        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's market scheme first; when no activity handles it,
                    // ActivityNotFoundException falls back to the same listing over https.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });


        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while building or starting the share chooser is printed, and the
                    // tap has no other effect.
                    shareApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        outgoingCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every click, including one that turns the toggle off; onPause clears it
                // whenever the overlay permission is already present.
                pendingAction = "out";
                // Turning off needs no permission, so the change is applied and stored at once.
                if (outgoingEnabled) {
                    outgoingSwitch.setChecked(false);
                    outgoingEnabled = false;
                    SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.outgoingKey,
                            outgoingEnabled);

                } else {
                    // On API 23 and above without the permission, this returns false after opening
                    // the permission screen; nothing changes here, and onResume completes the
                    // toggle on return if the permission was granted.
                    if (canDrawOverlays()) {
                        outgoingSwitch.setChecked(true);
                        outgoingEnabled = true;
                        SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.outgoingKey,
                                outgoingEnabled);
                    }
                }
            }
        });
        incomingCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the outgoing row, but with pendingAction "in" and incomingKey.
                pendingAction = "in";
                if (incomingEnabled) {
                    incomingSwitch.setChecked(false);
                    incomingEnabled = false;
                    SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.incomingKey,
                            incomingEnabled);
                } else {
                    if (canDrawOverlays()) {
                        incomingSwitch.setChecked(true);
                        incomingEnabled = true;
                        SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.incomingKey,
                                incomingEnabled);
                    }
                }
                Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");
            }
        });
        gpsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches flip and store the flag and open the system location settings. The
                // stored value is only provisional, because the next onResume runs checkGpsStatus,
                // which overwrites gpsKey with the device's real state. Example: the flag is true,
                // so false is stored; the user leaves location on and returns, true replaces the
                // stored false, and the switch stays checked.
                if (gpsEnabled) {
                    gpsEnabled = false;
                    SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.gpsKey, gpsEnabled);
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                } else {

                    gpsEnabled = true;
                    SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.gpsKey, gpsEnabled);
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
                Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");
            }
        });

    }

    /**
     * Loads the banner in R.id.adView1 of the given activity using a request that lists test
     * device IDs. It then attaches a listener that shows the view on load and hides it on failure,
     * so a failed request leaves no blank space. Any exception is printed and ignored, such as the
     * one from a null view when the layout lacks that id.
     */
    public void loadAdView(Activity a) {
        try {
            final AdView adView1 = (AdView) a.findViewById(R.id.adView1);
            adView1.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("FC0A73480AD5F322718D6727EC437766")
                    .addTestDevice("0E901AE32DC6DB6273A994FD95B74A13").addTestDevice("2EF1CAC376DF57B837001DDA3BDA64D8")
                    .addTestDevice("FC0A73480AD5F322718D6727EC437766").addTestDevice("2033A863A5D7D1A3517B37445B685675")
                    .addTestDevice("A2BFB66C454550C5AD9422505F53BA39").addTestDevice("80CD16808DAB62FE16E32CAC00EF0953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85").addTestDevice("77DCF04A1E996B34360C3A579D795B3F")
                    .addTestDevice("0DA0C97B7E34F5EA478A29F58FE85D89").addTestDevice("9680F9457176721DA9FA96D11326D117")
                    .addTestDevice("53AC93A1198DF2A328A67CC77CDD21B3").addTestDevice("8A94CA9171022196B0608087C0B988E1")
                    .addTestDevice("73893F462E2453E4A8EFF91AEB5CC7A6").addTestDevice("35653FEFADC7EC9C6E4969F2E13AAF9A")
                    .addTestDevice("663766D025507419DFE37130505DEFA4").addTestDevice("ECFDD59CB043DBE12F1F5BCA2995EA99")
                    .addTestDevice("0E5A0FB9D1EC95CEEE7A3A6D4843470E").addTestDevice("E1FEAE2AA54376825DF21134BE035F56")
                    .addTestDevice("2D80C64CEF50B04CD53A9C28E8D07759").addTestDevice("A170654994FDE7353429C73EDCD451D5")
                    .addTestDevice("731092BE107A1973DE1A8BC71EF3699F").addTestDevice("1123E62C973C9D5A60A0E5D5256B0E14")
                    .addTestDevice("2033A863A5D7D1A3517B37445B685675").addTestDevice("B94B4A9282204063BBAAA185A6C91CC9")
                    .addTestDevice("0E5A0FB9D1EC95CEEE7A3A6D4843470E").addTestDevice("E1FEAE2AA54376825DF21134BE035F56")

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
                    .build());
            adView1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();


                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    Log.e("onadfaild", "onadfaild");
                    // GONE removes the banner from the layout instead of leaving an empty slot.
                    adView1.setVisibility(View.GONE);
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
                    // Restores the banner whenever an ad loads, including after an earlier failure
                    // had hidden it.
                    adView1.setVisibility(View.VISIBLE);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before gpsKey is read, because it stores the device's current location state
        // there; the GPS switch therefore shows the real setting, not the last row click.
        checkGpsStatus();
        gpsEnabled = SharedPrefsHelper.getBoolean(this, AppConstants.gpsKey);
        incomingEnabled = SharedPrefsHelper.getBoolean(this, AppConstants.incomingKey);
        outgoingEnabled = SharedPrefsHelper.getBoolean(this, AppConstants.outgoingKey);
        gpsEnabled = SharedPrefsHelper.getBoolean(SettingActivity.this, AppConstants.gpsKey);
        if (gpsEnabled) {
            gpsSwitch.setChecked(true);
        } else {
            gpsSwitch.setChecked(false);
        }

        if (incomingEnabled) {
            incomingSwitch.setChecked(true);
        } else {
            incomingSwitch.setChecked(false);
        }

        if (outgoingEnabled) {
            outgoingSwitch.setChecked(true);
        } else {
            outgoingSwitch.setChecked(false);
        }
        // Drop the pending toggle when the overlay permission is still missing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SettingActivity.this)) {
                pendingAction = "";
            }
        }
        // Turn on the toggle that was waiting for the overlay permission
        if (!pendingAction.equalsIgnoreCase("")) {
            // Only "out" and "in" act; both checks run, but a click sets just one of these values.
            if (pendingAction.equalsIgnoreCase("out")) {
                outgoingSwitch.setChecked(true);
                outgoingEnabled = true;
                SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.outgoingKey,
                        outgoingEnabled);
            }
            if (pendingAction.equalsIgnoreCase("in")) {
                incomingSwitch.setChecked(true);
                incomingEnabled = true;
                SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.incomingKey,
                        incomingEnabled);
            }
        }
    }

    /**
     * Sends plain-text ACTION_SEND with a fixed subject and a description ending in this package's
     * store link, wrapped in a chooser so the user picks the target app.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Number Locator");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Mobile Number Locator helps you to track any phone number from any country in the world. The city area, state, country and network operator of the phone number will be displayed and the GPS location will be shown on the maps. Download and give us a review.\n https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share Image"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any pending toggle when the activity leaves the foreground, except while the
        // overlay permission is missing: the user may be granting it on the screen opened from
        // here, and onResume then turns the toggle on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(SettingActivity.this)) {
            pendingAction = "";
        }
    }

    /**
     * Asks LocationDataHelper whether GPS is on, keeps the answer in AppConstants.isRated and
     * writes it under gpsKey; onResume reads that key right afterwards, so this call decides the
     * GPS switch state.
     */
    public void checkGpsStatus() {
        LocationDataHelper dataHelper = new LocationDataHelper(this);
        Log.e(logTag, "CheckGpsStatus: " + dataHelper.activateStatus);

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        AppConstants.isRated = dataHelper.isGpsEnabled();
        SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.gpsKey, AppConstants.isRated);
        if (AppConstants.isRated) {
            Log.e("GPS", "Location Services Is Enabled");
        } else {
            Log.e("GPS", "Location Services Is Disabled");
        }

    }

    /**
     * Reads the stored position, with default 0, and shows a single-choice dialog listing TOP,
     * MIDDLE and BOTTOM with that index preselected. Picking an item stores its index and
     * dismisses the dialog; any index outside 0 to 2 returns without storing or dismissing.
     */
    public void showNotificationPositionDialog() {

        notificationPosition = SharedPrefsHelper.getInt(SettingActivity.this,
                AppConstants.notificationPositionKey, 0);
        final CharSequence[] items = {"TOP", "MIDDLE", "BOTTOM"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Notification Position");


        builder.setSingleChoiceItems(items, notificationPosition,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                SharedPrefsHelper.putInt(SettingActivity.this, AppConstants.notificationPositionKey, 0);

                                break;
                            case 1:
                                SharedPrefsHelper.putInt(SettingActivity.this, AppConstants.notificationPositionKey, 1);
                                break;
                            case 2:
                                SharedPrefsHelper.putInt(SettingActivity.this, AppConstants.notificationPositionKey, 2);
                                break;
                            default:
                                return;
                        }
                        // Reached only for indexes 0, 1 and 2, and closes the dialog once the
                        // choice has been stored.
                        notificationDialog.dismiss();
                    }
                });

        notificationDialog = builder.create();
        notificationDialog.show();


    }

    /**
     * Returns true below API 23 or when the overlay permission is already granted. Otherwise it
     * opens the overlay-permission screen for the named package and returns false. If that screen
     * cannot be started, it shows a toast, stores both call flags as false, and still returns
     * false.
     */
    public boolean canDrawOverlays() {
        boolean temp = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(SettingActivity.this)) {
                // Send the user to grant the overlay permission; the toggle is applied in onResume
                try {
                    Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    i.setData(Uri.parse("package:com.mobile.number.lookup.location.phone"));

                    startActivity(i);
                    // False tells the caller not to turn the toggle on yet; the pendingAction
                    // value set by the caller carries the request through onPause to onResume.
                    temp = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    temp = false;
                    Toast.makeText(this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();
                    // With both keys stored as false, the next onResume repaints both switches
                    // off, and it also clears pendingAction because the permission is still
                    // missing.
                    SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.outgoingKey,
                            false);
                    SharedPrefsHelper.putBoolean(SettingActivity.this, AppConstants.incomingKey,
                            false);
                }

            }
        }
        return temp;
    }
}
