/*
 * Shows toasts by posting them to the main handler, so any thread may call them. All the
 * single-argument forms use the application context and a short duration.
 */
package core.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import env.app.global.holder.AppHolder;
import lib.core.framework.thread.MainHandler;

/**
 * Short toasts from any thread, and the network check that callers make before a request.
 */
public class ToastUtils {

    public static void showToast(final Context context, final String text, final int duration) {
        // Toasts need a looper thread, so the toast is built and shown inside the posted task, not
        // on the caller's thread.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static void showToast(String text) {
        showToast(AppHolder.context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The resource is resolved against the application context at call time.
     */
    public static void showToast(int resId) {
        showToast(AppHolder.context.getString(resId));
    }

    /**
     * Plain aliases of showToast.
     */
    public static void toast(String text) {
        showToast(text);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void toastRes(int resId) {
        showToast(resId);
    }

    public static void showResToast(int resId) {
        showToast(resId);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        // The service may be null, which counts as no network.
        ConnectivityManager manager = (ConnectivityManager) AppHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no active network, or when it exists but is not connected.
        return info != null && info.isConnected();
    }
}
