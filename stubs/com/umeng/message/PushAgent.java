/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here. It registers the
 * device for a channel and keeps the device's aliases (alias type to alias) as the push server
 * would; binding one before registering, or deleting one that is not bound, fails as Umeng
 * reports it.
 */
package com.umeng.message;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushAgent {
    public static PushAgent instance;
    public final Map<String, String> aliases = new ConcurrentHashMap<>();
    /** the channel the device registered under, null before register */
    public String registeredChannel;
    public int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(String channel) {
        registeredChannel = channel == null ? "" : channel;
    }

    public void onAppStart() {
        appStarts++;
    }

    /** Binds the alias of a type; a device has one alias per type. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean added = registeredChannel != null && alias != null && type != null;
        if (added) {
            aliases.put(type, alias);
        }
        if (callback != null) {
            callback.onMessage(added, added ? "success" : "not registered");
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = alias != null && type != null && aliases.remove(type, alias);
        if (callback != null) {
            callback.onMessage(removed, removed ? "success" : "alias not bound");
        }
    }
}
