package com.bytedance.sdk.component.executor.pool;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/** A scheduled thread pool of the SDK's executor layer; its threads come from the given factory. */
public class ManagedScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    public ManagedScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
