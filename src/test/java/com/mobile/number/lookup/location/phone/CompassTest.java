/*
 * Checks the four compass screens under Robolectric, feeding them fake sensor events, fake camera
 * surfaces and granted or denied camera permission. The standard compass test adds both sensors
 * before the screen starts, so the screen can find them when it registers its listeners. The
 * camera tests call the activity's SurfaceHolder.Callback methods themselves and read its private
 * camera field by reflection, so renaming that field breaks them. The CameraNeedsPermission shadow
 * is applied only to the test that names it in @Config.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.activity.CameraModeCompassActivity;
import com.mobile.number.lookup.location.phone.activity.NightModeCompassActivity;
import com.mobile.number.lookup.location.phone.activity.StandardCompassActivity;
import com.mobile.number.lookup.location.phone.activity.TelescopeCompassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    /**
     * Builds an event for the default sensor of the given type. That sensor must have been added
     * to the shadow manager first, and the event goes to every registered listener.
     */
    private static void send(SensorManager sensors, int type, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values).build());
    }

    @Test
    public void theNeedleTurnsToTheHeadingUntilTheScreenPauses() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ActivityController<StandardCompassActivity> controller =
                Robolectric.buildActivity(StandardCompassActivity.class).setup();
        ImageView needle = controller.get().findViewById(R.id.compass);

        // Lying flat with magnetic north to the left: the phone heads east.
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        // The field's horizontal part points along -x, so north is to the left and the phone's top
        // points east, a heading of 90 degrees. The needle is expected to turn by minus the
        // heading, so north stays put, within half a degree.
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f);
        assertEquals(-90f, needle.getRotation(), 0.5f);

        controller.pause();
        // Pausing must unregister every sensor listener; one left registered would keep turning
        // the needle while the screen is hidden.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.stop();
    }

    @Test
    public void theCameraScreensShowThePreviewAndAskForTheCamera() {
        // The same checks run on all three camera screens, which must each implement
        // SurfaceHolder.Callback and use the cv_cemera surface.
        for (Class<? extends Activity> screen : Arrays.asList(CameraModeCompassActivity.class,
                TelescopeCompassActivity.class, NightModeCompassActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // setup has already asked for the camera permission.
            assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.CAMERA));
            SurfaceView surface = activity.findViewById(R.id.cv_cemera);
            SurfaceHolder holder = surface.getHolder();
            SurfaceHolder.Callback callback = (SurfaceHolder.Callback) activity;
            assertTrue(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().contains(callback));

            // The fake surface never calls back by itself, so the test creates the surface and
            // gives it a 1080 by 1920 size.
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1080, 1920);
            Camera camera = ReflectionHelpers.getField(activity, "camera");
            // The screen's simple name is the failure message, so a failing run shows which screen
            // did not start its preview.
            assertTrue(screen.getSimpleName(), shadowOf(camera).isPreviewing());
            // The preview must draw into the same holder the surface gave to the callbacks.
            assertEquals(holder, shadowOf(camera).getPreviewDisplay());
            callback.surfaceDestroyed(holder);
        }
    }

    /** The device's camera service: it opens the camera only for an app that holds the permission. */
    @Implements(Camera.class)
    public static class CameraNeedsPermission extends ShadowCamera {

        @Implementation
        protected static Camera open() {
            // Checks the permission at the moment of opening, so a grant made later in the test
            // lets the next open succeed.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // With the permission held, it falls back to Robolectric's normal fake camera.
            return ShadowCamera.open();
        }
    }

    @Test
    @Config(shadows = CameraNeedsPermission.class)
    public void theCameraScreensWaitForTheCameraPermissionThenOpenTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // With a flash reported present, the night screen's refusal below can only come from the
        // missing camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        for (Class<? extends Activity> screen : Arrays.asList(CameraModeCompassActivity.class,
                TelescopeCompassActivity.class, NightModeCompassActivity.class)) {
            // The permission is denied again at the start of each loop, because the grant at the
            // end of the previous loop would otherwise carry over.
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity activity = controller.get();
            SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.cv_cemera)).getHolder();
            SurfaceHolder.Callback callback = (SurfaceHolder.Callback) activity;
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1080, 1920);
            // Without the permission the surface callbacks leave camera null instead of failing
            // the screen.
            assertNull(ReflectionHelpers.getField(activity, "camera"));
            if (activity instanceof NightModeCompassActivity) {
                activity.findViewById(R.id.ic_flash_on).performClick();
                assertEquals("Flash not allow", ShadowToast.getTextOfLatestToast());
            }

            // The user grants the camera, and the screen comes back with it.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // The screen opens the camera again on resume, so a pause and resume after the grant
            // must fill the field.
            controller.pause().resume();
            assertNotNull(screen.getSimpleName(), ReflectionHelpers.getField(activity, "camera"));
        }
    }

    @Test
    public void theTorchTogglesWithAFlashAndIsRefusedWithout() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        NightModeCompassActivity night = Robolectric.buildActivity(NightModeCompassActivity.class).setup().get();
        ImageView torch = night.findViewById(R.id.ic_flash_on);
        Camera camera = ReflectionHelpers.getField(night, "camera");
        // The first tap sets torch mode and the on icon, and the second returns both to off, so
        // the state alternates on each tap.
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, shadowOf(torch.getDrawable()).getCreatedFromResId());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_off, shadowOf(torch.getDrawable()).getCreatedFromResId());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        // With no flash reported, a new night screen shows an alert titled Error at start, and
        // tapping the torch still gives only the refusal toast.
        night = Robolectric.buildActivity(NightModeCompassActivity.class).setup().get();
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Error", title.getText().toString());
        night.findViewById(R.id.ic_flash_on).performClick();
        assertEquals("Flash not allow", ShadowToast.getTextOfLatestToast());
    }
}
