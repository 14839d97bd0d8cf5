/*
 * Puts the back camera's preview on a SurfaceView, lets a flash icon switch the torch, and shows a
 * compass image whose view goes to CompassHelper, which is started in onResume and stopped in
 * onPause and onStop. The camera field is shared by onCreate, the surface callbacks and onResume:
 * surfaceDestroyed releases it and sets it to null, and onResume opens a new one only when it is
 * null. The flash listener works through cameraParams, read in onCreate and again in
 * surfaceChanged, and through flashOn, which toggleFlash turns into the icon. A banner ad is
 * requested on creation.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.share.AppState;
import com.mobile.number.lookup.location.phone.share.MoreAppLauncher;

public class NightModeCompassActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Torch state that the icon and the click listener go by. It starts false, becomes true only
     * after the click listener has applied FLASH_MODE_TORCH, and goes back to false when the torch
     * is turned off or the surface is destroyed.
     */
    private boolean flashOn;
    ImageView flashIcon;

    SurfaceView previewSurface;
    boolean compassEnabled = false;

    // Handle to the camera
    private Camera camera;
    private boolean cameraOpened = false;
    boolean spareFlag = false;
    // Param "object" got the attributes of the camera
    Camera.Parameters cameraParams;
    Camera.Parameters secondaryParams;
    int previewState = 0;

    // True if a preview is ready to be displayed
    boolean previewReady;

    // Autofocus

    private Camera.AutoFocusCallback autoFocusListener = new AutoFocusListener();
    // True if focus is complete
    boolean focusComplete = true;

    // Preview buffer
    byte[] previewBuffer;

    /**
     * Read once in onCreate from the device's declared camera-flash feature. When false, the click
     * listener never touches the camera and only shows a toast.
     */
    private boolean hasFlash;

    private CompassHelper compassHelper;

    /**
     * Request code sent with the permission request; the system hands it back with the user's
     * answers so they can be matched to this request.
     */
    public static int PERMISSION_REQUEST_CODE = 200;

    /**
     * Asks for the camera and both storage permissions in one system dialog. The answer arrives
     * asynchronously, after onCreate has already tried to open the camera.
     */
    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightmode_compass);
        NightModeCompassActivity.this.loadBannerAd(this);

        // Runtime permissions exist from API 23; on older versions they are granted at install, so
        // no request is made. The request goes out if any one of the three is missing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasCameraPermission() || !hasReadStoragePermission() || !hasWriteStoragePermission()) {
                requestCameraPermissions();
            }
        }

        compassHelper = new CompassHelper(this);
        compassHelper.compassView = (ImageView) findViewById(R.id.compass);

        // Opened here so that cameraParams exists before the flash button can use it. Before the
        // camera permission is granted the open throws; the camera stays null and onResume opens
        // it once the user has answered.
        try {
            camera = android.hardware.Camera.open();
            cameraParams = camera.getParameters();
        } catch (RuntimeException e) {
        }
        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        cameraOpened = true;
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
                    // Opens another app only when AppState.isPremium is true; otherwise the tap
                    // does nothing. Launcher exceptions are logged rather than crashing the
                    // screen.
                    if (AppState.isPremium)
                        MoreAppLauncher.openNextMoreApp(NightModeCompassActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // initViews must run before setupPreviewAndFlash, which reads previewSurface and flashIcon
        // and would throw on null views.
        initViews();
        setupPreviewAndFlash();

        // Without a flash, an error dialog appears and its OK button shows the off icon. With a
        // flash, toggleFlash shows the icon for the initial flashOn, which is false, so the off
        // icon appears.
        if(!hasFlash) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("Sorry, your device doesn't support flash light!");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    flashIcon.setImageResource(R.drawable.ic_flash_off);
                }
            });
            builder.show();
        } else {
            toggleFlash();
        }
    }

    /**
     * Builds one ad request listing test device ids and loads it into the adView1 banner. The
     * listener shows the banner once an ad loads and hides it with GONE when loading fails. If the
     * layout has no adView1, findViewById returns null and loadAd throws, which the catch logs.
     */
    public void loadBannerAd(Activity activity) {

        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);
            final AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92").addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667").addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("A24ACB97247D448813F8616E37E3A9CE").addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA").addTestDevice("779EC4F3CB632D60951C1ABC18FFD264")
                    .addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713").addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6").addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48")
                    .addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC").addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646")
                    .addTestDevice("663766D025507419DFE37130505DEFA4").addTestDevice("EC2076EE7F44D56594D251B96C936EB3")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120").addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("2D66CEF6187B5B1B0AFA72279ABA0CD1").addTestDevice("A1053AC92A2A952E30004D024C5A583E")
                    .addTestDevice("73681F769B58860A2D0AAB86C5E3B871").addTestDevice("118ACA476E4240B54B9224381C73DE1E")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F").addTestDevice("B9827720706462FDAB696DDAA6DB1AC0")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120").addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59").addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54").addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929").addTestDevice("D672CE925C9A3BDC5FBC21E325F4D59B")
                    .addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69").addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("0EB34ABA3257336C86BF948CFCA9E12E").addTestDevice("EE9EC05E6A496AD0AF05E00AC583762C")
                    .addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A").addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("23d96d5880dc83b8631ae6718f35b3d6").addTestDevice("516A20CE956B54E84DA83D660E86288D")
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                    .build();
            adView.loadAd(adRequest1);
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


    private boolean hasWriteStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean hasReadStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Looks up the preview SurfaceView and the flash icon. Both fields stay null until this runs,
     * and setupPreviewAndFlash and toggleFlash depend on them.
     */
    public void initViews() {
        this.previewSurface = ((SurfaceView) findViewById(R.id.cv_cemera));
        flashIcon = (ImageView) findViewById(R.id.ic_flash_on);

    }

    // Shows the icon matching the current flash state
    private void toggleFlash() {

        // Neither branch changes flashOn, since each assigns the value it just tested. Callers set
        // the flag first and call this only to refresh the icon, as surfaceDestroyed does.
        if(flashOn) {
            flashIcon.setImageResource(R.drawable.ic_flash_on);
            flashOn = true;

        } else {
            flashIcon.setImageResource(R.drawable.ic_flash_off);
            flashOn = false;

        }
    }

    /**
     * Registers this activity as the holder's callback, so the three surface methods run as the
     * preview surface comes and goes, and installs the flash icon's click listener.
     */
    public void setupPreviewAndFlash() {
        SurfaceHolder previewHolder = previewSurface.getHolder();

        previewHolder.addCallback(this);

        // SURFACE_TYPE_PUSH_BUFFERS marks the surface as fed by the camera, which older Android
        // versions need for a camera preview.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        flashIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each tap flips between FLASH_MODE_OFF and FLASH_MODE_TORCH by writing the
                    // mode into cameraParams and applying it with setParameters, and the same
                    // branch changes the icon and flashOn. Example: with flashOn false, a tap sets
                    // torch mode, shows the on icon and sets flashOn to true.
                    if (hasFlash) {
                        if (flashOn) {
                            Log.e("Flash buttone if", "flash onClick::::::: " + flashOn);
                            flashIcon.setImageResource(R.drawable.ic_flash_off);
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(cameraParams);
                            flashOn = false;
                        } else {
                            Log.e("Flash buttone else", "flash onClick: ::::::::" + flashOn);
                            flashIcon.setImageResource(R.drawable.ic_flash_on);
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(cameraParams);
                            flashOn = true;
                        }
                    } else {
                        Log.e("", "onClick: " + flashOn);
                        Toast.makeText(NightModeCompassActivity.this, "Flash not allow", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Reached when camera or cameraParams is null, as before the permission is
                    // granted, or when setParameters fails. The off mode is set only on the
                    // parameter object, the icon shows off, and flashOn keeps its value.
                    e.printStackTrace();

                    if (cameraParams != null) {
                        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    flashIcon.setImageResource(R.drawable.ic_flash_off);
                    Toast.makeText(NightModeCompassActivity.this, "Flash not allow", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Opens a camera, attaches the preview to the new surface and installs a buffered preview
     * callback with previewBuffer as its first buffer. If any later step throws, the camera is
     * released and set to null, so onResume will open a fresh one.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // A failure to open is ignored here. With camera null, the next block throws and its
            // catch skips the release.
            camera = Camera.open();
        } catch (RuntimeException e) {

        }

        try {
            camera.setPreviewDisplay(surfaceHolder);

            camera.addCallbackBuffer(previewBuffer);

            PreviewBufferCallback bufferCallback = new PreviewBufferCallback();
            camera.setPreviewCallbackWithBuffer(bufferCallback);
        } catch (Exception exception) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Rereads the parameters, sets portrait and rotates the display 90 degrees so a back camera
     * shows upright in portrait. The preview is started even if the parameter setup threw, when
     * there is a camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        try {

            // Replaces cameraParams with the parameters of the camera opened in surfaceCreated,
            // which are what the flash listener later edits.
            cameraParams = camera.getParameters();
            secondaryParams = camera.getParameters();
            secondaryParams.set("orientation", "portrait");
            cameraParams.set("orientation", "portrait");
            camera.setDisplayOrientation(90);
            for (Integer previewFormat : cameraParams.getSupportedPreviewFormats()) {

            }
            for (Camera.Size previewSize : cameraParams.getSupportedPreviewSizes()) {

            }
            camera.setParameters(cameraParams);
        } catch (Exception e) {

        }
        if (camera != null) {
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            camera.startPreview();
        }
    }

    /**
     * Releases the camera and clears the field, so onResume knows to open a new one. Releasing
     * the camera turns the torch off, so the flag and icon say off too.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        // If camera is already null, the first call throws, and the flag and icon are left
        // unchanged.
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
            flashOn = false;
            toggleFlash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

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

    /**
     * Restarts the compass and, when camera is null, opens one, rotates it and attaches it to the
     * existing holder. Preview and autofocus start here only if previewReady is true. Any failure,
     * such as a denied camera permission, is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        compassHelper.start();

        try {
            if (camera == null) {
                camera = Camera.open();

                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(previewSurface.getHolder());

                if (previewReady) {
                    camera.startPreview();
                    camera.autoFocus(autoFocusListener);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.d("CompassActivity", "stop compass");
        compassHelper.stop();
    }
    // This listener is used for autofocus in onResume
    class AutoFocusListener implements Camera.AutoFocusCallback {

        @Override
        public void onAutoFocus(boolean b, Camera camera) {

            // focusComplete is set whether or not focus succeeded, since the success flag b is not
            // read.
            focusComplete = true;
        }

    }

    class PreviewBufferCallback implements Camera.PreviewCallback {

        /**
         * Hands the same previewBuffer back to the camera after each frame, because with
         * setPreviewCallbackWithBuffer frames are delivered only into buffers queued beforehand.
         * The outer camera field is checked because it is null once the surface has been
         * destroyed.
         */
        public synchronized void onPreviewFrame(byte[] frame,
                                                android.hardware.Camera camera) {
            if (NightModeCompassActivity.this.camera != null)
                NightModeCompassActivity.this.camera.addCallbackBuffer(previewBuffer);
        }
    }
}
