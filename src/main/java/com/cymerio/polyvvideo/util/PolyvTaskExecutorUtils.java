package com.cymerio.polyvvideo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work one task at a time, in the order given.
 */
public class PolyvTaskExecutorUtils {
    private static final PolyvTaskExecutorUtils instance = new PolyvTaskExecutorUtils();

    private final ExecutorService singlePool = Executors.newSingleThreadExecutor();

    public static PolyvTaskExecutorUtils getInstance() {
        return instance;
    }

    public void executeInSinglePool(Runnable runnable) {
        singlePool.execute(runnable);
    }
}
