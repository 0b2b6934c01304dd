/*
 * Turns flush requests, sent as broadcasts, into EventFlusher calls. It registers itself on first
 * access, in the main process only. Code 3 triggers flushQueue and code 5 triggers
 * scheduleDelayedFlush.
 */
package nelo.flush

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.crash.context.AppContextHolder
import nelo.http.LogTag
import nelo.http.ProcessUtils
import nelo.logger.logError
import app.crash.settings.CacheSettings

@SuppressLint("StaticFieldLeak")
object FlushReceiver : BroadcastReceiver() {
    private const val ACTION_FLUSH = "com.naver.nelo.sdk.android.flush"
    private const val MSG_KEY = "MSG"
    private val mContext: Context = AppContextHolder.context
    /**
     * Volatile so a send on one thread is visible to the due check on another.
     */
    @Volatile
    private var lastTimeSend: Long

    init {
        lastTimeSend = 0
        try {
            if (ProcessUtils.ProcessChecker.isMainProcess(mContext)) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ACTION_FLUSH)
                mContext.registerReceiver(this, intentFilter)
            }
        } catch (e: Exception) {
            logError(
                LogTag.tag(),
                "FlushBroadcastReceiver, init error"
            )
        }
    }

    /**
     * Empty; calling it only forces the initializer, which does the registration.
     */
    fun onStart() {}

    fun sendFlushNow() {
        val intent = Intent()
        intent.action = ACTION_FLUSH
        intent.putExtra(MSG_KEY, 3)
        mContext.sendBroadcast(intent)
        lastTimeSend = System.currentTimeMillis()
    }

    fun sendFlushIfDue() {
        val timeSinceLastSend = System.currentTimeMillis() - lastTimeSend
        // Both sides are in milliseconds. With flushInterval 30000 and a last send at 100000, a
        // call at 120000 sees 20000 and sends nothing.
        if (timeSinceLastSend >= CacheSettings.flushInterval) {
            val intent = Intent()
            intent.action = ACTION_FLUSH
            intent.putExtra(MSG_KEY, 5)
            mContext.sendBroadcast(intent)
            lastTimeSend = System.currentTimeMillis()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other code, or an intent without extras, is ignored.
        if (intent.extras?.get(MSG_KEY) == 3) {
            EventFlusher.flushQueue()
        } else if (intent.extras?.get(MSG_KEY) == 5) {
            EventFlusher.scheduleDelayedFlush()
        }
    }
}
