/*
 * Shows the compass over a live camera preview drawn on a SurfaceView, with the same back,
 * more-apps and banner-ad handling as the standard compass screen. On API 23 and up it asks at
 * startup for camera and storage permissions when any of them is missing. The single Camera field
 * is opened in onCreate, surfaceCreated and onResume. It is released and set to null in
 * surfaceDestroyed or when preview setup fails, so each opener tolerates failure and later code
 * checks for or catches a null camera. The surface callbacks attach the preview and start it,
 * while CompassHelper is started in onResume and stopped in onPause and onStop.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

import java.util.List;

public class TelescopeCompassActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Created after the camera open attempt in onCreate. onPause, onResume and onStop all use it,
     * so it must be set before the first of them runs.
     */
    private CompassHelper compassHelper;

    SurfaceView cameraView;
    /**
     * Holds at most one open camera. Null means none is open, either because opening failed or
     * because surfaceDestroyed or a failed surfaceCreated released it.
     */
    private Camera camera;

    /**
     * Fetched again from the camera in surfaceChanged, so the copy read in onCreate is replaced
     * before any parameters are applied.
     */
    Camera.Parameters cameraParams;
    byte[] previewBuffer;
    /**
     * Request code passed with the permission request, so the result callback can tell this
     * request apart from others.
     */
    public static int permissionRequestCode = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telescope_compass);
        loadAd(this);
        // Runtime permissions exist from API 23. Below that, permissions are granted at install
        // and no request is made.
        if (Build.VERSION.SDK_INT >= 23) {

            // One request covers all three permissions if any one of them is missing. The request
            // is asynchronous, so the camera open further down can still fail on a first run.
            if (!hasCameraPermission() || !hasReadStoragePermission() || !hasWriteStoragePermission()) {
                requestCameraPermissions();
            }
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreapp= (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AppState.isPremium) {
                        MoreAppLauncher.openNextMoreApp(TelescopeCompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cameraView = (SurfaceView) findViewById(R.id.cv_cemera);
        // Camera.open() opens the first back-facing camera. It throws RuntimeException if the
        // camera is busy or access is refused; the camera then stays null and onResume opens it
        // once the user has answered the permission request.
        try {
            camera = Camera.open();
            cameraParams = camera.getParameters();
        } catch (RuntimeException e) {
        }

        compassHelper = new CompassHelper(this);
        compassHelper.compassView = (ImageView) findViewById(R.id.compass);
        // Registering this activity as the holder's callback is what triggers surfaceCreated,
        // surfaceChanged and surfaceDestroyed below.
        SurfaceHolder holder = cameraView.getHolder();
        holder.addCallback(this);
        // Camera previews on old Android versions need push buffers. From API 11 this type is
        // deprecated and set automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Asks for camera, read-storage and write-storage access together under permissionRequestCode.
     * The user's answer arrives later in a callback, not as a return value.
     */
    private void requestCameraPermissions() {
        ActivityCompat
                .requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    private boolean hasWriteStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasReadStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasCameraPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");

    }

    @Override
    protected void onPause() {
        super.onPause();
        compassHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassHelper.start();
        // A null camera here means onCreate could not open it, for example before permission was
        // granted, or that surfaceDestroyed released it. Either way it is reopened and its preview
        // restarted on the existing holder. Failures are swallowed and leave the screen without a
        // preview.
        if (camera == null) {
            try {
                camera = Camera.open();
                // Rotates the on-screen preview 90 degrees clockwise, as surfaceCreated does.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(cameraView.getHolder());
                camera.startPreview();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Tries to open the camera again. If that throws, the assignment is skipped and the field
     * keeps whatever camera onCreate or onResume opened. The preview is then bound to the new
     * surface. If any step fails, including when camera is still null, the camera is released if
     * present and cleared, so later callbacks see null.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            camera = Camera.open();

        } catch (RuntimeException e) {
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.addCallbackBuffer(previewBuffer);

            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Runs after surfaceCreated and on each later size or format change. It rereads the camera
     * parameters, adds the portrait orientation entry and writes them back. A null camera makes
     * the first call throw; that is caught, so the method goes straight to the null check.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            cameraParams = camera.getParameters();
            // A raw key/value entry in the parameters. The on-screen rotation itself comes from
            // setDisplayOrientation.
            cameraParams.set("orientation", "portrait");
            List<Integer> list = cameraParams.getSupportedPreviewFormats();
            for (Integer f : list) {
            }
            List<Camera.Size> sizeList = cameraParams.getSupportedPreviewSizes();
            for (Camera.Size supportedSize : sizeList) {
            }
            camera.setParameters(cameraParams);
        } catch (Exception e) {
        }
        // surfaceChanged always follows surfaceCreated at least once, so this is where the preview
        // first starts, when there is a camera.
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            camera.startPreview();
        }

    }

    /**
     * The preview is stopped before release, and the field is cleared so onResume knows to reopen
     * the camera. With a camera that is already null, the NullPointerException is caught and
     * printed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        // stop also runs in onPause, so after a pause followed by a stop it is called twice.
        compassHelper.stop();
    }

    /**
     * Same ad setup as the standard compass screen: it looks up adView1, sends one request
     * carrying the listed test device ids, and hides the view on a failed load or shows it on
     * success. Any exception, such as a missing view, is printed and ignored.
     */
    public void loadAd(final Activity mContext) {
        try {


            final AdView adView = (AdView) mContext.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("2EF1CAC376DF57B837001DDA3BDA64D8")
                    .addTestDevice("FC0A73480AD5F322718D6727EC437766")
                    .addTestDevice("0E901AE32DC6DB6273A994FD95B74A13")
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
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("onadfaild", "onadfaild");
                    // GONE rather than INVISIBLE, so a failed ad takes up no layout space.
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
