/*
 * Binds the me page's views in onViewCreated and keeps them current through two observers tied to
 * the view lifecycle, plus one direct onUserChanged call during setup. Login is checked in two
 * ways: onClick asks UserManager at the moment of each click, while the two LoginEntry rows keep
 * their own loggedIn flag, which changes only through onLogin and onLogout. onUserChanged ends by
 * passing the current coin summary to coinObserver, so the coin views follow the login state. Each
 * resume asks CoinStore to refresh.
 */
package com.talrobex.motion.business.main.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.motion.business.main.m.makemoney.CashWithdrawActivity;
import com.talrobex.motion.business.main.m.makemoney.MyIncomeFlowActivity;
import com.talrobex.motion.business.settings.WechatLoginActivity;

import app.config.framework.image.loader.ImageLoader;
import lib.core.feature.domain.earn.money.withdraw.model.WalletState;
import makemoney.model.CoinSummary;
import makemoney.taskflow.CoinStore;
import settings.account.SettingsObserver;
import settings.account.SettingsUserObserver;
import user.data.UserManager;

/**
 * The "me" tab (MainActivity's tab 3): the user, coins and cash balance with the withdraw hint and
 * badge, and the entries to the coin and cash flows, withdrawal, personal information, feedback
 * and all settings. Coins follow CoinStore.coinLiveData (SettingsObserver), the user
 * UserManager.userLiveData (SettingsUserObserver). Entries that need an account open the WeChat
 * login while signed out.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView userIdView;
    public View loginButton;
    public TextView coinsView;
    public TextView balanceView;
    public View withdrawHint;
    public View withdrawBadge;
    public LoginEntry coinEntry;
    public LoginEntry balanceEntry;
    public SettingsObserver coinObserver;

    /** An entry that opens its screen when signed in, and the login screen otherwise. */
    public static class LoginEntry implements View.OnClickListener {
        public final Intent target;
        /**
         * Starts false, so a tap opens the login screen until onLogin is called.
         */
        public boolean loggedIn;

        public LoginEntry(View view, Intent target) {
            this.target = target;
            view.setOnClickListener(this);
        }

        public void onLogin() {
            loggedIn = true;
        }

        public void onLogout() {
            loggedIn = false;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Starts from the clicked view's context, so the entry works without a fragment
            // reference.
            context.startActivity(loggedIn ? target : WechatLoginActivity.createIntent(context));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.settings_avatar);
        nicknameView = view.findViewById(R.id.settings_nickname);
        userIdView = view.findViewById(R.id.settings_user_id);
        loginButton = view.findViewById(R.id.settings_login);
        coinsView = view.findViewById(R.id.settings_coins);
        balanceView = view.findViewById(R.id.settings_balance);
        withdrawHint = view.findViewById(R.id.settings_withdraw_hint);
        withdrawBadge = view.findViewById(R.id.settings_withdraw_badge);
        // The two entries open the income flow in modes 0 (coins) and 1 (cash); their intents are
        // built once, when the view is created.
        coinEntry = new LoginEntry(view.findViewById(R.id.settings_coin_entry), MyIncomeFlowActivity.createIntent(view.getContext(), 0));
        balanceEntry = new LoginEntry(view.findViewById(R.id.settings_balance_entry), MyIncomeFlowActivity.createIntent(view.getContext(), 1));
        view.findViewById(R.id.settings_withdraw).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.settings_user).setOnClickListener(this);
        view.findViewById(R.id.settings_personal_info).setOnClickListener(this);
        view.findViewById(R.id.settings_feedback).setOnClickListener(this);
        view.findViewById(R.id.settings_all).setOnClickListener(this);

        // Created before onUserChanged runs below, because that method calls coinObserver
        // directly.
        coinObserver = new SettingsObserver(this);
        CoinStore.instance.coinLiveData.observe(getViewLifecycleOwner(), coinObserver);
        UserManager.getInstance().userLiveData.observe(getViewLifecycleOwner(), new SettingsUserObserver(this));
        // Fills the views once at once, without waiting for the user observer.
        onUserChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        CoinStore.instance.refresh(false, true);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        // Read at click time, so the entries handled here follow the current login state.
        boolean login = UserManager.getInstance().isLogin();
        // Feedback and all settings open whether or not the user is signed in.
        if (id == R.id.settings_feedback) {
            startActivity(new Intent(context, MotionFeedBackActivity.class));
        } else if (id == R.id.settings_all) {
            startActivity(new Intent(context, AllSettingsActivity.class));
        } else if (!login) {
            // the login button, and the user's entries while signed out
            startActivity(WechatLoginActivity.createIntent(context));
        } else if (id == R.id.settings_user || id == R.id.settings_personal_info) {
            startActivity(new Intent(context, PersonalInformationActivity.class));
        } else if (id == R.id.settings_withdraw) {
            startActivity(new Intent(context, CashWithdrawActivity.class));
        }
    }

    /**
     * The badge marks a balance that can be withdrawn: at least the smallest amount the wallet
     * offers.
     */
    public static boolean shouldShowBadge(CoinSummary summary) {
        WalletState wallet = CoinStore.instance.walletState.getValue();
        // Without a summary or a complete wallet option list there is no badge.
        if (summary == null || wallet == null || wallet.optionList == null || wallet.optionList.amounts == null) {
            return false;
        }
        // Starts high so any parsed amount replaces it; if no amount parses, the balance compares
        // against Double.MAX_VALUE and the result is false.
        double least = Double.MAX_VALUE;
        for (String amount : wallet.optionList.amounts) {
            try {
                // Example: amounts "0.3", "1" and "abc" give a least of 0.3 because "abc" is
                // skipped, so a balance of 0.5 shows the badge.
                least = Math.min(least, Double.parseDouble(amount));
            } catch (Exception ignored) {
            }
        }
        return summary.getBalance() >= least;
    }

    /** Shows the current user; coins and balance too, since they show only when signed in. */
    public void onUserChanged() {
        // No-op before the view exists or after it is destroyed.
        if (getView() == null) {
            return;
        }
        UserManager user = UserManager.getInstance();
        boolean login = user.isLogin();
        ImageLoader.Builder builder = new ImageLoader.Builder(getView().getContext());
        // While signed out no url is given, so the default avatar set as placeholder and error
        // image is what remains.
        builder.url = login ? user.avatarUrl : null;
        builder.placeholderResId = R.drawable.user_avatar_default;
        builder.errorResId = R.drawable.user_avatar_default;
        builder.into(avatarView);
        nicknameView.setText(login && !TextUtils.isEmpty(user.nickname) ? user.nickname : getString(R.string.settings_visitor));
        // The user id is shown whenever a uid exists, independent of the login check used for the
        // other fields.
        userIdView.setText(user.hasUid() ? getString(R.string.settings_user_id, user.uid) : "");
        loginButton.setVisibility(login ? View.GONE : View.VISIBLE);
        // Replays the current coin summary, which may be null, through the coin observer so the
        // coin and balance views match the new login state.
        coinObserver.onChanged(CoinStore.instance.coinLiveData.getValue());
    }
}
