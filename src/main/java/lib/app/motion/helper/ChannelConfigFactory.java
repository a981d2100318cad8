/*
 * create wraps an install channel name in a ChannelConfig, replacing a null or empty name with
 * "ch000".
 */
package lib.app.motion.helper;

/**
 * The push settings of an install channel.
 */
public class ChannelConfigFactory {

    public static ChannelConfig create(String channel) {
        return new ChannelConfig(channel == null || channel.isEmpty() ? "ch000" : channel);
    }

    public static class ChannelConfig {
        public final String channel;

        public ChannelConfig(String channel) {
            this.channel = channel;
        }
    }
}
