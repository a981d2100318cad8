package com.talrobex.motion.init;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.message.PushAgent;

/**
 * Tells push that the app started, off the splash page, then stops.
 */
public class UmengInitHelperService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAgent.getInstance(this).onAppStart();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
