/*
 * Keeps per-key lists of preloaded ads, hands them out, and loads new ones when none fit.
 * getFilteredList picks the configured groups of ad items for a key. fillCache runs an
 * asynchronous load task that appends each loaded ad to cacheByType, while loadAndWait blocks its
 * caller until the first ad arrives and sends later ones to the same cache. pollCached drops null
 * and expired entries and takes the head of a list. getAd and loadFromCache try several slot keys
 * through pollCached, and both call refillIfEmpty after a hit. The private constructor leaves
 * Holder.INSTANCE as the one instance made here, so every caller of it shares the same map.
 */
package app.ad.cache.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.ad.cache.bridge.loader.AdLoadTask;
import app.ad.cache.config.AdBundle;
import app.ad.cache.config.AdItem;
import app.ad.cache.config.AdSortStrategy;
import app.ad.cache.core.host.AdHost;
import app.ad.cache.gm.GmAdHelper;
import app.ad.cache.model.AdConfigManager;
import app.ad.cache.model.CachedAd;
import app.ad.cache.util.AdSdkUtils;
import lib.app.framework.utils.log.AppLogger;
import app.base.ToastUtils;
import lib.infra.app.base.util.CollectionUtils;
import env.app.global.holder.AppHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class AdCacheManager {

    /**
     * Maps a key (a slot type or loading scene) to its ads in arrival order; pollCached takes from
     * index 0, so the oldest surviving ad goes out first. CopyOnWriteArrayList lets pollCached
     * remove entries while iterating and lets callbacks append while a reader iterates.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<CachedAd>> cacheByType = new ConcurrentHashMap<>();

    private AdCacheManager() {
    }

    /**
     * Holder is initialised on first access, so the instance is created lazily and, by
     * class-initialisation rules, only once.
     */
    public static class Holder {
        public static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    /**
     * Starts an asynchronous load for loadingScene and returns at once; each ad the task delivers
     * is appended under loadingScene and reported with the _suc suffix. The groups come unsorted
     * (hasOrder false), and cpmFilter, when given, drops items before loading rather than checking
     * ads afterwards.
     */
    public void fillCache(final CpmFilter cpmFilter, final String loadingScene) {
        List<List<AdItem>> adList = getFilteredList(loadingScene, false);

        // 过滤掉不符合当前用户价值的广告
        if (cpmFilter != null) {
            // Groups whose items all fail the cpm filter are dropped, so the load task is never
            // handed an empty group. Each group is filtered in a copy, so the configured lists
            // stay as they are.
            ArrayList<List<AdItem>> newList = new ArrayList<>(adList);
            ListIterator<List<AdItem>> filterIt = newList.listIterator();
            while (filterIt.hasNext()) {
                List<AdItem> sub = new ArrayList<>(filterIt.next());
                filterIt.set(sub);
                Iterator<AdItem> itemIt = sub.iterator();
                while (itemIt.hasNext()) {
                    AdItem adItem = itemIt.next();
                    if (!cpmFilter.accept(adItem.cpm)) {
                        itemIt.remove();
                    }
                }
                if (sub.isEmpty()) {
                    filterIt.remove();
                }
            }
            adList = newList;
        }
        AdConfigManager adManager = AdConfigManager.Holder.INSTANCE;
        boolean filterEnabled = adManager.isTrashFilterEnabled();
        boolean trashUser = ToastUtils.isTrashUser();
        AppLogger.debug("ad_cache", "开始缓存");
        AppLogger.debug("ad_cache", "xxxx 开启垃圾用户过滤:" + filterEnabled + "  是否是垃圾用户:" + trashUser);
        AdLoadTask.Builder builder = new AdLoadTask.Builder();
        builder.adList = adList;
        builder.context = AppHolder.application;
        builder.loadingScene = loadingScene;
        builder.loadedCurConfig = false;
        builder.maxCacheCount = adManager.maxCacheCount;
        // Trash-user filtering is asked of the task only when the config switch is on and the
        // current user is classed as a trash user; either one alone leaves it off.
        builder.filterTrashUser = filterEnabled && trashUser;
        // Only onAdLoaded acts; failure and task end are ignored here, so a fill that loads
        // nothing leaves the list empty until refillIfEmpty or fillCache is called again.
        builder.callback = new AdLoadTask.Callback() {
            @Override
            public void onAdLoaded(CachedAd ad) {
                addToCache(ad, loadingScene);
                AppLogger.debug("ad_cache", "缓存一个广告 id:" + ad.getId() + " sdk:" + ad.sdkType
                        + " adType:" + ad.adType + " cpm:" + ad.cpm);
                // Example: adType "splash" with cpm 120 reports "splash_<sdk name>_120_suc".
                AdHost.INSTANCE.report("hierarchy",
                        String.format(Locale.getDefault(),
                                "%s_%s_%d_suc",
                                ad.adType,
                                AdSdkUtils.getSdkName(ad.sdkType),
                                ad.cpm));
            }

            @Override
            public void onAllFailed(int errorCode, String errorMessage) {
            }

            @Override
            public void onTaskEnd() {
            }
        };
        // start() returns without waiting; results arrive only through the callback above.
        builder.build().start();
    }

    /**
     * Starts a fill only when the key's list is missing or empty; expired entries still count as
     * content, so a list holding only expired ads is not refilled until pollCached has removed
     * them.
     */
    public void refillIfEmpty(final CpmFilter cpmFilter, final String loadingScene) {
        if (CollectionUtils.isEmpty(cacheByType.get(loadingScene))) {
            fillCache(cpmFilter, loadingScene);
        }
    }

    /**
     * 读广告，按顺序读出来的
     *
     * @param cpmFilter 过滤器 过滤不符合cpm要求的广告 可以为null
     * @param key       广告key
     * @return 对应key的广告
     */
    @Nullable
    public CachedAd pollCached(CpmFilter cpmFilter, String key) {
        AppLogger.debug("ad_cache", "开始读缓存type " + key);

        CopyOnWriteArrayList<CachedAd> cachedList = cacheByType.get(key);
        // A key never filled, or already drained, returns null without any removal or reporting.
        if (CollectionUtils.isEmpty(cachedList)) {
            return null;
        }
        AppLogger.debug("ad_cache", "缓存list " + cachedList);

        // 判断缓存是否过期，过期直接删除
        for (CachedAd ad : cachedList) {
            // The for loop walks the snapshot taken when it began, so removing null or expired
            // entries here does not disturb the iteration.
            if (ad == null) {
                cachedList.remove(null);
                continue;
            }
            if (!ad.isValid()) {
                // 判断广告是否过期
                if (ad.sdkType == AdSdkUtils.SDK_GM) {
                    // Ads with sdkType SDK_GM are logged through GmAdHelper and reported under the
                    // sdk name for GmAdHelper.getSdkType(0) with an _expire_gm suffix.
                    GmAdHelper.log("缓存已过期 " + ad.adType + " " + ad.getId());
                    AdHost.INSTANCE.report("hierarchy", String.format(Locale.getDefault(),
                            "%s_%s_%d_expire_gm", ad.adType,
                            AdSdkUtils.getSdkName(GmAdHelper.getSdkType(0)), ad.cpm));
                } else {
                    AppLogger.debug("ad_cache", "缓存已过期 " + ad.adType + " " + ad.getId());
                    AdHost.INSTANCE.report("hierarchy", String.format(Locale.getDefault(),
                            "%s_%s_%d_expire",
                            ad.adType,
                            AdSdkUtils.getSdkName(ad.sdkType), ad.cpm));
                }
                // Expired ads are removed and reported whether or not they would have passed
                // cpmFilter.
                cachedList.remove(ad);
            }
        }

        // 过期的全删除了
        if (CollectionUtils.isEmpty(cachedList)) {
            AppLogger.debug("ad_cache", "缓存已空");
            return null;
        }

        // Any exception from here on, for example the list being emptied by another thread before
        // remove(0), ends in the final return null.
        try {
            if (cpmFilter == null) {
                // Without a filter the head is removed by index and returned, whatever its cpm.
                CachedAd head = cachedList.remove(0);
                AppLogger.debug("ad_cache", "没有filter 返回" + head.getId());
                return head;
            }
            // 按顺序，判断广告是否符合filter，取第0个，符合返回，不符合返回null
            CachedAd cachedAd = cachedList.get(0);
            // Only the head is tested. If it fails the filter, null is returned and the ad stays
            // cached, even when a later ad would pass.
            // Removed by identity, so an ad another thread took first is not handed out twice.
            if (cpmFilter.accept(cachedAd.cpm) && cachedList.remove(cachedAd)) {
                AppLogger.debug("ad_cache", "返回" + cachedAd.getId());
                return cachedAd;
            } else {
                AppLogger.debug("ad_cache", "不满足filter");
                return null;
            }
        } catch (Exception e) {
        }
        // list中有但是凑不够需求
        return null;
    }

    /**
     * 获取一个广告，有缓存直接返回，没缓存就load一个
     * 不能在main里面跑
     *
     * @param cpmFilter cpm过滤
     * @param ad        需要的广告配置
     * @param context   用于加载ad的
     * @return 已经加载好的ad
     */
    @WorkerThread
    @Nullable
    public CachedAd getAd(@Nullable CpmFilter cpmFilter, AdBundle ad, Context context) {
        // 找到这个ad的id
        AdBundle.Slot target = ad.getPreferredSlot();
        // With no preferred slot there is nothing to look up or load, so null is returned before
        // any cache access.
        if (target == null) {
            return null;
        }
        String adID = target.getType();

        // 拿到需要的广告位的缓存有效时间
        AdConfigManager adManager = AdConfigManager.Holder.INSTANCE;
        long splashEffectiveTime = adManager.getSplashEffectiveTime();
        long commonEffectiveTime = adManager.getCommonEffectiveTime();

        // 需要的有效时长,0代表不需要缓存
        boolean notCache = ("splash".equals(adID) && splashEffectiveTime == 0) ||
                commonEffectiveTime == 0;
        // splash是开屏页使用的广告
        AppLogger.debug("ad_cache", "splashEffectiveTime = " + splashEffectiveTime
                + " commonEffectiveTime = " + commonEffectiveTime
                + (notCache ? " 缓存时间为0,只加载一个广告即可" : ""));
        // Example: with commonEffectiveTime 0 every key takes this branch, splash included; with
        // commonEffectiveTime 30000 and splashEffectiveTime 0 only the splash key does. The key's
        // list is replaced with an empty one, and one ad is loaded synchronously with needCache
        // false, so no refill runs when that task ends.
        if (notCache) {
            // 不需要缓存，同步加载一个
            cacheByType.put(adID, new CopyOnWriteArrayList<CachedAd>());
            return loadAndWait(cpmFilter, context, adID, false);
        }

        // 遍历配置的广告列表
        List<AdBundle.Slot> adList = ad.getSlots();
        int count = adList.size();

        // used[k] marks slot k as already polled, so the fallback loop never polls the same slot
        // twice.
        boolean[] used = new boolean[count];

        // 全部标记为未使用
        for (int i = 0; i < count; i++) {
            used[i] = false;
        }

        AppLogger.debug("ad_cache", "广告list " + adList);

        // 优先使用的广告设置为已用
        int i = adList.indexOf(target);
        // The preferred slot must appear in getSlots(). Example: slots [A, B, C] with B preferred
        // give used = [false, true, false]; B is polled first, then A, then C, stopping at the
        // first hit.
        used[i] = true;

        // 通过缓存拿广告
        CachedAd cache = pollCached(cpmFilter, adID);
        // The scan restarts at index 0 and visits slots in getSlots() order, skipping the
        // preferred one polled above.
        i = 0;
        // Each pass polls at most one new slot; the loop ends on the first hit or once every slot
        // is used. Slots that share a type are each polled in turn.
        while (cache == null && i < count) {
            AppLogger.debug("ad_cache", adID + "没有缓存 取下一个type");

            // 跳过已用过的
            while (i < count && used[i]) {
                i++;
            }

            if (i >= count) {
                break;
            }

            // 标记一下,防止又选同一个
            used[i] = true;
            // 再次获取广告缓存
            adID = adList.get(i).getType();
            // Fallback slots are checked with the same cpmFilter as the preferred one.
            cache = pollCached(cpmFilter, adID);
            i++;
        }

        // 没有广告缓存 需要去加载广告
        if (cache == null) {
            // On a full miss the load targets the preferred slot's type, not the last key polled,
            // and needCache true refills that key once the task ends.
            AppLogger.debug("ad_cache", "全部没有缓存 按" + target.getType() + "去加载");
            return loadAndWait(cpmFilter, context, target.getType(), true);
        } else {
            // 从缓存拿出来的
            AppLogger.debug("ad_cache", "使用缓存去展示 " + cache.adType + " id:" + cache.getId()
                    + " cpm:" + cache.cpm);
            // The refill is keyed by the returned ad's adType, which this method does not check
            // against the key the ad was polled from.
            refillIfEmpty(cpmFilter, cache.adType);
            // false marks an ad served from cache; loadAndWait sets true on a freshly loaded one.
            cache.realTimeLoaded = false;
            return cache;
        }
    }

    /**
     * 获取广告id列表，依次尝试黄金广告id、新用户id、老用户id，都没有时使用默认列表
     *
     * @return 每一项都是有序的广告列表（根据不同的策略排序）
     */
    public final List<List<AdItem>> getFilteredList(String id, boolean hasOrder) {
        // Fallback order: gold groups while the key's show count is below maxShowTimes, then
        // new-user groups if the install time is within newUserHours, then old-user groups, then
        // one group built from AdHost's default items. Sorting happens only when hasOrder is true,
        // using sortStrategy's rule for the chosen tier, or sortDefault when no strategy is set.
        AdConfigManager adManager = AdConfigManager.Holder.INSTANCE;
        List<List<AdItem>> newIds;
        if (!adManager.enabled) {
            // 没开逻辑，返回空列表
            newIds = Collections.emptyList();
        } else {
            int adShowedTimes = adManager.getShowTimes(id);
            AppLogger.debug("ad_log", id + "： 已经显示了" + adShowedTimes + "次");

            List<List<AdItem>> newUserIds = null;
            List<List<AdItem>> ids;
            // 没有超过最大展示次数，使用黄金广告id
            if (adShowedTimes < adManager.maxShowTimes) {
                ids = adManager.goldAdIds.get(id);
                // 判断是否需要排序
                if (hasOrder) {
                    AdSortStrategy strategy = adManager.sortStrategy;
                    if (!CollectionUtils.isEmpty(ids)) {
                        if (strategy == null) {
                            ids = AdSortStrategy.sortDefault(ids);
                        } else {
                            ids = strategy.sort(strategy.goldRule, id, ids);
                        }
                    }
                }
            } else {
                // At or above maxShowTimes the gold tier is skipped entirely.
                ids = null;
            }
            if (CollectionUtils.isEmpty(ids)) {
                // 判断是否为新用户
                long mtsInstall = AdHost.INSTANCE.getInstallTime();
                // Example: newUserHours 24 gives a window of 86,400,000 ms; Math.abs also counts
                // an install time up to that far in the future.
                if (Math.abs(System.currentTimeMillis() - mtsInstall) <= adManager.newUserHours * 60 * 60 * 1000L) {
                    AppLogger.debug("ad_log", "是新用户");
                    // 使用新用户加载的广告
                    newUserIds = adManager.newUserAdIds.get(id);
                    // 判断是否需要排序
                    if (hasOrder) {
                        AdSortStrategy strategy = adManager.sortStrategy;
                        if (!CollectionUtils.isEmpty(newUserIds)) {
                            if (strategy == null) {
                                newUserIds = AdSortStrategy.sortDefault(newUserIds);
                            } else {
                                newUserIds = strategy.sort(strategy.newUserRule, id, newUserIds);
                            }
                        }
                    }
                }

                // 保底使用老用户id去加载广告
                if (CollectionUtils.isEmpty(newUserIds)) {
                    AppLogger.debug("ad_log", "使用老用户id：" + id);
                    // Old-user groups are used whenever the new-user tier gave nothing, including
                    // when the user is not new.
                    ids = adManager.oldUserAdIds.get(id);
                    // 判断是否需要排序
                    if (hasOrder) {
                        AdSortStrategy strategy = adManager.sortStrategy;
                        if (!CollectionUtils.isEmpty(ids)) {
                            ids = strategy == null ? AdSortStrategy.sortDefault(ids)
                                    : strategy.sort(strategy.oldUserRule, id, ids);
                        }
                    }
                } else {
                    AppLogger.debug("ad_log", "使用新用户id： " + id);
                    ids = newUserIds;
                }
            } else {
                AppLogger.debug("ad_log", "使用黄金广告id： " + id);
            }
            if (CollectionUtils.isEmpty(ids)) {
                newIds = new ArrayList<>();
            } else {
                // The chosen tier is copied into a new outer list, so callers can change that list
                // without touching the config map; the inner groups are still the same objects.
                newIds = new ArrayList<>(ids);
            }
        }
        // Reached when the feature is disabled or every tier was empty. The result then holds
        // exactly one group, which is empty if AdHost has no defaults, so the returned outer list
        // always has at least one element.
        if (CollectionUtils.isEmpty(newIds)) {
            newIds = new ArrayList<>();
            List<AdItem> defaultList = AdHost.INSTANCE.getDefaultAdItems(id);
            newIds.add(defaultList == null ? new ArrayList<AdItem>() : new ArrayList<>(defaultList));
        }
        return newIds;
    }

    /**
     * 尝试从缓存大池子中去读一个广告。不匹配adType的id
     *
     * @param ad 用于匹配缓存中的广告id列表
     * @return 尝试去缓存中获取到的广告
     */
    @Nullable
    public CachedAd loadFromCache(AdBundle ad) {
        // Unlike getAd there is no cpm filter and no preferred slot: each distinct slot type is
        // polled, and the first hit is returned after asking for a refill of that key.
        if (ad == null || !ad.isEnabled()) {
            return null;
        }
        // The HashSet removes duplicate types, but its iteration order is unspecified, so slot
        // order in getSlots() does not decide which key is tried first.
        HashSet<String> allIdList = new HashSet<>();
        List<AdBundle.Slot> adList = ad.getSlots();
        for (AdBundle.Slot slot : adList) {
            allIdList.add(slot.getType());
        }
        AppLogger.debug("ad_cache", "检查ad " + ad + " type " + allIdList);
        for (String id : allIdList) {
            CachedAd cache = pollCached(null, id);
            if (cache != null) {
                refillIfEmpty(null, id);
                AppLogger.debug("ad_cache", "使用缓存 " + cache.getId());
                return cache;
            }
        }
        AppLogger.debug("ad_cache", "全部没有缓存");
        return null;
    }

    /**
     * 读取广告id是否存在缓存
     *
     * @param id 广告id
     * @return 是否存在
     */
    public boolean hasValidCache(String id) {
        // Read-only check: expired entries are left in place, and only pollCached removes them.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        CopyOnWriteArrayList<CachedAd> cachedList = cacheByType.get(id);
        if (CollectionUtils.isEmpty(cachedList)) {
            return false;
        }
        for (CachedAd ad : cachedList) {
            if (ad.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the key's effective time is above 0 (the splash time for "splash",
     * the common time otherwise) and the key holds no valid ad yet. Example: common time 30000
     * with an empty list gives true; one valid cached ad gives false.
     */
    public static boolean isCacheEnabled(String id) {
        if ("splash".equals(id)) {
            if (AdConfigManager.Holder.INSTANCE.getSplashEffectiveTime() <= 0 || Holder.INSTANCE.hasValidCache(id)) {
                return false;
            }
            return true;
        }
        if (AdConfigManager.Holder.INSTANCE.getCommonEffectiveTime() <= 0 || Holder.INSTANCE.hasValidCache(id)) {
            return false;
        }
        return true;
    }

    /**
     * 加载一个广告，needCache为true时加载结束后补充缓存
     *
     * @return 加载好的广告
     */
    @Nullable
    public final CachedAd loadAndWait(final CpmFilter cpmFilter, Context context,
                                      final String loadingScene, final boolean needCache) {
        // 防止外层传进来的context是null
        if (context == null) {
            AppLogger.warn("ad_cache", "shit load() ad but NPE Context");
            return null;
        }
        // 获取规定的广告列表
        List<List<AdItem>> adList = getFilteredList(loadingScene, true);
        // The latch is released once, either by the first loaded ad or by onAllFailed; the
        // one-element array carries the ad out of the callback.
        final CountDownLatch latch = new CountDownLatch(1);
        final CachedAd[] loadedAds = new CachedAd[1];

        // 开启了垃圾用户过滤并且是垃圾用户时才过滤
        boolean filterEnabled = AdConfigManager.Holder.INSTANCE.isTrashFilterEnabled();
        boolean trashUser = ToastUtils.isTrashUser();
        AppLogger.debug("ad_cache", "开始请求前台广告");
        AppLogger.debug("ad_cache", "开启垃圾用户过滤:" + filterEnabled + "  是否是垃圾用户:" + trashUser);
        // 构建广告请求参数
        AdLoadTask.Builder adLoadParams = new AdLoadTask.Builder();
        adLoadParams.adList = adList;  // 设置广告列表
        adLoadParams.context = context;   // 设置上下文
        adLoadParams.loadingScene = loadingScene;   // 设置广告场景
        adLoadParams.loadedCurConfig = true;
        adLoadParams.filterTrashUser = filterEnabled && trashUser;   // 是否过滤垃圾用户
        adLoadParams.callback = new AdLoadTask.Callback() {
            @Override
            public void onAdLoaded(CachedAd ad) {
                // 第一个广告交给调用方，之后加载到的放入缓存
                if (latch.getCount() <= 0) {
                    // Once the latch is down, each further ad from this task goes to the cache
                    // under loadingScene, as in fillCache.
                    addToCache(ad, loadingScene);
                    AppLogger.debug("ad_cache", "缓存一个广告 id:" + ad.getId() + " sdk:" + ad.sdkType
                            + " adType:" + ad.adType + " cpm:" + ad.cpm);
                    AdHost.INSTANCE.report("hierarchy",
                            String.format(Locale.getDefault(),
                                    "%s_%s_%d_suc",
                                    ad.adType,
                                    AdSdkUtils.getSdkName(ad.sdkType),
                                    ad.cpm));
                } else {
                    // The ad is stored before countDown, so the thread returning from await sees
                    // it.
                    loadedAds[0] = ad;
                    latch.countDown();
                }
            }

            @Override
            public void onAllFailed(int errorCode, String errorMessage) {
                // Releasing without storing an ad leaves loadedAds[0] null, and the method then
                // ends by returning null.
                latch.countDown();
                AppLogger.debug("ad_cache", "allTaskFailed");
            }

            @Override
            public void onTaskEnd() {
                CopyOnWriteArrayList<CachedAd> cacheList = cacheByType.get(loadingScene);
                AppLogger.debug("ad_cache", "loadAd taskEnd() needCache=" + needCache
                        + "  cacheList=" + (cacheList == null ? "null" : cacheList.size()) + "");
                // With needCache true, the scene's list is refilled through fillCache if it is
                // empty when the task ends.
                if (needCache) {
                    // 缓存为空时重新填充
                    refillIfEmpty(cpmFilter, loadingScene);
                }
            }
        };  // 设置广告回调
        // 开始加载广告
        adLoadParams.build().start();

        try {
            // Blocks the calling thread with no timeout until the latch is released, which is why
            // getAd must not run on the main thread.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        try {
            CachedAd loadedAd = loadedAds[0];
            // A fresh ad that fails cpmFilter yields null and is neither returned nor cached.
            if (cpmFilter != null && !cpmFilter.accept(loadedAd.cpm)) {
                // 不满足cpm要求
                return null;
            } else {
                loadedAd.realTimeLoaded = true;
                return loadedAd;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void addToCache(CachedAd cachedAd, String adType) {
        CopyOnWriteArrayList<CachedAd> cachedList = cacheByType.get(adType);
        if (cachedList == null) {
            // putIfAbsent keeps the first list if two threads race here, and the get that follows
            // appends to whichever list won.
            cacheByType.putIfAbsent(adType, new CopyOnWriteArrayList<CachedAd>());
            cacheByType.get(adType).add(cachedAd);
        } else {
            cachedList.add(cachedAd);
        }
    }

    /**
     * Accepts or rejects an ad by its cpm; each method here that takes a CpmFilter treats null as
     * no cpm check.
     */
    public interface CpmFilter {
        boolean accept(int cpm);
    }
}
