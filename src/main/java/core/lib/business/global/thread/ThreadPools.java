package core.lib.business.global.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {
    /** for network and disk work */
    public static final Executor io = Executors.newCachedThreadPool();
}
