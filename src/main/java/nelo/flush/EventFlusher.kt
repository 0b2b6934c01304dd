/*
 * Stores log entries in an event buffer and uploads them over HTTP from one worker thread.
 * enqueueEvent saves an entry, then either asks for an immediate flush or schedules a delayed one.
 * Each request becomes a Handler message, which FlushWorker filters for duplicates and runs on its
 * own looper. On the worker, sendData removes expired entries, then sends crash events, then the
 * other events, in batches of up to 50 per URL. Each batch is removed from the buffer once the
 * request ends without a kept-back error. flushCrash lets a caller block for up to two seconds
 * while the worker sends crash events.
 */
package nelo.flush

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.naver.nelo.sdk.android.buffer.EventBuffer
import nelo.basicinfo.EventType
import nelo.basicinfo.LogEntry
import app.crash.context.AppContextHolder
import nelo.exception.ConnectionException
import nelo.exception.HttpStatusException
import nelo.exception.InvalidDataException
import nelo.http.HttpPoster
import nelo.http.LogTag
import nelo.http.NetworkChecker
import nelo.http.ProcessUtils
import nelo.logger.NeloLogger
import app.crash.settings.CacheSettings
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

@SuppressLint("StaticFieldLeak")
object EventFlusher : CrashListenerHub.FlushListener {

    /**
     * MSG_FLUSH and MSG_FLUSH_DELAY both end in sendData. They differ only in how the two post
     * methods filter duplicates: postUnique checks for its own code, and postDelayedUnique checks
     * for both codes.
     */
    const val MSG_FLUSH = 3

    private const val MSG_DELETE_ALL = 4
    const val MSG_FLUSH_DELAY = 5
    private const val MSG_FLUSH_CRASH = 6
    /**
     * This is the maximum number of events pulled into one upload request for a single URL.
     */
    private const val GENERATE_EVENT_LIMIT = 50

    private val tag: String
        get() = "NeloMessages"

    // when set, the next enqueued event flushes the queue at once
    private var blocked = false
    /**
     * These initializers run in declaration order before the init block, so mWorker has already
     * started its thread when scheduleDelayedFlush posts to it.
     */
    private val mContext = AppContextHolder.context
    private val mWorker = FlushWorker()
    /**
     * This object is also the monitor for every synchronized block on the buffer. After
     * setStorageAdapter, new callers lock the new object.
     */
    private var mStorageAdapter: EventBuffer = EventBuffer
    private val lockCrash = ReentrantLock()
    /**
     * This is the only condition on lockCrash. flushCrash waits on it, and the worker's
     * MSG_FLUSH_CRASH branch signals it.
     */
    private val condition: Condition = lockCrash.newCondition()

    init {
        // Registering here means scheduleFlush calls from the hub land on this object from the
        // first time it is used.
        CrashListenerHub.addFlushListener(this)
        // schedule the first delayed flush
        scheduleDelayedFlush()
    }

    private fun stringOf(s: String?): String {
        return s.toString()
    }

    private fun unblock() {
        blocked = false
    }

    override fun onReady() { }

    fun onIdle() { }

    override fun scheduleFlush() {
        scheduleDelayedFlush()
    }

    /**
     * Deletes crash and normal events older than their expiration age. For example, with a current
     * time of 1,000,000 ms and an expiration of 600,000 ms, events before 400,000 ms are removed.
     * It calls EventBuffer directly, not mStorageAdapter.
     */
    fun recordSessionTimes() {
        val crashLogType = EventType.CRASH.value
        val currentTimeMillis = System.currentTimeMillis()
        val crashLogExpirationTime = CacheSettings.crashLogExpirationTime
        EventBuffer.cleanupEventsBeforeTime(crashLogType, currentTimeMillis - crashLogExpirationTime)

        val normalLogType = EventType.NORMAL.value
        val currentTimeMillis2 = System.currentTimeMillis()
        val normalLogExpirationTime = CacheSettings.normalLogExpirationTime
        EventBuffer.cleanupEventsBeforeTime(normalLogType, currentTimeMillis2 - normalLogExpirationTime)
    }


    /**
     * Removal runs on the worker thread. If a delete-all message is already queued, this request
     * is dropped.
     */
    fun deleteAll() {
        val message = Message.obtain()
        message.what = MSG_DELETE_ALL
        mWorker.postUnique(message)
    }

    /**
     * Entries whose estimated size is over 524288 (512 × 1024) are rejected. Any Throwable raised
     * while storing is caught and only logged at debug level, so callers never see a failure.
     */
    fun enqueueEvent(log: LogEntry) {
        try {
            val size = log.estimateSize()
            if (size > 524288) {
                NeloLogger.warn(
                    LogTag.tag(),
                    "Can't write data with size $size (max item size is 524288)"
                )
                return
            }

            // The lock keeps an insert from interleaving with the batch reads and URL reads done
            // under the same monitor in sendData and sendCrashData.
            synchronized(mStorageAdapter) {
                val result = mStorageAdapter.addLog(log)
                NeloLogger.debug(LogTag.tag(), "enqueueEventMessage insert result: $result")
                if (result < 0) {
                    NeloLogger.warn(LogTag.tag(), "Failed to enqueue the event $result")
                }
                // An immediate flush is requested when addLog returns -2, when the result reaches
                // flushTriggerSize, or when block() was called since the last forced flush.
                // Otherwise only the delayed flush is rescheduled. For example, with a trigger
                // size of 30, a result of 30 flushes now and a result of 29 does not.
                if (result == -2 || result >= CacheSettings.flushTriggerSize || blocked) {
                    flushQueue()
                    if (!ProcessUtils.ProcessChecker.isMainProcess(mContext)) {
                        FlushReceiver.sendFlushIfDue()
                    }
                    // The blocked flag is cleared only on this path, so one block() call forces
                    // exactly the next enqueue to flush.
                    unblock()
                } else {
                    scheduleDelayedFlush()
                    if (!ProcessUtils.ProcessChecker.isMainProcess(mContext)) {
                        FlushReceiver.sendFlushIfDue()
                    }
                }
            }

        } catch (throwable: Throwable) {
            NeloLogger.debug(LogTag.tag(), "$tag, enqueueEventMessage error:$throwable")
        }
    }

    // signal with msg
    fun flushQueue() {
        val message = Message.obtain()
        message.what = MSG_FLUSH
        mWorker.postUnique(message)
    }

    /**
     * In a non-main process the request goes to FlushReceiver and the method returns at once. In
     * the main process, the caller waits up to 2000 ms for the worker to signal.
     */
    fun flushCrash() {
        if (!ProcessUtils.ProcessChecker.isMainProcess(mContext)) {
            FlushReceiver.sendFlushNow()
        } else {
            //lock
            lockCrash.lock()
            try {
                //send crash
                val message = Message.obtain()
                message.what = MSG_FLUSH_CRASH
                // The message is posted while lockCrash is held. The worker needs the same lock to
                // signal, and await releases it, so the signal cannot fire before this thread
                // starts waiting. If a crash flush is already queued, postUnique drops this one,
                // and the wait then ends at the next signal or at the timeout.
                mWorker.postUnique(message)
                //wait for response
                val currentTimeMillis = System.currentTimeMillis()
                // The return value is ignored. A timeout and a signal are treated the same, and
                // only the elapsed time is logged.
                condition.await(2000, TimeUnit.MILLISECONDS)
                val duration = System.currentTimeMillis() - currentTimeMillis
                NeloLogger.debug(LogTag.tag(), "Sending crash for duration: $duration")
            } finally {
                lockCrash.unlock()
            }
        }

    }

    /**
     * Nothing is posted if a MSG_FLUSH or MSG_FLUSH_DELAY is already pending. Repeated calls
     * therefore do not push the pending flush later or stack more flushes. A flushInterval of 0
     * sends the message without delay.
     */
    fun scheduleDelayedFlush() {
        val message = Message.obtain()
        message.what = MSG_FLUSH_DELAY
        val interval = CacheSettings.flushInterval
        mWorker.postDelayedUnique(message, interval)
    }

    fun getStorageAdapter(): EventBuffer {
        return mStorageAdapter
    }

    fun getWorker(): FlushWorker {
        return mWorker
    }

    fun isNetworkAvailable(): Boolean {
        return NetworkChecker.isNetworkAvailable(mContext)
    }

    /**
     * The network and process checks return early. If a check throws, the exception is only logged
     * and sending continues.
     */
    fun sendCrashData() {
        try {
            if (!isNetworkAvailable()) {
                NeloLogger.warn(LogTag.tag(), "sendData, Network not Available")
                return
            }

            if (!ProcessUtils.ProcessChecker.isMainProcess(mContext)) {
                NeloLogger.warn(LogTag.tag(), "sendData, not in Main process")
                return
            }
        } catch (e: Exception) {
            NeloLogger.warn(LogTag.tag(), "$tag, sendCrash checking failed", e)
        }
        val urls: List<String>
        synchronized(mStorageAdapter) {
            urls = mStorageAdapter.getUrls(EventType.CRASH.value)
        }

        for (url in urls) {
            // The count starts at 100 only so the loop is entered. After that it holds the count
            // returned by cleanupEventsBeforeId, and the loop for this URL stops once that count
            // is zero or below.
            var left = 100
            while (left > 0) {
                val params: Array<String?>?
                synchronized(mStorageAdapter) {
                    params = mStorageAdapter.pullEvents(GENERATE_EVENT_LIMIT, url, EventType.CRASH.value)
                }
                if (null == params) {
                    NeloLogger.debug(LogTag.tag(), "$tag, sendCrash generateDataString result is null, url = $url")
                    break
                }
                // params[0] is the id passed to cleanupEventsBeforeId. A null id ends this URL's
                // loop without sending.
                val lastId = params[0] ?: break
                // A null payload becomes the string "null" through toString on a nullable String.
                val payload = stringOf(params[1])
                NeloLogger.debug(
                    LogTag.tag(),
                    "$tag, sendCrash"
                )
                left = sendCrashPayload(url, lastId, payload)
            }
        }
    }

    /**
     * Returning 0 keeps the batch in the buffer and stops this URL's loop. That happens on a
     * connection error, on an HTTP status for which shouldRetry is false, and on any other
     * Exception. On success, invalid data, or a status for which shouldRetry is true, the batch is
     * deleted and the remaining count is returned. A non-Exception Throwable also deletes the
     * batch, then is rethrown.
     */
    private fun sendCrashPayload(url: String, lastId: String, payload: String): Int {
        try {
            val to: String
            try {
                to = prepareData(payload)
            } catch (e: IOException) {
                throw InvalidDataException(e)
            }

            HttpPoster.postRequest(url, to)
        } catch (connectionException: ConnectionException) {

            val exception = "Connection error: " + connectionException.message
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(LogTag.tag(), "$tag, sendCrash $exception. [lastId = $lastId, url = $url]")
            }

            return 0
        }

        catch (invalidDataException: InvalidDataException) {
            val exception = "Invalid data: " + invalidDataException.message
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(LogTag.tag(), "$tag, sendCrash $exception. [lastId = $lastId, url = $url]")
            }
        } catch (responseErrorException: HttpStatusException) {
            val exception = "ResponseErrorException: " + responseErrorException.message
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(LogTag.tag(), "$tag, sendCrash $exception. [lastId = $lastId, url = $url]")
            }
            if (!shouldRetry(responseErrorException.statusCode)) {
                return 0
            }
        } catch (e: Exception) {
            val exception = "Exception: ${e.message}"
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(LogTag.tag(), "$tag, sendCrash $exception. [lastId = $lastId, url = $url]")
            }
            return 0
        } catch (throwable: Throwable) {
            flushCrashEvents(lastId, url)
            throw throwable
        }
        return flushCrashEvents(lastId, url)
    }

    /**
     * The value returned by cleanupEventsBeforeId drives the caller's loop. A value above zero
     * makes the caller pull another batch for the same URL.
     */
    private fun flushCrashEvents(lastId: String, url: String): Int {
        NeloLogger.debug(LogTag.tag(), "$tag, sendCrash Events being flushing. [lastId = $lastId, url = $url]")
        val left = mStorageAdapter.cleanupEventsBeforeId(lastId, url, EventType.CRASH.value)
        NeloLogger.debug(LogTag.tag(), "$tag,sendCrash Events flushed. [left = $left, url = $url]")
        return left
    }

    /**
     * Expired entries are removed before the network check, so pruning happens even when nothing
     * can be sent. Crash events are then sent before the other events.
     */
    fun sendData() {
        try {
            recordSessionTimes()
            if (!isNetworkAvailable()) {
                NeloLogger.warn(LogTag.tag(), "sendData, Network not Available")
                return
            }

            if (!ProcessUtils.ProcessChecker.isMainProcess(mContext)) {
                NeloLogger.warn(LogTag.tag(), "sendData, not in Main process")
                return
            }
        } catch (e: Exception) {
            NeloLogger.warn(LogTag.tag(), "$tag, sendData checking failed", e)
        }
        sendCrashData()
        val urls: List<String>
        synchronized(mStorageAdapter) {
            // getUrls and pullEvents are called here without a type argument. The crash passes
            // pass EventType.CRASH.value instead.
            urls = mStorageAdapter.getUrls()
        }
        for (url in urls) {
            var left = 100
            while (left > 0) {
                val params: Array<String?>?
                synchronized(mStorageAdapter) {
                    params = mStorageAdapter.pullEvents(GENERATE_EVENT_LIMIT, url)
                }
                if (null == params) {
                    NeloLogger.debug(LogTag.tag(), "$tag, generateDataString result is null, url = $url")
                    break
                }
                val lastId = params[0] ?: break
                val payload = stringOf(params[1])
                NeloLogger.debug(
                    LogTag.tag(),
                    "$tag, sendData"
                )
                left = sendDataPayload(url, lastId, payload)
            }
        }
    }

    /**
     * This follows the same result rules as sendCrashPayload, with the same error handling. The
     * only differences are the log text and that it uses flushDataEvents.
     */
    private fun sendDataPayload(url: String, lastId: String, payload: String): Int {
        try {
            val to: String
            try {
                to = prepareData(payload)
            } catch (e: IOException) {
                throw InvalidDataException(e)
            }

            HttpPoster.postRequest(url, to)
        } catch (connectionException: ConnectionException) {
            val exception = "Connection error: " + connectionException.message
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(
                    LogTag.tag(),
                    "$tag, $exception. [lastId = $lastId, url = $url]"
                )
            }
            return 0
        } catch (invalidDataException: InvalidDataException) {
            val exception = "Invalid data: " + invalidDataException.message
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(
                    LogTag.tag(),
                    "$tag, $exception. [lastId = $lastId, url = $url]"
                )
            }
        } catch (responseErrorException: HttpStatusException) {
            val exception = "ResponseErrorException: " + responseErrorException.message
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(
                    LogTag.tag(),
                    "$tag, $exception. [lastId = $lastId, url = $url]"
                )
            }
            if (!shouldRetry(responseErrorException.statusCode)) {
                return 0
            }
        } catch (e: Exception) {
            val exception = "Exception: ${e.message}"
            if (!TextUtils.isEmpty(exception)) {
                NeloLogger.warn(
                    LogTag.tag(),
                    "$tag, $exception. [lastId = $lastId, url = $url]"
                )
            }
            return 0
        } catch (throwable: Throwable) {
            flushDataEvents(lastId, url)
            throw throwable
        }
        return flushDataEvents(lastId, url)
    }

    private fun flushDataEvents(lastId: String, url: String): Int {
        NeloLogger.debug(
            LogTag.tag(),
            "$tag,Events being flushing. [lastId = $lastId, url = $url]"
        )
        val left = mStorageAdapter.cleanupEventsBeforeId(lastId, url)
        NeloLogger.debug(LogTag.tag(), "$tag,Events flushed. [left = $left, url = $url]")
        return left
    }

    /**
     * Sets the flag that makes the next successful enqueueEvent call request an immediate flush.
     */
    fun block() {
        blocked = true
    }

    fun setStorageAdapter(storageAdapter: EventBuffer) {
        mStorageAdapter = storageAdapter
    }

    /**
     * Returns false for 403 and for every status from 500 to 599, and true for everything else.
     * For example, 503 and 403 give false, so the batch is kept. 404 gives true, so the batch is
     * deleted.
     */
    private fun shouldRetry(httpCode: Int): Boolean {
        return httpCode != 403 && (httpCode < 500 || httpCode >= 600)
    }

    /**
     * The thread starts in init, which comes before the mHandler initializer. This means looper is
     * read from a thread that is already running when the handler is built.
     */
    class FlushWorker internal constructor() : HandlerThread("Nelo.FlushWorkerThread", 1) {
        private val handlerLock = Any()

        init {
            start()
        }

        private val mHandler: Handler? = WorkerHandler(this.looper)

        private inner class WorkerHandler internal constructor(looper: Looper?) :
            Handler(looper!!) {
            // Every Throwable is caught and logged, so one failed flush does not stop the looper
            // from handling later messages.
            override fun handleMessage(msg: Message) {
                try {
                    when (msg.what) {
                        MSG_FLUSH -> {
                            NeloLogger.debug(LogTag.tag(), "handling msg (FLUSH_QUEUE)")
                            sendData()
                        }
                        MSG_DELETE_ALL -> {
                            NeloLogger.debug(LogTag.tag(), "handling msg (MSG_DELETE_ALL)")
                            getStorageAdapter().deleteAllEvents()
                        }
                        MSG_FLUSH_DELAY -> {
                            NeloLogger.debug(LogTag.tag(), "handling msg (MSG_FLUSH_DELAY)")
                            sendData()
                        }
                        // The signal comes after sendCrashData returns. If sendCrashData throws,
                        // the signal is skipped and flushCrash waits for its full timeout.
                        MSG_FLUSH_CRASH -> {
                            NeloLogger.debug(LogTag.tag(), "handling msg (FLUSH_QUEUE_CRASH)")
                            sendCrashData()
                            //lock
                            lockCrash.lock()
                            try {
                                NeloLogger.debug(LogTag.tag(), "ready to signal all")
                                condition.signalAll()
                            } finally {
                                lockCrash.unlock()
                            }

                        }
                        else -> {
                            throw Exception("Unexpected message received by worker: $msg")
                        }
                    }
                } catch (th: Throwable) {
                    NeloLogger.warn(LogTag.tag(), "$tag Worker threw an exception", th)
                }

            }
        }

        fun getHandler(): Handler? {
            return mHandler
        }

        /**
         * A message is dropped when one with the same code is already queued. Delayed messages
         * count too, so a pending delayed flush does not block an immediate MSG_FLUSH.
         */
        fun postUnique(msg: Message) {
            synchronized(handlerLock) {
                val handler: Handler? = mHandler
                if (handler == null) {
                    NeloLogger.warn(LogTag.tag(), "$tag Dead worker dropping a message: " + msg.what)
                } else if (!handler.hasMessages(msg.what)) {
                    handler.sendMessage(msg)
                }
            }
        }

        fun postDelayedUnique(msg: Message, delay: Long) {
            synchronized(handlerLock) {
                val handler: Handler? = mHandler
                if (handler == null) {
                    NeloLogger.warn(LogTag.tag(), "$tag Dead worker dropping a message: " + msg.what)
                } else if (!handler.hasMessages(MSG_FLUSH) && !handler.hasMessages(MSG_FLUSH_DELAY)) {
                    handler.sendMessageDelayed(msg, delay)
                }
            }
        }
    }

    /**
     * The payload is returned unchanged. The declared IOException is why callers wrap this call
     * and turn the exception into InvalidDataException.
     */
    @Throws(IOException::class)
    fun prepareData(rawMessage: String): String {
        return rawMessage
    }
}
