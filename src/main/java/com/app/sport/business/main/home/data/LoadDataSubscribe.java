/*
 * Each subscription makes one blocking request for the home data. On success it parses the "data"
 * object into the helper's shared model and emits that model once, then completes. Any failure
 * ends the stream with an IOException instead.
 */
package com.app.sport.business.main.home.data;

import com.app.sport.business.main.home.model.HomeData;
import com.talrobex.motion.business.main.home.module.HomeDataHelper;

import org.json.JSONObject;

import java.io.IOException;

import framework.net.BaseRequest;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import lib.core.framework.net.request.StatReporter;
import user.api.ServerConfig;

/**
 * Loads the home data from the backend ("homeData") on the thread it is subscribed on, into the
 * helper's model.
 */
public class LoadDataSubscribe implements ObservableOnSubscribe<HomeData> {
    public final HomeDataHelper helper;

    public LoadDataSubscribe(HomeDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void subscribe(ObservableEmitter<HomeData> emitter) throws Exception {
        // postSync blocks until the reply arrives, so the subscription must run off the main
        // thread.
        JSONObject reply = StatReporter.postSync(null, ServerConfig.apiUrl, new BaseRequest() {
            @Override
            public String getEndpoint() {
                return "homeData";
            }
        });
        JSONObject data = reply == null ? null : reply.optJSONObject("data");
        // Three cases fail: no reply, an errno other than 0 (a missing errno reads as -1), or no
        // "data" object.
        if (reply == null || reply.optInt("errno", -1) != 0 || data == null) {
            // tryOnError does not throw when the subscriber is already gone. The message is the
            // reply's "msg", or "no reply".
            emitter.tryOnError(new IOException(reply == null ? "no reply" : reply.optString("msg")));
            return;
        }
        // Parsing holds the model's lock, so a reader that locks it too never sees a half-parsed
        // model.
        synchronized (helper.dataModel) {
            helper.dataModel.parse(data);
        }
        // The shared model object itself is emitted, not a copy.
        emitter.onNext(helper.dataModel);
        emitter.onComplete();
    }
}
