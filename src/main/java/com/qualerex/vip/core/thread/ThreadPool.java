/*
 * Process-wide thread pool used to run background tasks. One eager instance is built when the
 * class loads; its executor has a core size of twice the CPU count, a bounded queue of 20, and up
 * to 127 threads. Callers reach it through getInstance and hand work to submit.
 */
package com.qualerex.vip.core.thread;

import android.os.Process;

import com.qualerex.vip.core.utils.DeviceTools;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理池
 */
public class ThreadPool {

    /**
     * Read once at class load; with 4 cores this is 8 core threads.
     */
    private static final int POOL_SIZE = DeviceTools.getCPUNum() * 2;
    private static final int MAX_POOL_SIZE = 127;
    /**
     * Seconds, per the TimeUnit passed below; threads above the core size that stay idle this long
     * end.
     */
    private static final int KEEP_ALIVE_TIME = 40;
    private static final ThreadPool threadPool = new ThreadPool();

    public static ThreadPool getInstance() {
        return threadPool;
    }

    private Executor mExecutor;

    private ThreadPool() {
        // Threads come from PriorityThreadFactory, named "thread-pool", with Android's background
        // priority.
        ThreadFactory tf = new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_BACKGROUND);
        // ThreadPoolExecutor queues tasks once core threads are busy and adds threads only when
        // the 20-slot queue is full; with 8 core threads, 8+20+119=147 tasks can be in progress or
        // waiting before execute rejects.
        BlockingQueue<Runnable> bqueue = new ArrayBlockingQueue<Runnable>(20);
        mExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, bqueue, tf);
    }

    /**
     * 提交一个工作到线程池
     */
    public void submit(Runnable r) {
        // With the executor's default policy, a task that finds the pool and queue full makes this
        // throw RejectedExecutionException.
        mExecutor.execute(r);
    }

}
