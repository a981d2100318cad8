/*
 * load chooses a private loader from the network code together with the cache type. Each loader
 * starts the SDK request; on success it builds the model through wrap, links the SDK's interaction
 * events to the model's event methods, sets showAction where it is needed, and then calls
 * onLoaded. SDK errors go to onFailed, and a pairing with no loader fails at once. wrap numbers
 * each ad from one shared counter, so repeated loads of the same unit still get distinct ids.
 */
package app.ad.cache.util;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.cache.config.AdItem;
import app.ad.cache.gm.GmAdHelper;
import app.ad.cache.model.CachedAd;
import app.ad.cache.model.FullScreenAd;
import app.ad.cache.model.NativeAd;
import app.ad.cache.view.AdViewWrapper;
import lib.app.framework.utils.log.AppLogger;

/**
 * The one place that talks to the ad SDKs: loads one ad unit and wraps what the SDK returns in the
 * app's model for the cache type, with the SDK's events wired to it. A "splash" is a NativeAd, a
 * "banner" an AdViewWrapper, a "reward" a FullScreenAd. Pangle serves all three; GDT and GroMore
 * serve reward videos.
 */
public class AdSdkUtils {
    /**
     * Compared against AdItem.sdkType. getSdkName turns these codes into the short names used in
     * ids and reports.
     */
    public static final int SDK_CSJ = 1;
    public static final int SDK_GDT = 2;
    public static final int SDK_BXM = 3;
    public static final int SDK_GM = 100;
    /**
     * incrementAndGet gives distinct numbers even when loads finish on different threads; the
     * first ad gets 1.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public interface LoadListener {
        void onLoaded(CachedAd ad);

        void onFailed(int code, String message);
    }

    /**
     * Any code not listed becomes "unknown", so a bad sdkType still yields a name for ids and
     * failure messages instead of null.
     */
    public static String getSdkName(int sdkType) {
        switch (sdkType) {
            case SDK_CSJ:
                return "csj";
            case SDK_GDT:
                return "gdt";
            case SDK_BXM:
                return "bxm";
            case SDK_GM:
                return "gm";
            default:
                return "unknown";
        }
    }

    /** Answers on the main thread. */
    public static void load(Context context, AdItem item, String type, LoadListener listener) {
        // Each branch needs an exact network and type pair. A CSJ item loaded as "reward" goes to
        // csjReward, while a GDT item asked for "banner" falls through to the last branch.
        if (item.sdkType == SDK_CSJ && "splash".equals(type)) {
            csjSplash(context, item, type, listener);
        } else if (item.sdkType == SDK_CSJ && "banner".equals(type)) {
            csjBanner(context, item, type, listener);
        } else if (item.sdkType == SDK_CSJ && "reward".equals(type)) {
            csjReward(context, item, type, listener);
        } else if (item.sdkType == SDK_GDT && "reward".equals(type)) {
            gdtReward(context, item, type, listener);
        } else if (item.sdkType == SDK_GM && "reward".equals(type)) {
            gmReward(context, item, type, listener);
        } else {
            // Answers synchronously, before load returns; an example message is "gdt has no banner
            // ads" with code -1. SDK_BXM has a name but no branch, so it always ends up here.
            listener.onFailed(-1, getSdkName(item.sdkType) + " has no " + type + " ads");
        }
    }

    /**
     * cpm comes from the price the SDK reports for the loaded ad, and callers pass that instead of
     * the configured item.cpm. For a GDT unit "u1" loaded seventh, id becomes "gdt_u1_7".
     */
    private static <T extends CachedAd> T wrap(T ad, AdItem item, String type, int cpm) {
        ad.sequence = SEQUENCE.incrementAndGet();
        ad.sdkType = item.sdkType;
        ad.platform = getSdkName(item.sdkType);
        ad.adUnitId = item.unitId;
        ad.adType = type;
        ad.cpm = cpm;
        ad.id = ad.platform + "_" + item.unitId + "_" + ad.sequence;
        return ad;
    }

    /**
     * The splash becomes a NativeAd. No showAction is set because NativeAd overrides show and
     * places adView in the container itself.
     */
    private static void csjSplash(Context context, final AdItem item, final String type, final LoadListener listener) {
        new TTAdNative(context).loadSplashAd(new AdSlot(item.unitId, item.cpm), new TTAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(TTSplashAd splash) {
                final NativeAd ad = wrap(new NativeAd(), item, type, splash.getECPM());
                splash.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int t) {
                        ad.shown();
                    }

                    @Override
                    public void onAdClicked(View view, int t) {
                        ad.clicked();
                    }

                    @Override
                    public void onAdSkip() {
                        ad.skipped();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // the splash is over either way; the page moves on as after a skip
                        ad.skipped();
                    }
                });
                // adView is set before onLoaded, so a page that shows the ad straight from the
                // callback finds its view. NativeAd.show returns quietly while adView is null.
                ad.adView = splash.getSplashView();
                listener.onLoaded(ad);
            }

            @Override
            public void onError(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    private static void csjBanner(Context context, final AdItem item, final String type, final LoadListener listener) {
        new TTAdNative(context).loadBannerExpressAd(new AdSlot(item.unitId, item.cpm), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first express ad in the returned list is wrapped.
                final TTNativeExpressAd banner = ads.get(0);
                final AdViewWrapper ad = wrap(new AdViewWrapper(), item, type, banner.getECPM());
                banner.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The banner's view arrives only here, after render succeeds, and
                        // showAction is what starts the render. adView is therefore null until the
                        // first show; rendered then tells the listener the view can be placed.
                        ad.adView = view;
                        ad.rendered();
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        // A render failure goes to the ad's own listener, because the load was
                        // already answered through LoadListener.
                        ad.failed(code, message);
                    }

                    @Override
                    public void onAdShow(View view, int t) {
                        ad.shown();
                    }

                    @Override
                    public void onAdClicked(View view, int t) {
                        // Clicks are only logged; AdViewHolder has no click event to forward.
                        AppLogger.debug("ad_cache", "banner click " + ad.getId());
                    }

                    @Override
                    public void onAdDismiss() {
                        ad.closed();
                    }
                });
                // Showing a banner means rendering it. Through destroyAction, CachedAd.destroy
                // also frees the SDK object, for example when AdLoadTask drops an ad beyond
                // maxCacheCount.
                ad.showAction = banner::render;
                ad.destroyAction = banner::destroy;
                listener.onLoaded(ad);
            }

            @Override
            public void onError(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    private static void csjReward(Context context, final AdItem item, final String type, final LoadListener listener) {
        new TTAdNative(context).loadRewardVideoAd(new AdSlot(item.unitId, item.cpm), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd video) {
                final FullScreenAd ad = wrap(new FullScreenAd(), item, type, video.getECPM());
                // The events are wired before onLoaded, so a show started from inside that
                // callback is already heard.
                video.setRewardAdInteractionListener(rewardEvents(ad));
                // ad.activity is read when the action runs, not when the ad loads, so the page
                // must set it before calling show.
                ad.showAction = () -> video.showRewardVideoAd(ad.activity);
                listener.onLoaded(ad);
            }

            @Override
            public void onError(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Maps TTRewardVideoAd events onto the model. Video completion sends nothing, only a verified
     * reward calls rewarded, and a video error reaches the listeners as code -1.
     */
    private static TTRewardVideoAd.RewardAdInteractionListener rewardEvents(final FullScreenAd ad) {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ad.shown();
            }

            @Override
            public void onAdVideoBarClick() {
                ad.clicked();
            }

            @Override
            public void onAdClose() {
                ad.closed();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                ad.failed(-1, "video error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (rewardVerify) {
                    ad.rewarded();
                }
            }
        };
    }

    private static void gdtReward(Context context, final AdItem item, final String type, final LoadListener listener) {
        // The model exists before the SDK object, so the callbacks can close over it. The
        // one-element array lets them reach the RewardVideoAD, which is assigned only after its
        // constructor returns.
        final FullScreenAd ad = new FullScreenAd();
        final RewardVideoAD[] video = new RewardVideoAD[1];
        video[0] = new RewardVideoAD(context, item.unitId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // wrap runs only here, so ad.id stays null until the load succeeds; onError uses
                // that to tell a failed load from a failed show.
                listener.onLoaded(wrap(ad, item, type, video[0].getECPM()));
            }

            @Override
            public void onADShow() {
                ad.shown();
            }

            @Override
            public void onADClick() {
                ad.clicked();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
                ad.rewarded();
            }

            @Override
            public void onADClose() {
                ad.closed();
            }

            @Override
            public void onError(AdError error) {
                // before the load an error is a failed load, after it a failed show
                if (ad.id == null) {
                    listener.onFailed(error.getErrorCode(), error.getErrorMsg());
                } else {
                    ad.failed(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
        // item.cpm is written to the SDK object's price field, and showAction is in place, before
        // loadAD starts the request.
        video[0].price = item.cpm;
        ad.showAction = () -> video[0].showAD(ad.activity);
        video[0].loadAD();
    }

    private static void gmReward(Context context, final AdItem item, final String type, final LoadListener listener) {
        final GMRewardAd video = new GMRewardAd(context, item.unitId);
        // The load sends the configured cpm together with the shared custom-data map from
        // GmAdHelper.
        video.loadAd(item.cpm, GmAdHelper.PARAMS, new GMRewardAd.LoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // The price arrives as text and is parsed to an int. wrap builds the id with "gm",
                // so once platform is overwritten below, an ad filled from network index 0 has an
                // id like "gm_u1_5" but platform "csj".
                final FullScreenAd ad = wrap(new FullScreenAd(), item, type, Integer.parseInt(video.getPreEcpm()));
                // the report names the network GroMore filled from
                ad.platform = getSdkName(GmAdHelper.getSdkType(video.getAdNetworkPlatformId()));
                video.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {
                        ad.shown();
                    }

                    @Override
                    public void onRewardClick() {
                        ad.clicked();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        ad.closed();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        ad.failed(-1, "video error");
                    }

                    @Override
                    public void onRewardVerify(boolean verified) {
                        if (verified) {
                            ad.rewarded();
                        }
                    }
                });
                // As in the other reward loaders, the event listener and showAction are set before
                // onLoaded.
                ad.showAction = () -> video.showRewardAd(ad.activity);
                listener.onLoaded(ad);
            }

            @Override
            public void onRewardVideoLoadFail(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }
}
