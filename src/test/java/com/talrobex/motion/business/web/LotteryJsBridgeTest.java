/*
 * Tests LotteryJsBridge, the object TalrobexBrowserActivity exposes to its page. The tests call
 * its methods directly and read the javascript: URLs it loads back into the WebView. setUp starts
 * BackendServer, drops the cached UserManager, forces a CoinStore refresh and waits for both a uid
 * and the end of loading before opening the browser on the xyzp page. The tests cover draws
 * answered by the server, bad or over-limit payloads, module pass-through, the reward popup and
 * its coin update, doubling a red rain after a video, and hiding the title bar with the exit
 * guide.
 */
package com.talrobex.motion.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.guide.MainGuideManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import backend.BackendServer;
import makemoney.model.CoinSummary;
import makemoney.taskflow.CoinStore;
import shared.lib.motion.business.main.guide.ExitGuideConfig;
import shared.lib.motion.business.web.RewardCoinDialog;
import shared.lib.motion.business.web.RewardPopup;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class LotteryJsBridgeTest {
    private TalrobexBrowserActivity activity;
    private LotteryJsBridge bridge;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // Clearing UserManager.instance and the loadedAt and loading fields makes the refresh
        // below run from scratch instead of reusing state from an earlier test.
        UserManager.instance = null;
        CoinStore.instance.loadedAt = -1;
        CoinStore.instance.loading = false;
        CoinStore.instance.refresh(false, true);
        // Waits for a uid so later backend calls carry it, and for loading to end so answer()
        // cannot mistake this load for the one that follows a draw.
        Wait.until(() -> UserManager.getInstance().hasUid() && !CoinStore.instance.loading);
        activity = Robolectric.buildActivity(TalrobexBrowserActivity.class,
                TalrobexBrowserActivity.createIntent("http://h5.example/xyzp.html")).setup().get();
        bridge = activity.bridge;
    }

    private String lastCall() {
        // The bridge answers the page by loading javascript: URLs, so the last loaded URL is the
        // last call made into the page.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Waits for the page's onResponse and returns what it was handed. A server reply is followed
     * by a coin store reload, which is waited for too.
     */
    private String answer() {
        // Keeps the current CoinSummary object; the identity check below ends once the store
        // publishes a different one.
        CoinSummary before = CoinStore.instance.coinLiveData.getValue();
        Wait.until(() -> lastCall().startsWith("javascript:onResponse("));
        String call = lastCall();
        // Loading about:blank replaces the last URL, so the next answer() cannot match this same
        // call again.
        activity.webView.loadUrl("about:blank");
        // Strips the javascript:onResponse( prefix and the final parenthesis;
        // javascript:onResponse(null) yields null.
        String answer = call.substring("javascript:onResponse(".length(), call.length() - 1);
        // A null answer comes with no server reply and so no coin reload; waiting for one here
        // would never end.
        if (!answer.equals("null")) {
            Wait.until(() -> CoinStore.instance.coinLiveData.getValue() != before);
        }
        return answer;
    }

    /**
     * Builds the JSON the page would send, with module lotteryDraw, and URL-encodes it as UTF-8,
     * since bridge.lottery is handed an encoded string, as not%20json below also shows.
     */
    private static String payload(String reward, int current, int upper, int max, String post) throws Exception {
        return URLEncoder.encode(new JSONObject().put("current", current).put("upper", upper).put("max", max)
                .put("reward", reward).put("module", "lotteryDraw").put("post", post).toString(), "UTF-8");
    }

    private int serverCoins() throws Exception {
        // Asks the backend directly for the xyzp lotteryInfo and returns its lubi, so the server
        // total can be compared with the local count.
        JSONObject body = new JSONObject().put("uid", UserManager.getInstance().uid).put("type", "xyzp");
        return BackendServer.call("lotteryInfo", body).getJSONObject("data").getInt("lubi");
    }

    @Test
    public void aFreeDrawIsAnsweredFromTheBackend() throws Exception {
        bridge.lottery(payload("ttlxj", 0, 1, 5, "{\"type\":\"ttlxj\"}"));
        JSONObject reply = new JSONObject(answer());
        assertEquals(0, reply.getInt("errno"));
        int won = reply.getJSONObject("data").getInt("lubi_change_amount");
        assertTrue(won > 0);
        // The total equals the amount won only because the new account held no coins before the
        // draw.
        assertEquals(won, serverCoins());
        assertEquals(won, CoinStore.instance.getCoinCount());

        // The server keeps its own count: the free draw is used up, whatever the page says.
        bridge.lottery(payload("ttlxj", 0, 1, 5, "{\"type\":\"ttlxj\"}"));
        // 206 is the errno for the used-up free draw, and the server total stays unchanged.
        assertEquals(206, new JSONObject(answer()).getInt("errno"));
        assertEquals(won, serverCoins());
    }

    @Test
    public void aBadPayloadOrTheDailyMaximumHandsBackNull() throws Exception {
        bridge.lottery("not%20json");
        assertEquals("null", answer());
        // current 10 equals max 10, the daily maximum, so the bridge answers null.
        bridge.lottery(payload("xyzp", 10, 0, 10, "{}"));
        assertEquals("null", answer());
    }

    @Test
    public void aModuleIsPassedThroughToTheBackend() throws Exception {
        bridge.asyncModule("lotteryInfo", "{\"type\":\"xyzp\"}");
        JSONObject data = new JSONObject(answer()).getJSONObject("data");
        // A new account reports max 10 and current 0 for xyzp.
        assertEquals(10, data.getInt("max"));
        assertEquals(0, data.getInt("current"));
        bridge.asyncModule("noSuchModule", "{}");
        // An unknown module name comes back with errno 404.
        assertEquals(404, new JSONObject(answer()).getInt("errno"));
    }

    @Test
    public void aResultShowsThePopupAndUpdatesTheCoinStore() throws Exception {
        bridge.lottery(payload("xyzp", 0, 3, 10, "{\"type\":\"xyzp\"}"));
        int lubi = new JSONObject(answer()).getJSONObject("data").getInt("lubi");
        // the draw makes the 幸运转盘 task claimable
        Wait.until(() -> ((TaskItem) CoinStore.instance.tasks.get("bt_xingyunzhuanpan")).isAvailable());
        // name is percent-encoded and must show decoded as the asserted 金币. The empty title hides
        // the title view, and lubi 7 above the server figure and blance 1.5 are written into
        // CoinStore as given.
        bridge.lotteryResult(new JSONObject().put("name", "%E9%87%91%E5%B8%81").put("btn", "收下").put("title", "")
                .put("lubi", lubi + 7).put("blance", 1.5).put("reward_type", 1).toString());
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof RewardPopup);
        RewardPopup popup = (RewardPopup) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("金币", ((TextView) popup.findViewById(R.id.lottery_reward_content)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.lottery_reward_title).getVisibility());
        assertEquals(lubi + 7, CoinStore.instance.getCoinCount());
        assertEquals(1.5, CoinStore.instance.getBalance(), 0);
        popup.buttons.yes.performClick();
        assertTrue(!popup.isShowing());

        // a result that is no JSON leaves the coins and balance as they are
        bridge.lotteryResult("not json");
        // Idling lets any posted work run before coins and balance are checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lubi + 7, CoinStore.instance.getCoinCount());
        assertEquals(1.5, CoinStore.instance.getBalance(), 0);
    }

    @Test
    public void theRedRainIsDoubledAfterAVideo() throws Exception {
        // The xshby draw carries count 50 inside post.
        bridge.lottery(payload("xshby", 0, 1, 5, "{\"type\":\"xshby\",\"count\":50}"));
        JSONObject data = new JSONObject(answer()).getJSONObject("data");
        int won = data.getInt("lubi_change_amount");
        // alert 3 with the 翻倍 button gives a popup whose no button is visible as well.
        bridge.lotteryResult(new JSONObject().put("name", "x").put("btn", "翻倍").put("alert", 3)
                .put("lubi", data.getInt("lubi")).put("lubi_change_amount", won).toString());
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof RewardPopup);
        RewardPopup popup = (RewardPopup) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.buttons.no.getVisibility());
        popup.buttons.yes.performClick();
        // Clicking yes stores the amount won in bridge.lastLubi, the figure the video result later
        // doubles.
        assertEquals(won, bridge.lastLubi);
        // The page gets either gameReduction() or an onResponse, and either ends the wait.
        Wait.until(() -> lastCall().equals("javascript:gameReduction()") || lastCall().startsWith("javascript:onResponse"));

        // A CODE_WATCH_VIDEO_DOUBLE result with code 1000 and cpm 30 adds the amount once more,
        // taking both server and local counts from won to 2 × won.
        bridge.onActivityResult(LotteryJsBridge.CODE_WATCH_VIDEO_DOUBLE, 1000, new Intent().putExtra("cpm", 30));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof RewardCoinDialog);
        assertEquals(2 * won, serverCoins());
        assertEquals(2 * won, CoinStore.instance.getCoinCount());
    }

    @Test
    public void thePageHidesTheTitleBarAndLeavesThroughTheExitGuide() throws Exception {
        // 0 hides the navigation bar; the change is applied asynchronously, hence the wait.
        bridge.dismissOrShowNavigation(0);
        Wait.until(() -> activity.navigationView.getVisibility() == View.GONE);
        bridge.interceptAppKeyDown(true);
        shadowOf(Looper.getMainLooper()).idle();
        // With interception on, onKeyDown returns true for back and passes the key to the page as
        // onKeyDown().
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:onKeyDown()", lastCall());

        // A config with a single ttlxj entry and max_times 1 gives the exit guide a target page.
        MainGuideManager.InstanceHolder.instance.guideConfig.exitH5Config = ExitGuideConfig.parse(new JSONObject()
                .put("ttlxj", new JSONObject().put("title", "天天领现金").put("url", "http://h5.example/ttlxj.html")
                        .put("max_times", 1)));
        // Leaving from the xyzp page shows the guide; its go button opens the ttlxj URL in a new
        // browser activity and finishes this one.
        bridge.ifShowExitH5Guide("http://h5.example/xyzp.html");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_guide_go).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://h5.example/ttlxj.html", ((WebInfo) next.getSerializableExtra("extra_web_info")).url);
        assertTrue(activity.isFinishing());
    }
}
