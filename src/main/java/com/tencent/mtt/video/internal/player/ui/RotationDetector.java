/*
 * Reports changes of display rotation to a RotationListener. Orientation-sensor events serve only
 * as a trigger to re-read the rotation from the Activity's default display. start and stop
 * register and unregister the sensor listener. release also drops the sensor manager, after which
 * start does nothing.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.common.utils.LogUtils;

public class RotationDetector implements SensorEventListener {

    interface RotationListener {
        void onRotationChanged(int oldRotation, int newRotation);
    }

    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private RotationListener listener;
    private int lastRotation = -1;

    Context context;

    public RotationDetector(Context context) {
        this.context = context;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void start() {
        if (sensorManager != null)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    public void release() {
        LogUtils.d("RotationDetector", "destroy");
        this.stop();
        sensorManager = null;
        sensor = null;
        lastRotation = -1;
    }

    @Override
    public void onSensorChanged(SensorEvent localSensorEvent) {
        LogUtils.d("RotationDetector", "onSensorChanged");
        // A context that is not an Activity never produces a callback.
        if (!(this.context instanceof Activity))
            return;

        Activity localActivity = (Activity) this.context;
        int rotation = localActivity.getWindowManager().getDefaultDisplay().getRotation();
        // Only changes are reported. Because lastRotation starts at -1, the first event reports
        // (-1, rotation), for example (-1, 0).
        if (lastRotation == rotation)
            return;

        if (listener != null)
            listener.onRotationChanged(lastRotation, rotation);

        lastRotation = rotation;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setListener(RotationListener listener) {
        this.listener = listener;
    }
}
