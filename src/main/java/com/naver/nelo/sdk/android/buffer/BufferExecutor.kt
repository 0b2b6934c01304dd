/*
 * Runs log-building tasks one at a time on a single named daemon thread. Tasks therefore finish in
 * the order execute was called. Being a daemon, the thread never keeps the process from exiting.
 */
package com.naver.nelo.sdk.android.buffer

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One background thread that builds and stores logs in the order they were made.
 */
object BufferExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "Nelo.BufferThread").apply { isDaemon = true }
    }

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
