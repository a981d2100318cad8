package app.config.function.update.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import app.config.function.update.UpdateChecker;
import env.app.global.holder.AppHolder;

/**
 * Downloads the new apk with the system's DownloadManager and opens the installer when it is
 * done. The receiver is registered on the app context from start until the download completes;
 * while it is, the checker holds this downloader (the settings screen unregisters it on close).
 */
public class UpdateDownloader {
    public final UpdateChecker checker;
    public long downloadId = -1;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            AppHolder.context.unregisterReceiver(this);
            if (checker.downloader == UpdateDownloader.this) {
                checker.downloader = null;
            }
            Uri apk = manager().getUriForDownloadedFile(downloadId);
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppHolder.context.startActivity(install);
            }
        }
    };

    public UpdateDownloader(UpdateChecker checker) {
        this.checker = checker;
    }

    public DownloadManager manager() {
        return (DownloadManager) AppHolder.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void start(String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = manager().enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast comes from the system, so the receiver has to be exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppHolder.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            AppHolder.context.registerReceiver(receiver, filter);
        }
    }
}
