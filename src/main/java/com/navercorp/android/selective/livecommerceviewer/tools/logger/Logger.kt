package com.navercorp.android.selective.livecommerceviewer.tools.logger

import android.util.Log
import org.apache.commons.lang3.StringUtils

object Logger {
    private const val UNKNOWN_EXCEPTION = "Unknown exception, message is null."

    private const val TYPE_DEBUG = 0
    private const val TYPE_WARN = 1
    private const val TYPE_INFO = 2
    private const val TYPE_ERROR = 3

    /**
     * Computed once when the object is first used, so later changes to what getReal reads have no
     * effect.
     */
    private val REAL = getReal()

    private fun getReal() = StringUtils.equals("real", "real")

    @JvmStatic
    fun write(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
    }

    /**
     * android.util.Log.v proxy method
     *
     * @param tag   string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg   log message
     */
    @JvmStatic
    fun v(tag: String, msg: String?) {
        // Verbose output is suppressed whenever REAL is true, since no force flag exists for it.
        if (!isEnabled()) return

        if (msg.isNullOrBlank()) {
            Log.v(tag, UNKNOWN_EXCEPTION)
        } else {
            Log.v(tag, msg)
        }
    }

    /**
     * android.util.Log.d proxy method <br></br>
     *
     * @param tag               string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param format            string: log message with format
     * @param args              string: any object to convert to a formatted string
     */
    @JvmStatic
    fun d(tag: String, format: String, vararg args: Any) {
        d(tag, false, format, *args)
    }

    /**
     * android.util.Log.d proxy method <br></br>
     *
     * @param tag               string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param forceLogging      boolean: forcing to logging on non-real situation
     * @param format            string: log message with format
     * @param args              string: any object to convert to a formatted string
     */
    @JvmStatic
    fun d(tag: String, forceLogging: Boolean, format: String, vararg args: Any) {

        if (!isEnabled(forceLogging)) return

        // With no args the format string is logged verbatim, so a literal '%' in it does not make
        // String.format throw.
        if (args.isEmpty()) {
            Log.d(tag, format)
        } else {
            Log.d(tag, String.format(format, *args))
        }
    }

    /**
     * android.util.Log.d proxy method
     *
     * @param tag string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg the message you would like logged
     */
    @JvmStatic
    fun d(tag: String, msg: String) {
        d(tag, false, msg)
    }

    /**
     * android.util.Log.d proxy method
     *
     * @param tag          string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param forceLogging boolean: forcing to logging on non-real situation
     * @param msg          the message you would like logged
     */
    @JvmStatic
    fun d(tag: String, forceLogging: Boolean, msg: String?) {

        if (!isEnabled(forceLogging)) return

        // Null or blank messages are replaced by UNKNOWN_EXCEPTION so a line is still written.
        if (msg.isNullOrBlank()) {
            Log.d(tag, UNKNOWN_EXCEPTION)
        } else {
            Log.d(tag, msg)
        }
    }

    @JvmStatic
    fun dStrings(tag: String, logLine: String, forceLogging: Boolean) {
        // Checked here as well as per chunk, so a disabled logger skips the chunking loop
        // entirely.
        if (!isEnabled(forceLogging)) return

        logBigMessage(TYPE_DEBUG, tag, logLine, forceLogging)
    }

    @JvmStatic
    fun d(tag: String, msg: String, tr: Throwable) {
        if (!isEnabled()) return
        Log.d(tag, msg, tr)
    }

    /**
     * android.util.Log.w proxy method
     *
     * @param tag string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg string: the message you would like logged
     */
    @JvmStatic
    fun w(tag: String, msg: String?) {
        if (msg.isNullOrBlank()) {
            Log.w(tag, UNKNOWN_EXCEPTION)
        } else {
            Log.w(tag, msg)
        }
    }

    /**
     * android.util.Log.e proxy method <br></br>
     * 에러 로그를 위한 프록시 메소드 입니다. <br></br>
     *
     * @param tag string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg the message you would like logged
     * @param tr  an exception to log
     */
    @JvmStatic
    fun e(tag: String, msg: String?, tr: Throwable) {
        if (StringUtils.isEmpty(msg)) {
            Log.e(tag, UNKNOWN_EXCEPTION, tr)
        } else {
            Log.e(tag, msg, tr)
        }
    }

    /**
     * android.util.Log.e proxy method
     *
     * @param tag string: used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg the message you would like logged
     */
    @JvmStatic
    fun e(tag: String, msg: String?) {
        if (msg.isNullOrBlank()) {
            Log.e(tag, UNKNOWN_EXCEPTION)
        } else {
            Log.e(tag, msg)
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        if (msg.isNullOrBlank()) {
            Log.i(tag, UNKNOWN_EXCEPTION)
        } else {
            Log.i(tag, msg)
        }
    }

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any) {
        // With empty args the format itself is discarded and only UNKNOWN_EXCEPTION is logged.
        if (args.isEmpty()) {
            Log.i(tag, UNKNOWN_EXCEPTION)
        } else {
            i(tag, msg = String.format(format, *args))
        }
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return isEnabled(false)
    }

    @JvmStatic
    fun isEnabled(forceLogging: Boolean): Boolean {
        // forceLogging overrides the REAL check; errors, warnings and info are never gated by this
        // method.
        if (forceLogging) return true
        if (REAL) return false
        return true
    }

    private fun log(type: Int, tag: String, message: String?, forceLogging: Boolean) {
        // Chunks that StringUtils.isEmpty rejects are dropped silently instead of being logged as
        // UNKNOWN_EXCEPTION.
        if (StringUtils.isEmpty(message)) return

        when (type) {
            TYPE_ERROR -> {
                e(tag, message)
            }
            TYPE_INFO -> {
                i(tag, message)
            }
            TYPE_WARN -> {
                w(tag, message)
            }
            else -> {
                d(tag = tag, forceLogging = forceLogging, msg = message)
            }
        }
    }

    /**
     * Splits on character count, not bytes: a 1,200-char message logs as chunks of 500, 500 and
     * 200.
     */
    private fun logBigMessage(type: Int, tag: String, message: String, forceLogging: Boolean) {
        // Max chars per logged chunk
        val maxByte = 500
        val messageByte = message.length
        var offsetByte = 0

        // An empty message never enters the loop, so nothing is logged for it.
        while (0 < messageByte) {
            val endByte = if (offsetByte + maxByte > messageByte) messageByte else offsetByte + maxByte
            val subMessage = message.substring(offsetByte, endByte)

            log(type, tag, subMessage, forceLogging)

            // Stops after the chunk reaching the end, so offsetByte never passes messageByte and
            // substring never throws.
            if (endByte >= messageByte) {
                break
            }

            offsetByte += maxByte
        }
    }
}
