package lib.app.framework.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A new key on every call, seeded from the clock, so that urls built with it are not cached.
 */
public class KeyGenerator {
    public static final AtomicLong next = new AtomicLong(System.currentTimeMillis());

    public static long nextKey() {
        return next.incrementAndGet();
    }
}
