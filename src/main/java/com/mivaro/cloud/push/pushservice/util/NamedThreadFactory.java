/*
 * Thread factory that lets the default executor factory create each thread and then renames it
 * prefix-N, with N counting from 0 separately in each factory instance.
 */
package com.mivaro.cloud.push.pushservice.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private final ThreadFactory delegate;
    /**
     * Atomic because an executor may call newThread from several threads at once; getAndIncrement
     * gives each thread a distinct number, e.g. prefix "push" yields push-0, push-1, push-2.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(0);

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, Executors.defaultThreadFactory());
    }

    private NamedThreadFactory(String namePrefix, ThreadFactory delegate) {
        this.namePrefix = namePrefix;
        this.delegate = delegate;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Daemon status, priority and thread group come from the delegate; only the name is
        // changed.
        Thread thread = delegate.newThread(runnable);
        thread.setName(String.format("%s-%d",
                namePrefix,
                threadCounter.getAndIncrement()
        ));

        return thread;
    }
}
