/*
 * Shows a live preview from the back camera on a SurfaceView, together with a compass image that
 * CompassHelper drives, plus a banner ad. onCreate, surfaceCreated and onResume may each open the
 * camera, and all three share the camera field. surfaceChanged applies parameters and starts the
 * preview, and surfaceDestroyed stops the camera and releases it. CompassHelper starts in onResume
 * and stops in onPause and onStop. On API 23 and above, missing camera or storage permissions are
 * requested when the screen is created.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

/**
 * Registers itself as the preview surface's callback, so opening, previewing and releasing the
 * camera follow the surface's lifecycle.
 */
public class CameraModeCompassActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    SurfaceView surfaceView;
    byte[] previewBuffer;
    private Camera camera;
    /**
     * Last parameters read from the camera; surfaceChanged reads them again before changing them.
     */
    Camera.Parameters cameraParameters;
    private CompassHelper compassHelper;
    public static int permissionRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameramode_compass);
        loadAdView(this);
        // Asks for all three permissions together if any one of them is missing. The request is
        // asynchronous, so the rest of onCreate runs before the user answers.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasCameraPermission() || (!hasReadStoragePermission()) || (!hasWriteStoragePermission())) {
                requestCameraPermissions();
            }
        }

        ImageView ivback = (ImageView) findViewById(R.id.back);
        ImageView iv = (ImageView) findViewById(R.id.iv_moreapp);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppState.isPremium) {
                        MoreAppLauncher.openNextMoreApp(CameraModeCompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.surfaceView = (SurfaceView) findViewById(R.id.cv_cemera);
        // The camera is opened here and again in surfaceCreated. Both assign the same field.
        // Before the camera permission is granted the open throws; the camera stays null and
        // onResume opens it once the user has answered.
        try {
            this.camera = Camera.open();
            this.cameraParameters = this.camera.getParameters();
        } catch (RuntimeException e) {
        }
        // The compass ImageView is handed to CompassHelper through its compassView field before
        // start() is first called in onResume.
        this.compassHelper = new CompassHelper(this);
        this.compassHelper.compassView = (ImageView) findViewById(R.id.compass);
        SurfaceHolder holder = this.surfaceView.getHolder();
        // Registers this activity for surfaceCreated, surfaceChanged and surfaceDestroyed.
        holder.addCallback(this);
        holder.setType(3);
    }

    private void requestCameraPermissions() {
        // Camera, read storage and write storage are requested together under request code 200.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    private boolean hasWriteStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    private boolean hasReadStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the compass whenever the activity leaves the foreground. onResume restarts it, and
        // onStop calls stop() again.
        this.compassHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.compassHelper.start();
        // Only reopens when no camera is held, for example after surfaceDestroyed released it or
        // an earlier open failed for lack of permission. Exceptions from any step are ignored.
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                // Turns the preview 90 degrees for the portrait layout.
                this.camera.setDisplayOrientation(90);
                this.camera.setPreviewDisplay(this.surfaceView.getHolder());
                this.camera.startPreview();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        this.compassHelper.stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A failed open leaves the field as it was, which may be the camera opened in
            // onCreate.
            this.camera = Camera.open();
        } catch (RuntimeException e) {
        }
        try {
            // With a null camera this call throws and the catch ends with no camera. Any other
            // failure releases the camera and clears the field, so the next onResume can try
            // again.
            this.camera.setPreviewDisplay(holder);
            this.camera.addCallbackBuffer(this.previewBuffer);
            this.camera.setDisplayOrientation(90);
        } catch (Exception exception) {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }
    }

    /**
     * Requests a banner for adView1, then hides it if loading fails and shows it once an ad
     * arrives. Exceptions are printed and the screen continues without the ad.
     */
    public void loadAdView(Activity context) {

        try {

            final AdView adView = (AdView) context.findViewById(R.id.adView1);
            // The builder lists device ids that are to receive test ads in place of live ones.
            AdRequest adRequest = new AdRequest.Builder()


                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")


                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")


                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("A24ACB97247D448813F8616E37E3A9CE")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("779EC4F3CB632D60951C1ABC18FFD264")
                    .addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6")
                    .addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48")
                    .addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC")
                    .addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646")

                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("EC2076EE7F44D56594D251B96C936EB3")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("2D66CEF6187B5B1B0AFA72279ABA0CD1")
                    .addTestDevice("A1053AC92A2A952E30004D024C5A583E")
                    .addTestDevice("73681F769B58860A2D0AAB86C5E3B871")
                    .addTestDevice("118ACA476E4240B54B9224381C73DE1E")

                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("B9827720706462FDAB696DDAA6DB1AC0")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59")

                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")

                    .addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929")
                    .addTestDevice("D672CE925C9A3BDC5FBC21E325F4D59B")
                    .addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("0EB34ABA3257336C86BF948CFCA9E12E")
                    .addTestDevice("EE9EC05E6A496AD0AF05E00AC583762C")
                    .addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A")
                    .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("23d96d5880dc83b8631ae6718f35b3d6")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")

                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")

                    .build();

            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onadfaild", "onadfaild");
                    // Hidden with GONE so a failed banner takes no space in the layout.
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
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Reads fresh parameters, sets the raw "orientation" key to "portrait" and writes them
            // back. Any exception, including one from a null camera, skips the rest of this block.
            this.cameraParameters = this.camera.getParameters();
            this.cameraParameters.set("orientation", "portrait");
            // supported formats and sizes are walked through but not used
            for (Integer previewFormat : this.cameraParameters.getSupportedPreviewFormats()) {
            }
            for (Camera.Size previewSize : this.cameraParameters.getSupportedPreviewSizes()) {
            }
            this.camera.setParameters(this.cameraParameters);
        } catch (Exception e) {
        }
        // The preview starts even if the parameter update above failed, using the camera's
        // previous settings. Without a camera there is no preview to start.
        if (this.camera != null) {
            this.camera.getParameters().getPreviewSize();
            this.camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Stops the preview and releases the camera while the surface is gone, then clears the
            // field so onResume reopens it. A null camera throws here and the exception is only
            // printed.
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
