package lib.app.motion.global.executor;

import java.util.concurrent.Executor;

import core.lib.business.global.thread.ThreadPools;

/**
 * The background pool under the name the login screen uses; the same pool as ThreadPools.io.
 */
public class ThreadPool {
    public static final Executor executor = ThreadPools.io;
}
