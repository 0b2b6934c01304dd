/*
 * Builds AceClient instances that all share one ClientInfo and one small thread pool, both made in
 * the constructor. ClientInfo is gathered once from the given Context and app name, so every
 * client reports the same device facts. All their requests run on the same executor until
 * shutdownThreadPool is called. Clients created after that still receive the stopped executor.
 */
package com.nhncorp.nstatlog;

import android.content.Context;

import com.nhncorp.nstatlog.ace.AceClient;
import com.nhncorp.nstatlog.ace.ParamRepository;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StatLogClientFactory {
    private static final int DEFAULT_CORE_POOL_SIZE = 2;
    private static final int DEFAULT_WORK_QUEUE_SIZE = 4;
    private Context context;
    private ExecutorService executor;
    private ClientInfo clientInfo;

    public StatLogClientFactory(Context context, String appName) {
        this.context = context;
        clientInfo = new ClientInfo(appName, context);
        executor = createExecutionPool();
    }

    /**
     * Login cookie use is switched on for this overload.
     */
    public AceClient createAceClient(final String server, final ParamRepository paramRepository) {
        return new AceClient(context, server, clientInfo, executor, true);
    }

    public AceClient createAceClient(final String server, ParamRepository paramRepository, boolean useLoginCookie) {
        return new AceClient(context, server, clientInfo, executor, useLoginCookie);
    }

    public AceClient createAceClient(final String server) {
        return new AceClient(context, server, clientInfo, executor, true);
    }

    public AceClient createAceClient(final String server, boolean useLoginCookie) {
        return new AceClient(context, server, clientInfo, executor, useLoginCookie);
    }


    /**
     * Two fixed threads and a queue holding four pending tasks. When both threads are busy and
     * four tasks are already waiting, the oldest waiting task is dropped to admit the new one. So
     * with seven quick submissions, the first queued task is lost. A keep-alive of zero seconds
     * only matters for threads above the core size, and here core equals maximum.
     */
    protected ThreadPoolExecutor createExecutionPool() {
        RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(DEFAULT_WORK_QUEUE_SIZE);
        int keepActiveThreadSecond = 0;
        return new ThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE, DEFAULT_CORE_POOL_SIZE,
                keepActiveThreadSecond, TimeUnit.SECONDS, workQueue, rejectedExecutionHandler);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Stops accepting new tasks. Tasks already queued still run.
     */
    public void shutdownThreadPool() {
        executor.shutdown();
    }
}
