/*
 * Withdrawal screen. It shows the wallet balance and the amount options taken from the shared
 * CoinStore wallet state, and keeps one option selected. While the wallet cooldown lasts the
 * submit button is disabled and shows a countdown. A click on submit runs local checks, runs
 * payment-account authorization first if the wallet is not yet authorized, then posts a named
 * withdrawal request. On success it updates the shared wallet state and balance and finishes with
 * RESULT_OK.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.health.app.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.talrobex.motion.business.main.m.makemoney.adapter.CoinWithdrawAdapter;

import env.app.global.holder.AppHolder;

import lib.infra.app.base.util.CollectionUtils;
import core.kit.ToastUtils;
import stats.Analytics;
import lib.core.feature.auth.AliAuthManager;
import app.withdraw.AliAuthTask;
import core.app.sport.module.page.homepage.LoadingDialog;
import lib.core.feature.domain.earn.money.withdraw.CountdownCompleteAction;
import lib.core.feature.domain.earn.money.withdraw.CountdownErrorConsumer;
import lib.core.feature.domain.earn.money.withdraw.CountdownTickConsumer;
import lib.core.feature.domain.earn.money.withdraw.WithdrawNaviListener;
import lib.core.feature.domain.earn.money.withdraw.WithdrawOptionClickListener;
import makemoney.taskflow.CoinStore;
import lib.core.feature.domain.earn.money.withdraw.model.WalletState;
import lib.core.feature.domain.earn.money.withdraw.model.WithdrawOption;
import lib.core.feature.domain.earn.money.withdraw.model.WithdrawOptionList;
import core.app.sport.account.api.ApiConfig;
import user.data.UserManager;
import lib.core.framework.net.request.RequestCallback;
import lib.core.framework.net.request.StatReporter;
import lib.core.framework.thread.MainHandler;
import lib.app.framework.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class CashWithdrawActivity extends BaseFrameActivity implements View.OnClickListener {

    /**
     * 可选金额选项
     */
    public final List<WithdrawOption> options = new ArrayList<>();
    /**
     * Stays null when the wallet state has no options, and the submit click then does nothing
     * after its name and cooldown checks.
     */
    public WithdrawOption selectedOption;

    public TextView balanceText;
    public EditText nameInput;
    public TextView withdrawButton;

    /**
     * Set only while a cooldown is running, and disposed in onDestroy so ticks stop after the page
     * is gone.
     */
    public Disposable countdownDisposable;

    public CoinWithdrawAdapter adapter;
    public LoadingDialog loadingDialog;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Static helper taking the activity explicitly so the auth callbacks can call it. It skips the
     * dismiss once the page is destroyed, and also when the dialog was never created or is already
     * hidden.
     */
    public static void dismissLoading(CashWithdrawActivity activity) {
        if (!activity.pageDestroyed) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        useDefaultTheme = false;
        context = this;

        setStatusBarColor(Color.WHITE);

        setContentView(R.layout.activity_cash_withdraw);
        // 进入提现页
        Analytics.getInstance().onEvent("income", "pageview_income_withdrawal");

        NaviBar naviBar = findViewById(R.id.navi_bar);
        naviBar.setListener(new WithdrawNaviListener(this));

        balanceText = findViewById(R.id.tv_balance);
        nameInput = findViewById(R.id.input_text);
        withdrawButton = findViewById(R.id.bt_withdraw);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.bt_withdraw).setOnClickListener(this);

        RecyclerView optionsList = findViewById(R.id.options_list);
        adapter = new CoinWithdrawAdapter();
        adapter.attachTo(optionsList);
        adapter.onItemClickListener = new WithdrawOptionClickListener(this);

        // Two decimals in the default locale, for example a balance of 3.5 shows as "3.50".
        balanceText.setText(String.format(Locale.getDefault(), "%.2f", CoinStore.INSTANCE.getBalance()));
        WithdrawOptionList optionList = null;
        //noinspection ConstantConditions
        WalletState state = CoinStore.INSTANCE.walletState.getValue();
        if (state != null) {
            optionList = state.optionList;
        }
        if (optionList != null) {
            options.addAll(optionList.getOptions());
        }
        // Flags the first option before the list goes to the adapter, so the first bind already
        // shows it as selected. With no options this returns early and nothing is selected.
        selectOption(DEFAULT_INDEX);
        adapter.setNewData(options);

        long cooldown = 0;
        //noinspection ConstantConditions
        state = CoinStore.INSTANCE.walletState.getValue();
        if (state != null) {
            cooldown = state.cooldownEndTime;
        }
        long now = System.currentTimeMillis();
        // A missing wallet state leaves cooldown at 0, so the button is enabled.
        if (now >= cooldown) {
            withdrawButton.setText(R.string.coin_wallet_withdraw);
            withdrawButton.setEnabled(true);
        } else {
            withdrawButton.setEnabled(false);
            // Whole seconds, truncated: a cooldown ending 90,500 ms from now gives 90.
            long leftSeconds = (cooldown - now) / 1000;
            showCountdown(leftSeconds);
            // Emits first after one second, then once per second, on the main thread.
            // take(leftSeconds) stops after 90 ticks in the example above, and the tick consumer
            // receives the starting count. The complete action runs after the last tick.
            countdownDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .take(leftSeconds)
                    .subscribe(new CountdownTickConsumer(this, leftSeconds),
                            CountdownErrorConsumer.INSTANCE,
                            new CountdownCompleteAction(this));
        }
    }

    /**
     * Keeps at most one option flagged: all flags are cleared, then only index i is set. Callers
     * must pass an index inside the list, and an empty list is a no-op.
     */
    public final void selectOption(int i) {
        if (CollectionUtils.isEmpty(options)) {
            return;
        }
        for (WithdrawOption option : options) {
            option.selected = false;
        }
        selectedOption = options.get(i);
        selectedOption.selected = true;
    }

    public final void submitWithdraw(final WithdrawOption option, final String realName) {
        Analytics.getInstance().onEvent("income", "account_income_money_withdrawling");

        // The request is registered under the name "qianbaoTixian", which onDestroy uses to cancel
        // it.
        StatReporter.send("qianbaoTixian", ApiConfig.baseUrl, new RequestCallback() {
            @Override
            public String getName() {
                return "qianbaoTixian";
            }

            @Override
            public JSONObject buildParams() {
                JSONObject param = new JSONObject();
                try {
                    param.put("user_id", UserManager.getInstance().uid);
                    param.put("tixianAmount", option.amount);
                    param.put("real_name", realName);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return param;
            }

            @Override
            public boolean onResult(boolean success, JSONObject result) {
                AppLogger.e("make_money", "qianbaoTixian: " + success + ", result: " + result);
                // Every branch returns true, and a destroyed page ignores the reply without
                // touching views.
                if (CashWithdrawActivity.this.pageDestroyed) {
                    return true;
                }
                if (!success || result == null) {
                    ToastUtils.showToast(R.string.net_error);
                    return true;
                }
                // A missing "errno" reads as -1 and so counts as a failure, shown with the server
                // "msg" or the generic network error text.
                int errno = result.optInt("errno", -1);
                if (errno != 0) {
                    ToastUtils.showToastText(result.optString("msg", getString(R.string.net_error)));

                    Analytics.getInstance().onEvent("income", "account_income_money_fail");
                } else {
                    // 一次性提现只能提现一次，提交成功后删除此选项
                    //noinspection ConstantConditions
                    if (option.oneTime) {
                        //noinspection ConstantConditions
                        WalletState state = CoinStore.INSTANCE.walletState.getValue();
                        if (state != null) {
                            WithdrawOptionList optionList = state.optionList;
                            if (optionList != null) {
                                if (optionList.amounts != null) {
                                    // Copies into a mutable list because Arrays.asList cannot
                                    // shrink. remove drops the first entry equal to the one-time
                                    // amount, if there is one.
                                    List<String> dest = new ArrayList<>(Arrays.asList(optionList.amounts));
                                    dest.remove(optionList.oneTimeAmount);
                                    optionList.amounts = dest.toArray(new String[0]);
                                }
                                optionList.oneTimeAmount = "";
                                MutableLiveData<WalletState> liveData = CoinStore.INSTANCE.walletState;
                                // Sets the same object again so LiveData observers get notified of
                                // the change made in place.
                                liveData.setValue(liveData.getValue());
                            }
                        }
                    }

                    ToastUtils.showToast(R.string.coin_withdraw_suc);

                    Analytics.getInstance().onEvent("income", "account_income_money_success");

                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        double balance = data.optDouble("qianbao_balance");
                        // The balance is updated only when the reply carries a "data" object.
                        CoinStore.INSTANCE.setBalance(balance);
                    }
                    CashWithdrawActivity.this.setResult(RESULT_OK);
                    CashWithdrawActivity.this.finish();
                }
                return true;
            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds for the countdown label: 3725 gives minutes
     * 62, so hour 1, minute 2, second 5.
     */
    public final void showCountdown(long seconds) {
        long minutes = seconds / 60;
        int hour = (int) (minutes / 60);
        int minute = (int) (minutes % 60);
        int second = (int) (seconds % 60);
        withdrawButton.setText(getString(R.string.withdraw_countdown, hour, minute, second));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 提现记录
            case R.id.tv_record:
                Analytics.getInstance().onEvent("income", "click_income_recordbutton");
                startActivity(new Intent(AppHolder.context, CashWithdrawRecordActivity.class));
                break;

            // 提交提现申请
            case R.id.bt_withdraw:
                // Checks run in this order, and each failure shows a toast and stops: empty name,
                // cooldown still running, no selected option (silent), amount above balance, no
                // network.
                Analytics.getInstance().onEvent("income", "click_income_withdrawalbutton2");
                // 校验姓名
                String inputName = nameInput.getText().toString();
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtils.showToast(R.string.input_name);
                    return;
                }
                //noinspection ConstantConditions
                WalletState state = CoinStore.INSTANCE.walletState.getValue();
                long cooldown = state == null ? 0 : state.cooldownEndTime;
                long now = System.currentTimeMillis();
                if (now < cooldown) {
                    ToastUtils.showToast(R.string.withdraw_cooling);
                    return;
                }

                // The balance and network checks run only when an option is selected; without one
                // there is nothing to withdraw.
                if (selectedOption != null) {
                    double amount;
                    try {
                        amount = Double.parseDouble(selectedOption.amount);
                    } catch (Exception e1) {
                        // An amount that does not parse counts as 0, so it passes the balance
                        // check.
                        amount = 0;
                    }
                    if (amount > CoinStore.INSTANCE.getBalance()) {
                        ToastUtils.showToast(R.string.withdraw_not_enough);
                        return;
                    }

                    if (!ToastUtils.isNetworkAvailable()) {
                        ToastUtils.showToast(R.string.network_error);
                        return;
                    }
                } else {
                    return;
                }

                state = CoinStore.INSTANCE.walletState.getValue();
                // A missing wallet state counts as not authorized.
                boolean authorized = state == null ? false : state.authorized;
                if (authorized) {
                    submitWithdraw(selectedOption, inputName);
                } else {
                    // 显示 loading
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setContentView(R.layout.loading_alert);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                    AliAuthManager authManager = new AliAuthManager();
                    AliAuthManager.AuthCallback callback = new AliAuthManager.AuthCallback() {
                        @Override
                        public void authSuccess(String aliUserId, String realName) {
                            dismissLoading(CashWithdrawActivity.this);
                            // Authorization can finish after the page has closed. In that case the
                            // withdrawal is not submitted.
                            if (pageDestroyed) {
                                //页面已经finish掉了
                                return;
                            }
                            submitWithdraw(selectedOption, inputName);
                        }

                        @Override
                        public void authExit() {
                            dismissLoading(CashWithdrawActivity.this);
                        }

                        @Override
                        public void authOpenAlipay() {
                            // 拉起支付宝操作
                            dismissLoading(CashWithdrawActivity.this);
                        }
                    };

                    // Authorization runs through the main handler. Each of its three outcomes
                    // dismisses the loading dialog, and only success goes on to submit.
                    MainHandler.execute(new AliAuthTask(authManager, this, callback));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending withdrawal request by name, so its reply is not delivered to this
        // page.
        StatReporter.cancel("qianbaoTixian");
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
