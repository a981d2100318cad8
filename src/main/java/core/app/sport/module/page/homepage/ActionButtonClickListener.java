/*
 * Handles taps on the home claim button. Rapid repeats are dropped, and a user without an id only
 * triggers a store refresh. Otherwise currentTaskType picks the path: the task handler, the
 * step-tier claim, a rewarded video started for a result, or the double video. claimTiers posts
 * "walkDone" with today's steps, then marks every reached tier in takenRecords and
 * "pref_step_taken". A fresh reward is applied to CoinStore and shown in a RewardDialog, whose
 * dismissal refreshes the coin views.
 */
package core.app.sport.module.page.homepage;

import android.content.DialogInterface;
import android.view.View;

import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.motion.business.main.home.HomeFragment;
import com.talrobex.motion.business.main.m.makemoney.CoinVideoActivity;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;
import com.today.step.lib.StepProvider;

import org.json.JSONObject;

import core.app.common.helper.view.ViewHelper;
import core.app.framework.net.request.ApiRequest;
import core.app.sport.account.api.ApiConfig;
import core.app.sport.module.page.earn.task.dialog.RewardDialog;
import core.kit.ToastUtils;
import lib.core.framework.net.request.StatReporter;
import makemoney.taskflow.CoinStore;
import shared.lib.framework.utils.ClickFilter;
import user.data.UserManager;

/**
 * The claim button, by HomeFragment.currentTaskType: 0 the initial coins (a task), 1 the step
 * tiers reached ("walkDone"), 2 the initial coins' double and 3 to 6 the current meal after a
 * video (requests 2048 and 2050), 7 the tiers' double (startDoubleVideo). Without an account the
 * visitor is made first.
 */
public class ActionButtonClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ActionButtonClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        // The tap is used up by the refresh; the user has to tap again once an id exists.
        if (!UserManager.getInstance().hasUid()) {
            CoinStore.instance.refresh(true, true);
            return;
        }
        switch (fragment.currentTaskType) {
            case 0:
                TaskEventHandler handler = fragment.getTaskEventHandler();
                // DataObserver leaves rewardTask null when the initial-coins task is not
                // available, and then this tap does nothing.
                if (handler != null && fragment.rewardTask != null) {
                    handler.handleTaskClick(fragment.rewardTask);
                }
                break;
            case 1:
                claimTiers();
                break;
            case 2:
                startVideo("home_double_v", "zq_chushijinbi", 2048);
                break;
            case 7:
                fragment.startDoubleVideo();
                break;
            // Every type not listed here lands on the meal video, not only 3 to 6.
            default:
                startVideo("home_meal_v", "zq_chifan", 2050);
                break;
        }
    }

    public void startVideo(String adPos, String statKey, int requestCode) {
        // Without a cached ad only a toast appears, so the fragment's onActivityResult never gets
        // 2048 or 2050 for this tap.
        if (AdBridgeLoader.hasCache(adPos)) {
            // Started from the fragment, so the fragment's own onActivityResult receives the
            // request code.
            fragment.startActivityForResult(CoinVideoActivity.createIntent(adPos, new AdStatisticsImpl(statKey)), requestCode);
        } else {
            ToastUtils.toastRes(R.string.mm_video_error);
        }
    }

    /** Claims the tiers reached; each one claimed is marked taken, as the server has it. */
    public void claimTiers() {
        fragment.showLoading();
        StatReporter.send(null, ApiConfig.baseUrl, new ApiRequest() {
            @Override
            public String apiName() {
                return "walkDone";
            }

            @Override
            public JSONObject buildParams() {
                JSONObject json = new JSONObject();
                try {
                    json.put("user_id", UserManager.getInstance().uid);
                    json.put("double", 0);
                    json.put("step", StepProvider.getTodayStep(fragment.requireContext()));
                } catch (Exception ignored) {
                }
                return json;
            }

            @Override
            public boolean onResponse(boolean success, JSONObject json) {
                fragment.dismissLoading();
                // Stops when the fragment is detached or has no view, or when handleError already
                // told the user about a null reply or errno 401. The loading view was dismissed
                // just above in every case.
                if (fragment.getActivity() == null || fragment.getView() == null
                        || ViewHelper.handleError(fragment.getActivity(), json)) {
                    return false;
                }
                int errno = json.optInt("errno", -1);
                JSONObject data = json.optJSONObject("data");
                // && binds tighter than ||, so this fails for any errno other than 0 and 201, or
                // for errno 0 without data; errno 201 passes whether or not data is present.
                if (errno != 0 && errno != 201 || errno == 0 && data == null) {
                    ToastUtils.toast(json.optString("msg", fragment.getString(R.string.walk_getjinbi_error)));
                    return false;
                }
                // Steps are read again at reply time, and the loop starts at index 1, so tier 0 is
                // never marked. For example, thresholds [0, 3000, 6000] with 4500 steps set index
                // 1 only. takenRecords must be at least as long as stepThresholds.
                int step = StepProvider.getTodayStep(fragment.requireContext());
                for (int i = 1; i < fragment.stepThresholds.size(); i++) {
                    if (step >= fragment.stepThresholds.get(i)) {
                        fragment.takenRecords.set(i, 1);
                    }
                }
                fragment.saveIntList(fragment.takenRecords, "pref_step_taken");
                fragment.refreshActionButton();
                // Errno 201 still marks the tiers taken and refreshes the button, but gives no
                // coins: only the message is shown.
                if (errno == 201) {
                    ToastUtils.toast(json.optString("msg"));
                    return true;
                }
                CoinStore.instance.applyReward(data, "walk");
                // Not cancelable, so the balance refresh runs when the button closes the dialog.
                RewardDialog dialog = new RewardDialog(fragment.getActivity(), new AdStatisticsImpl("home_step"), false);
                dialog.dismissListener = new RewardDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        fragment.refreshCoinViews();
                    }
                };
                dialog.show(R.string.reward_dialog_suc, data.optInt("jinbi_change_amount"), "shouye_button_a");
                return true;
            }
        });
    }
}
