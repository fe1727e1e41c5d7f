/*
 * Turns rotation-vector sensor events into angle changes for an AngleListener. The registered flag
 * makes repeated register or unregister calls do nothing. The first event after registering only
 * stores its rotation matrix. Each later event reports angles relative to that stored matrix,
 * which stays until unregister clears it.
 */
package app.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class RotationSensorListener implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor sensor;
    public AngleListener listener;

    public float[] lastRotation;

    public boolean registered = false;

    public RotationSensorListener(Context context, AngleListener callback, int type) {
        this.listener = callback;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    public void register() {
        if (registered) return;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        registered = true;
    }

    public void unregister() {
        if (!registered) return;
        sensorManager.unregisterListener(this);
        registered = false;
        lastRotation = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A fresh 9-element array is made for every event, so the reference matrix held in
        // lastRotation is not overwritten by later events.
        float[] rotation = new float[9];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        if (lastRotation == null) {
            lastRotation = rotation;
            return;
        } else {
            float[] diffAngles = new float[3];
            // diffAngles receives three angles, in radians, for the rotation of the current matrix
            // relative to lastRotation.
            SensorManager.getAngleChange(diffAngles, rotation, lastRotation);
            listener.onAngleChanged(diffAngles);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface AngleListener {
        void onAngleChanged(float[] diffAngles);
    }
}
