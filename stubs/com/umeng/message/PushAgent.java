/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here. It keeps this
 * device's aliases (alias type to alias) as the push server would; deleting one that is not bound
 * fails, as Umeng reports it.
 */
package com.umeng.message;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushAgent {
    public static PushAgent instance;
    public final Map<String, String> aliases = new ConcurrentHashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = alias != null && type != null && aliases.remove(type, alias);
        if (callback != null) {
            callback.onMessage(removed, removed ? "success" : "alias not bound");
        }
    }
}
