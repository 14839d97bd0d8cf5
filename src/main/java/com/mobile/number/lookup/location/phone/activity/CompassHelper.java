/*
 * Registers itself for both sensors at game rate, keeps the latest copy of each reading, and on
 * every event rebuilds a rotation matrix and takes its azimuth to turn the image. The owner must
 * set the public compassView before start(), since every usable reading writes to it.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * Turns compassView to the heading worked out from the accelerometer and the magnetic field.
 * Readings arrive between start() and stop(); stop() may run while already stopped.
 */
public class CompassHelper implements SensorEventListener {

    public ImageView compassView;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private float[] gravity;
    private float[] geomagnetic;

    public CompassHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        // Unregistering without naming a sensor drops this listener from both sensors at once, and
        // does nothing when it is not registered.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the framework may reuse an event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        // A heading needs one reading of each sensor.
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings give no matrix, as in free fall; the
        // image then keeps its last angle.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians, from -π to π, so heading runs from -180 to
            // 180; 1.571 radians gives about 90, east.
            float heading = (float) Math.toDegrees(orientation[0]);
            // The dial turns against the heading, so that its north keeps pointing north.
            compassView.setRotation(-heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
