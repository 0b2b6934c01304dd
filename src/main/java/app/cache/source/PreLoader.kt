/*
 * Runs download tasks on a fixed-size pool and tracks each one by id, so it can be found or
 * cancelled. enqueueTask records a task in pendingTasks before calling execute, beforeExecute
 * moves it to activeTasks when a worker takes it, and afterExecute drops it. Both lists are
 * guarded by taskLock. Every writer first releases the current thread's read holds, because a
 * ReentrantReadWriteLock cannot upgrade a read lock to a write lock. A companion executor for
 * segment downloads is shared by all instances and is shut down along with any of them.
 */
package app.cache.source

import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Core and maximum pool sizes are both maxDownload (2 by default), so that many workers run and
 * further tasks wait in the PriorityBlockingQueue, which orders them by how DownloadTask compares.
 */
class PreLoader(private val maxDownload: Int = 2) : DownloadExecutor(
    maxDownload, maxDownload, 0L, TimeUnit.SECONDS, PriorityBlockingQueue()) {
    companion object {
        private const val SEGMENT_DOWNLOAD_THREAD_POOL_SIZE = 5
        private const val DEBUG = false
        private val TAG = "PreLoader." + PreLoader::class.java.simpleName

        /**
         * Shared executor for segment downloads, created on first use.
         */
        val segmentDownloadExecutor: DownloadExecutor by lazy {
            DownloadExecutor(
                SEGMENT_DOWNLOAD_THREAD_POOL_SIZE, SEGMENT_DOWNLOAD_THREAD_POOL_SIZE, 0L,
                TimeUnit.MILLISECONDS, LinkedBlockingQueue()
            )
        }

        fun executor(): DownloadExecutor = segmentDownloadExecutor
    }

    private val taskLock = ReentrantReadWriteLock()
    /**
     * Tasks passed to enqueueTask that no worker has started yet; they leave this list in
     * beforeExecute, cancel2 or clearAll.
     */
    private val pendingTasks = ArrayList<app.cache.source.DownloadTask>()
    /**
     * Tasks a worker is running; they are added in beforeExecute unless already done, and removed
     * in afterExecute, cancel2 or clearAll.
     */
    private val activeTasks = ArrayList<app.cache.source.DownloadTask>()

    @Throws(IllegalArgumentException::class)
    private fun runnableToDownloadTask(r: Runnable): app.cache.source.DownloadTask {
        // The bookkeeping and id lookups only work on DownloadTask, so any other Runnable is
        // rejected with IllegalArgumentException.
        require(r is app.cache.source.DownloadTask) { "'Runnable' other than 'DownloadTask' cannot be executed." }
        return r
    }

    private fun findActiveTask(id: String): app.cache.source.DownloadTask? {
        for (future in activeTasks) {
            if (future.id == id) {
                return future
            }
        }
        return null
    }

    /**
     * A task waiting to run usually sits both in the executor queue and in pendingTasks, and a
     * match in either one is enough.
     */
    private fun findTask(id: String): app.cache.source.DownloadTask? {
        for (future in queue) {
            if (future is app.cache.source.DownloadTask && future.id == id) {
                return future
            }
        }
        for (future in pendingTasks) {
            if (future.id == id) {
                return future
            }
        }
        return null
    }

    private fun removeActiveTask(future: app.cache.source.DownloadTask): Boolean {
        return activeTasks.remove(future)
    }

    private fun removeTask(future: app.cache.source.DownloadTask): Boolean {
        // The non-short-circuit or runs both removals and returns true if the task was in either
        // collection.
        return queue.remove(future) or pendingTasks.remove(future)
    }

    /**
     * Also shuts down the shared segment download executor.
     */
    override fun shutdownAll() {
        super.shutdownAll()
        // The companion executor belongs to every PreLoader instance, so shutting down one
        // instance stops segment downloads for all of them.
        segmentDownloadExecutor.shutdownAll()
    }

    override fun shutdownAllNow() {
        super.shutdownAllNow()
        segmentDownloadExecutor.shutdownAllNow()
    }

    override fun afterExecute(r: Runnable, t: Throwable?) {
        val futureTask: app.cache.source.DownloadTask = runnableToDownloadTask(r)
        super.afterExecute(futureTask, t)
        val rLock: Lock = taskLock.readLock()
        // If this thread already holds the write lock, its read holds stay. Otherwise all of them
        // are dropped before the write lock is taken, since that would deadlock, and restored in
        // finally. For example, with readHoldCount 2: unlock twice, take the write lock, relock
        // twice, then release the write lock.
        val readHoldCount =
            if (taskLock.writeHoldCount == 0) taskLock.readHoldCount else 0
        for (i in 0 until readHoldCount) {
            rLock.unlock()
        }
        val wLock: Lock = taskLock.writeLock()
        wLock.lock()
        try {
            // Runs on the worker thread after the task completes, fails or is cancelled.
            activeTasks.remove(futureTask)
        } finally {
            for (i in 0 until readHoldCount) {
                rLock.lock()
            }
            // Read holds are taken back while the write lock is still held, which is an allowed
            // downgrade, so no writer can get in between.
            wLock.unlock()
        }
    }

    override fun beforeExecute(t: Thread, r: Runnable) {
        val futureTask: app.cache.source.DownloadTask = runnableToDownloadTask(r)
        super.beforeExecute(t, futureTask)

        val rLock = taskLock.readLock()
        val readHoldCount =
            if (taskLock.writeHoldCount == 0) taskLock.readHoldCount else 0
        for (i in 0 until readHoldCount) {
            rLock.unlock()
        }
        val wLock = taskLock.writeLock()
        wLock.lock()
        try {
            // A task cancelled before it starts is not recorded as active, but it is still removed
            // from pendingTasks.
            if (!futureTask.isDone) {
                activeTasks.add(futureTask)
            }
            pendingTasks.remove(futureTask)
        } finally {
            for (i in 0 until readHoldCount) {
                rLock.lock()
            }
            wLock.unlock()
        }
    }

    /**
     * A waiting task is removed and cancelled, and the call returns true. A running task is
     * removed from activeTasks and interrupted through cancel(true), and the call returns cancel's
     * result. An unknown id returns false.
     */
    fun cancel2(id: String): Boolean {
        val rLock = taskLock.readLock()
        val readHoldCount =
            if (taskLock.writeHoldCount == 0) taskLock.readHoldCount else 0
        for (i in 0 until readHoldCount) {
            rLock.unlock()
        }
        val wLock = taskLock.writeLock()
        wLock.lock()
        try {
            val pf = findTask(id)
            if (pf != null && removeTask(pf)) {
                pf.cancel(true)
                return true
            }
            val af = findActiveTask(id)
            if (af != null) {
                removeActiveTask(af)
                // afterExecute for this task later finds nothing left to remove.
                return af.cancel(true)
            }
            return false
        } finally {
            for (i in 0 until readHoldCount) {
                rLock.lock()
            }
            wLock.unlock()
        }
    }

    override fun execute(command: Runnable) {
        // A task passed here directly, not through enqueueTask, never enters pendingTasks, so
        // lookups see it only while it waits in the queue.
        super.execute(runnableToDownloadTask(command))
    }

    fun clearAll() {
        // Emptying the queue first keeps workers from taking further queued tasks while the
        // tracked ones are cancelled below.
        queue.clear()
        val rLock: Lock = taskLock.readLock()
        val readHoldCount = if (taskLock.writeHoldCount == 0) taskLock.readHoldCount else 0
        for (i in 0 until readHoldCount) {
            rLock.unlock()
        }
        val wLock: Lock = taskLock.writeLock()
        wLock.lock()
        try {
            for (pf in pendingTasks) {
                pf.cancel(true)
            }
            for (af in activeTasks) {
                af.cancel(true)
            }
            pendingTasks.clear()
            activeTasks.clear()
        } finally {
            for (i in 0 until readHoldCount) {
                rLock.lock()
            }
            wLock.unlock()
        }
    }

    fun containsTask(id: String): Boolean {
        val lock = taskLock.readLock()
        lock.lock()
        try {
            // A read lock is enough here because nothing is modified.
            return findTask(id) != null || findActiveTask(id) != null
        } finally {
            lock.unlock()
        }
    }

    fun enqueueSource(source: DownloadSource): Future<app.cache.source.DownloadTask.TaskResult>? {
        // When create returns null, nothing is queued and null is returned.
        val task = app.cache.source.DownloadTask.create(source) ?: return null
        return enqueueTask(task)
    }

    fun enqueueTask(task: app.cache.source.DownloadTask): Future<app.cache.source.DownloadTask.TaskResult> {
        val rLock = taskLock.readLock()
        val readHoldCount =
            if (taskLock.writeHoldCount == 0) taskLock.readHoldCount else 0
        for (i in 0 until readHoldCount) {
            rLock.unlock()
        }
        val wLock = taskLock.writeLock()
        wLock.lock()
        try {
            // The task is recorded before execute, so containsTask and cancel2 can find it right
            // away. execute itself runs outside the lock.
            pendingTasks.add(task)
        } finally {
            for (i in 0 until readHoldCount) {
                rLock.lock()
            }
            wLock.unlock()
        }
        execute(task)
        return task
    }
}
