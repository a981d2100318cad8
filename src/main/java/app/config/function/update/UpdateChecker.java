package app.config.function.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.health.jbym2oju2gh.R;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import app.config.function.dialog.UpdateDialog;
import app.config.function.update.download.UpdateDownloader;
import core.kit.ToastUtils;
import core.lib.business.global.thread.ThreadPools;
import env.app.global.holder.AppHolder;
import framework.net.BaseRequest;
import lib.core.framework.net.request.StatReporter;
import user.api.ServerConfig;

/**
 * Asks the backend ("updateCheck") whether a newer version than the installed one is out. The
 * settings screen sets context, shows progressDialog and posts checkRunnable; the reply either
 * closes the dialog with a toast or shows the new version, whose "update" starts the download.
 * checking stays set from the tap until the reply is handled.
 */
public class UpdateChecker {
    public Context context;
    public final AtomicBoolean checking = new AtomicBoolean();
    public AsyncTask checkTask;
    public UpdateDialog progressDialog;
    public UpdateDownloader downloader;

    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkTask = new CheckTask(UpdateChecker.this).executeOnExecutor(ThreadPools.io);
        }
    };

    public static int installedVersionCode() {
        try {
            PackageInfo info = AppHolder.context.getPackageManager().getPackageInfo(AppHolder.context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Takes the backend's reply (null when it could not be reached). */
    public void onChecked(JSONObject reply) {
        checkTask = null;
        checking.set(false);
        // A reply that comes after the settings screen closed shows nothing.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        JSONObject data = reply == null ? null : reply.optJSONObject("data");
        if (reply == null || reply.optInt("errno", -1) != 0 || data == null) {
            dismiss();
            ToastUtils.showToast(R.string.network_send_error);
        } else if (!data.optBoolean("has_update")) {
            dismiss();
            ToastUtils.showToast(R.string.update_latest);
        } else {
            final String url = data.optString("url");
            final String name = data.optString("version_name");
            String message = AppHolder.context.getString(R.string.update_found, name, data.optString("changes"));
            progressDialog.showUpdate(message, new Runnable() {
                @Override
                public void run() {
                    downloader = new UpdateDownloader(UpdateChecker.this);
                    downloader.start(url, AppHolder.context.getString(R.string.app_name) + " " + name);
                    ToastUtils.showToast(R.string.update_downloading);
                }
            });
        }
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The request, sent on a background thread; the reply is handled on the main thread. */
    public static class CheckTask extends AsyncTask<Void, Void, JSONObject> {
        public final UpdateChecker checker;

        public CheckTask(UpdateChecker checker) {
            this.checker = checker;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            return StatReporter.postSync(null, ServerConfig.apiUrl, new BaseRequest() {
                @Override
                public String getEndpoint() {
                    return "updateCheck";
                }

                @Override
                public JSONObject buildRequestBody() {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("version_code", installedVersionCode());
                    } catch (Exception ignored) {
                    }
                    return body;
                }
            });
        }

        @Override
        protected void onPostExecute(JSONObject reply) {
            checker.onChecked(reply);
        }

        @Override
        protected void onCancelled() {
            // A newer check has taken over; it resets checking itself.
        }
    }
}
