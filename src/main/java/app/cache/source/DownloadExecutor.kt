/*
 * A ThreadPoolExecutor whose two open stop methods only forward to shutdown and shutdownNow, so
 * subclasses can override them.
 */
package app.cache.source

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Thread pool for download work; shutdownAll lets queued work finish, shutdownAllNow stops it.
 */
open class DownloadExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue) {

    open fun shutdownAll() {
        shutdown()
    }

    open fun shutdownAllNow() {
        // The list of never-started tasks that shutdownNow returns is dropped here.
        shutdownNow()
    }
}
