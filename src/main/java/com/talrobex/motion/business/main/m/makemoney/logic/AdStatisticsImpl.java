package com.talrobex.motion.business.main.m.makemoney.logic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stats.Analytics;

/**
 * The statistics of one ad scene (a banner, or a reward video and the page it plays on), named by
 * adType: the scene's key, a task id or an H5 game's ad type. Each instance has its own trace id,
 * kept when it is passed to the video page.
 */
public class AdStatisticsImpl implements Parcelable {
    public final String adType;
    public final String traceId;

    public static class EventInfo {
        public final String category;
        public final String eventPrefix;

        public EventInfo(String category, String eventPrefix) {
            this.category = category;
            this.eventPrefix = eventPrefix;
        }
    }

    // the scenes with their own event names; any other is reported under its adType
    private static final Map<String, EventInfo> EVENTS = new HashMap<>();

    static {
        EVENTS.put("home_bottom_banner", new EventInfo("home", "bottom_banner"));
        EVENTS.put("home_step", new EventInfo("home", "step"));
        EVENTS.put("zq_chifan", new EventInfo("home", "meal"));
        EVENTS.put("sign_in", new EventInfo("make_money", "sign_in"));
    }

    public AdStatisticsImpl(String adType) {
        this(adType, UUID.randomUUID().toString());
    }

    private AdStatisticsImpl(String adType, String traceId) {
        this.adType = adType;
        this.traceId = traceId;
    }

    public static EventInfo findEventInfo(String adType) {
        return adType == null ? null : EVENTS.get(adType);
    }

    public String getEventCategory() {
        EventInfo info = findEventInfo(adType);
        return info != null ? info.category : adType;
    }

    /** The reward page's event name; its show is this plus "_show". */
    public String getEventName() {
        EventInfo info = findEventInfo(adType);
        return info != null ? info.eventPrefix + "_reward_page" : "video_page";
    }

    /** The source an ad loader reports its shows under. */
    public String getSource() {
        return adType;
    }

    /** What the scene pays out: cash for the cash game, coins for the rest. */
    public String getCurrency() {
        return "ttlxj_ad".equals(adType) ? "cash" : "coin";
    }

    public String getTraceId() {
        return traceId;
    }

    public void reportShow() {
        EventInfo info = findEventInfo(adType);
        Analytics.getInstance().onEvent(getEventCategory(), (info != null ? info.eventPrefix : adType) + "_show");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adType);
        dest.writeString(traceId);
    }

    public static final Creator<AdStatisticsImpl> CREATOR = new Creator<AdStatisticsImpl>() {
        @Override
        public AdStatisticsImpl createFromParcel(Parcel source) {
            return new AdStatisticsImpl(source.readString(), source.readString());
        }

        @Override
        public AdStatisticsImpl[] newArray(int size) {
            return new AdStatisticsImpl[size];
        }
    };
}
