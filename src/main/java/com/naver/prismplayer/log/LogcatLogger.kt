/*
 * Sends each log call to Android logcat. Without a throwable it uses Log.println. With a throwable
 * it uses the method for that level, so the throwable is logged with the message.
 */
package com.naver.prismplayer.log

import android.util.Log

class LogcatLogger : Logger2.LogSink {

    override fun log(level: Int, tag: String, message: String, e: Throwable?) {
        if (e == null) {
            // Log.println takes the level directly, so no per-level branch is needed here.
            Log.println(level, tag, message)
        } else {
            when (level) {
                Log.VERBOSE -> Log.v(tag, message, e)
                Log.DEBUG -> Log.d(tag, message, e)
                Log.INFO -> Log.i(tag, message, e)
                Log.WARN -> Log.w(tag, message, e)
                Log.ERROR -> Log.e(tag, message, e)
                Log.ASSERT -> Log.wtf(tag, message, e)
            }
        }
    }
}
