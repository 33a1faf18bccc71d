/*
 * Creates executor threads named with the given name plus a running counter (io-0, io-1, ...).
 * Each thread applies the given Android process priority as its first step, then runs the task.
 */
package com.qualerex.vip.core.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads "name-N" and runs them at the given android.os.Process priority.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final String name;
    private final int priority;
    private final AtomicInteger number = new AtomicInteger();

    public PriorityThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(name + "-" + number.getAndIncrement()) {
            @Override
            public void run() {
                // Process.setThreadPriority acts on the calling thread, so it has to run here on
                // the new thread; calling it in newThread would change the caller's priority
                // instead.
                Process.setThreadPriority(priority);
                r.run();
            }
        };
    }
}
