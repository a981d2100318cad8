/*
 * Holds the three arguments of one authorization call, fixed at construction. Running the task
 * does not authorize by itself: it queues manager.authorize on the shared io pool and returns at
 * once.
 */
package app.withdraw;

import android.app.Activity;

import core.lib.business.global.thread.ThreadPools;
import lib.core.feature.auth.AliAuthManager;

/**
 * Starts the Alipay authorization; the work itself runs on a background thread.
 */
public class AliAuthTask implements Runnable {
    public final AliAuthManager manager;
    public final Activity activity;
    public final AliAuthManager.AuthCallback callback;

    public AliAuthTask(AliAuthManager manager, Activity activity, AliAuthManager.AuthCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        ThreadPools.io.execute(new Runnable() {
            @Override
            public void run() {
                // authorize is entered on a pool thread, not the one that called run, with the
                // activity and callback captured at construction.
                manager.authorize(activity, callback);
            }
        });
    }
}
