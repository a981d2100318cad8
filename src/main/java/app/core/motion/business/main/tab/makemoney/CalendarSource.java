package app.core.motion.business.main.tab.makemoney;

import com.talrobex.motion.business.main.m.makemoney.SignInCalenderActivity;

import org.json.JSONObject;

import framework.net.BaseRequest;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import lib.core.framework.net.request.StatReporter;
import user.api.ServerConfig;

/**
 * Loads the sign-in calendar ("qiandaoCalender") on the subscribing thread and emits the reply,
 * or an empty object when the backend could not be reached, so the page always hears back.
 */
public class CalendarSource implements ObservableOnSubscribe<JSONObject> {
    public final SignInCalenderActivity activity;

    public CalendarSource(SignInCalenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<JSONObject> emitter) {
        JSONObject reply = StatReporter.postSync("qiandaoCalender", ServerConfig.apiUrl, new BaseRequest() {
            @Override
            public String getEndpoint() {
                return "qiandaoCalender";
            }
        });
        emitter.onNext(reply == null ? new JSONObject() : reply);
        emitter.onComplete();
    }
}
