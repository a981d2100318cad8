package app.ad.cache.bridge.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ad.cache.config.AdItem;
import app.ad.cache.model.AdConfigManager;
import app.ad.cache.model.CachedAd;
import app.ad.cache.util.AdSdkUtils;
import lib.app.framework.utils.log.AppLogger;

/**
 * One load of a cache type: the groups of ad units are tried in order, the units of a group all at
 * once. When a group has answered, its ads are handed on highest cpm first. A foreground load
 * (loadedCurConfig) stops after the first group that yields an ad; a background fill goes on until
 * it has maxCacheCount ads. onAllFailed comes when no ad loaded; onTaskEnd always comes last. All
 * callbacks run on the main thread.
 */
public class AdLoadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onAdLoaded(CachedAd ad);

        void onAllFailed(int errorCode, String errorMessage);

        void onTaskEnd();
    }

    public static class Builder {
        public List<List<AdItem>> adList;
        public Context context;
        public String loadingScene;
        public boolean loadedCurConfig;
        public int maxCacheCount;
        public boolean filterTrashUser;
        public Callback callback;

        public AdLoadTask build() {
            return new AdLoadTask(this);
        }
    }

    public final Builder params;
    public int groupIndex = -1;
    public int pending;
    public int loadedCount;
    public final List<CachedAd> groupAds = new ArrayList<>();
    public int lastCode = -1;
    public String lastMessage = "no ad unit";

    AdLoadTask(Builder params) {
        this.params = params;
    }

    public void start() {
        MAIN.post(() -> {
            if (params.filterTrashUser) {
                // flagged users are served no ads at all
                lastCode = -2;
                lastMessage = "trash user";
                end();
            } else {
                nextGroup();
            }
        });
    }

    private void nextGroup() {
        groupIndex++;
        if (params.adList == null || groupIndex >= params.adList.size()) {
            end();
            return;
        }
        List<AdItem> group = params.adList.get(groupIndex);
        if (group.isEmpty()) {
            nextGroup();
            return;
        }
        groupAds.clear();
        pending = group.size();
        for (AdItem item : group) {
            AdSdkUtils.load(params.context, item, params.loadingScene, new AdSdkUtils.LoadListener() {
                @Override
                public void onLoaded(CachedAd ad) {
                    ad.expireAt = SystemClock.elapsedRealtime()
                            + AdConfigManager.Holder.INSTANCE.getEffectiveTime(params.loadingScene);
                    groupAds.add(ad);
                    onAnswer();
                }

                @Override
                public void onFailed(int code, String message) {
                    AppLogger.debug("ad_cache", "load failed " + item + " " + code + " " + message);
                    lastCode = code;
                    lastMessage = message;
                    onAnswer();
                }
            });
        }
    }

    private void onAnswer() {
        if (--pending > 0) {
            return;
        }
        Collections.sort(groupAds, (a, b) -> Integer.compare(b.cpm, a.cpm));
        for (CachedAd ad : groupAds) {
            if (!params.loadedCurConfig && params.maxCacheCount > 0 && loadedCount >= params.maxCacheCount) {
                ad.destroy();
                continue;
            }
            loadedCount++;
            params.callback.onAdLoaded(ad);
        }
        boolean enough = params.loadedCurConfig ? loadedCount > 0
                : loadedCount >= Math.max(1, params.maxCacheCount);
        if (enough) {
            end();
        } else {
            nextGroup();
        }
    }

    private void end() {
        if (loadedCount == 0) {
            params.callback.onAllFailed(lastCode, lastMessage);
        }
        params.callback.onTaskEnd();
    }
}
