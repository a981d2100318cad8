package lib.app.function;

import com.umeng.message.PushAgent;

import env.app.global.holder.AppHolder;
import lib.app.framework.utils.log.AppLogger;
import lib.app.motion.helper.ChannelConfigFactory;
import push.AliasCallback;
import user.data.UserManager;

/**
 * Registers the device with push for its channel, and binds the current account's uid as its
 * alias, which sign-out removes again. A WeChat login binds the new account's uid likewise.
 */
public class UmengPushInit {
    public ChannelConfigFactory.ChannelConfig channelConfig;

    public void init() {
        PushAgent agent = PushAgent.getInstance(AppHolder.context);
        agent.register(channelConfig == null ? null : channelConfig.channel);
        bindUidAlias();
        AppLogger.info("UmengPush", "push init", channelConfig == null ? null : channelConfig.channel);
    }

    /** Binds the current account's uid as the alias: at start, and after a login. */
    public static void bindUidAlias() {
        UserManager user = UserManager.getInstance();
        if (user.hasUid()) {
            PushAgent.getInstance(AppHolder.context).addAlias(user.uid, "alias_type_uid", new AliasCallback());
        }
    }
}
