/*
 * Stand-in for the counting service of the step-counter library com.today.step.lib. It listens
 * to the device's step counter sensor, keeps today's count in StepProvider (row _id 1) and
 * broadcasts the day's total under the action getStepAction(), with the int extra "step", to the
 * app's own package.
 */
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

public class TodayStepService extends Service implements SensorEventListener {
    public SensorManager sensorManager;

    /** the action of the step broadcast */
    public static String getStepAction() {
        return "com.today.step.lib.ACTION_STEP_CHANGED";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            onCounter((int) event.values[0]);
        }
    }

    /**
     * The sensor counts from boot. The first value of a day is that day's base; after a reboot the
     * base moves so that today's count goes on from where it was.
     */
    public void onCounter(int counter) {
        SharedPreferences prefs = getSharedPreferences("today_step", MODE_PRIVATE);
        String today = StepProvider.today();
        int base = prefs.getInt("base", counter);
        if (!today.equals(prefs.getString("day", null))) {
            base = counter;
        } else if (counter < prefs.getInt("last", 0)) {
            base = counter - prefs.getInt("counted", 0);
        }
        int counted = counter - base;
        prefs.edit().putString("day", today).putInt("base", base).putInt("last", counter)
                .putInt("counted", counted).apply();
        StepProvider.updateStep(this, counted, "_id = 1");
        Intent intent = new Intent(getStepAction());
        intent.putExtra("step", StepProvider.getTodayStep(this));
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
