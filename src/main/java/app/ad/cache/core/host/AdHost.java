package app.ad.cache.core.host;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.cache.config.AdItem;
import app.ad.cache.util.AdSdkUtils;
import env.app.global.holder.AppHolder;
import stats.Analytics;

/**
 * What the ad layer asks of the app: the report channel, the install time and the default ad
 * units per cache type.
 */
public class AdHost {
    public static final AdHost INSTANCE = new AdHost();

    private AdHost() {
    }

    public void report(String event, String value) {
        Analytics.getInstance().onEvent(event, value);
    }

    public long getInstallTime() {
        try {
            return AppHolder.context.getPackageManager()
                    .getPackageInfo(AppHolder.context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** The units loaded for a type when the config names none; one group, loaded together. */
    public List<AdItem> getDefaultAdItems(String type) {
        switch (type) {
            case "reward":
                return new ArrayList<>(Arrays.asList(
                        new AdItem(AdSdkUtils.SDK_CSJ, "csj_reward_1", 30),
                        new AdItem(AdSdkUtils.SDK_GDT, "gdt_reward_1", 25),
                        new AdItem(AdSdkUtils.SDK_GM, "gm_reward_1", 20)));
            case "banner":
                return new ArrayList<>(Arrays.asList(new AdItem(AdSdkUtils.SDK_CSJ, "csj_banner_1", 12)));
            case "splash":
                return new ArrayList<>(Arrays.asList(new AdItem(AdSdkUtils.SDK_CSJ, "csj_splash_1", 20)));
            default:
                return new ArrayList<>();
        }
    }
}
