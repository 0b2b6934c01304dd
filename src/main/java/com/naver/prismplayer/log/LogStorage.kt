/*
 * Keeps recent log lines in memory so they can be read back as text. log() stamps the time on the
 * caller's thread, then posts the append to a lazily started HandlerThread. Appends and reads both
 * hold lock, so getLogs() sees whole messages. getLogs() returns the newest lines, optionally
 * without stack-trace frames or compressed through TextUtils2.
 */
package com.naver.prismplayer.log

import android.os.Handler
import android.os.HandlerThread
import com.naver.prismplayer.util.TextUtils2
import java.util.Calendar
import java.util.LinkedList

const val CHAR_ASCII_SP = 0x20
const val CHAR_ASCII_LIMIT = 0x7F

/**
 * 최근 로그를 메모리 버퍼에 보관하는 LogSink
 */
object LogStorage : Logger2.LogSink {

    /**
     * Also the size at or above which getLogs() returns the whole buffer instead of the newest
     * lines.
     */
    const val MAX_LINES = 1000

    private val thread by lazy {
        HandlerThread("LogStorage.Thread").also { it.start() }
    }
    private val handler by lazy {
        Handler(thread.looper)
    }

    private val lock = Object()
    /**
     * Read and written only while holding lock.
     */
    private val logBuffer = LinkedList<String>()

    private val timeString: String
        get() {
            val cal = Calendar.getInstance()
            val h = cal.get(Calendar.HOUR_OF_DAY)
            val m = cal.get(Calendar.MINUTE)
            val s = cal.get(Calendar.SECOND)
            val ms = cal.get(Calendar.MILLISECOND)
            return "%02d:%02d:%02d.%03d".format(h,m,s,ms)
        }

    fun getLogs(size: Int = MAX_LINES, compress: Boolean = false, ignoreStackTrace: Boolean = false): String {
        val logLines = synchronized(lock) {
            // Only the text after the last " | " is tested, so "10:00:00.000 | E | T |   at a.B"
            // is dropped; a stored throwable line has no separator and is tested whole.
            val lines =
                if (size >= MAX_LINES) logBuffer
                else logBuffer.takeLast(size)

            // A stack trace logged in a message is one "at ..." line a frame.
            (if (ignoreStackTrace) lines.filterNot { it.substringAfterLast(" | ").trimStart().startsWith("at ") } else lines)
                .joinToString("\n")
        }
        return if (compress) TextUtils2.compress(logLines) else logLines
    }

    private fun runOnHandler(block: () -> Unit) {
        handler.post {
            // Exceptions from block are swallowed so they don't escape on the handler thread.
            runCatching { block.invoke() }
        }
    }

    override fun log(level: Int, tag: String, message: String, e: Throwable?) {
        // A blank message is dropped even when e is non-null.
        if (message.isBlank()) return

        // 버퍼에 한 줄을 추가하고, MAX_LINES 에 도달하면 오래된 줄부터 버린다.
        fun append(line: String) {
            logBuffer.add(line)
            while (logBuffer.size >= MAX_LINES) {
                logBuffer.removeFirst()
            }
        }

        // Read before posting, so each line carries the call time rather than the time the handler
        // runs.
        val time = timeString
        runOnHandler {
            synchronized(lock) {
                message.lines().forEach {
                    append("$time | ${priorityLabel(level)} | $tag | $it")
                }
                if (e != null) {
                    // Only the throwable's toString() is stored, not its stack frames.
                    append("$e")
                }
            }
        }
    }
}
