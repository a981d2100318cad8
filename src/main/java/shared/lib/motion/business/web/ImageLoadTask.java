/*
 * run() blocks on the network, so it belongs on a background thread. Only the final setImageBitmap
 * is posted to the main thread through MainHandler. The activity and view are held for the whole
 * download.
 */
package shared.lib.motion.business.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.app.framework.utils.log.AppLogger;
import lib.core.framework.thread.MainHandler;

/**
 * Downloads a prize picture on a background thread, scales it to the given height and sets it on
 * the view, unless the page has closed meanwhile. A failed download leaves the view as it is.
 */
public class ImageLoadTask implements Runnable {
    public final Activity activity;
    public final String url;
    public final int height;
    public final ImageView view;

    public ImageLoadTask(Activity activity, String url, int height, ImageView view) {
        this.activity = activity;
        this.url = url;
        this.height = height;
        this.view = view;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // try-with-resources closes the stream even if decoding throws. decodeStream returns
            // null for data that is not an image, which ends the task below.
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            AppLogger.warn("ImageLoadTask", url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (bitmap == null) {
            return;
        }
        if (height > 0 && bitmap.getHeight() > 0) {
            // Keeps the aspect ratio: a 300x200 picture with height 100 becomes 150x100. Math.max
            // stops a tall, narrow picture from reaching zero width; for example, 10x2000 would
            // give 0 and becomes 1.
            int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        final Bitmap image = bitmap;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // isDestroyed is checked as well because the download may outlast the page; the
                // bitmap is not set on a view of a destroyed activity.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    view.setImageBitmap(image);
                }
            }
        });
    }
}
