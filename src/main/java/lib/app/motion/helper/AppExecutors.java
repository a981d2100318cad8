/*
 * Exposes the shared io pool from ThreadPools under another name.
 */
package lib.app.motion.helper;

import java.util.concurrent.Executor;

import core.lib.business.global.thread.ThreadPools;

public class AppExecutors {
    public static final Executor io = ThreadPools.io;
}
