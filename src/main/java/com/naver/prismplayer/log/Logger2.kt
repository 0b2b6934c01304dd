/*
 * Routes log calls to a copy-on-write list of sinks that starts with one LogcatLogger. Every
 * helper ends in log(level, tag, msg, e). That call returns early when logging is off or the level
 * is below logLevel, and otherwise hands the line to each sink in turn. The predicate methods let
 * callers skip building costly messages. Sinks may be added or removed while other threads log.
 */
package com.naver.prismplayer.log

import android.util.Log

/**
 * The player's log front: every call goes to the registered [LogSink]s (logcat by default) when
 * logging is enabled and the level reaches [logLevel].
 */
object Logger2 {

    /**
     * Where log lines end up. Only [log] is required; the level helpers route to it.
     */
    interface LogSink {
        /**
         * level is an android.util.Log priority; the helpers map to ERROR, WARN, INFO, DEBUG,
         * VERBOSE (both trace and verbose) and ASSERT.
         */
        fun log(level: Int, tag: String, message: String, throwable: Throwable?)

        fun error(tag: String, message: String, throwable: Throwable? = null) = log(Log.ERROR, tag, message, throwable)

        fun warn(tag: String, message: String, throwable: Throwable? = null) = log(Log.WARN, tag, message, throwable)

        fun info(tag: String, message: String) = log(Log.INFO, tag, message, null)

        fun debug(tag: String, message: String) = log(Log.DEBUG, tag, message, null)

        fun trace(tag: String, message: String) = log(Log.VERBOSE, tag, message, null)

        fun verbose(tag: String, message: String) = log(Log.VERBOSE, tag, message, null)

        fun wtf(tag: String, message: String) = log(Log.ASSERT, tag, message, null)
    }

    /** Extra debug output (manifest dumps and the like); off unless a developer turns it on. */
    @JvmField
    var DEBUG: Boolean = false

    /**
     * Volatile, so turning logging off on one thread takes effect for log() on other threads.
     */
    @JvmStatic
    @Volatile
    var enabled: Boolean = true

    /** Lowest level that is written. */
    @JvmStatic
    @Volatile
    var logLevel: Int = Log.DEBUG

    private val sinks = java.util.concurrent.CopyOnWriteArrayList<LogSink>(listOf(LogcatLogger()))

    @JvmStatic
    fun addLogSink(sink: LogSink) {
        // A sink already in the list is not added again.
        if (!sinks.contains(sink)) sinks.add(sink)
    }

    @JvmStatic
    fun removeLogSink(sink: LogSink) {
        sinks.remove(sink)
    }

    /**
     * False without sinks even while enabled is true; log() itself checks only enabled and the
     * level.
     */
    @JvmStatic
    fun isEnabled(): Boolean = enabled && sinks.isNotEmpty()

    @JvmStatic
    fun isLoggable(): Boolean = isEnabled()

    /**
     * True at the default DEBUG level or any lower one; raising logLevel to INFO makes it false.
     */
    @JvmStatic
    fun isDebuggable(): Boolean = isEnabled() && logLevel <= Log.DEBUG

    @JvmStatic
    fun isDebugEnabled(): Boolean = isDebuggable()

    /**
     * The DEBUG flag alone also makes this true, regardless of logLevel or sinks.
     */
    @JvmStatic
    fun isDebug(): Boolean = DEBUG || isDebuggable()

    @JvmStatic
    fun log(level: Int, tag: String, msg: String, e: Throwable? = null) {
        // Priorities compare as numbers: with logLevel DEBUG (3), a VERBOSE (2) line is dropped
        // while a WARN (5) line passes.
        if (!enabled || level < logLevel) return
        sinks.forEach { it.log(level, tag, msg, e) }
    }

    @JvmStatic
    fun log(tag: String, msg: String) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun e(tag: String, msg: String, e: Throwable? = null) = log(Log.ERROR, tag, msg, e)

    @JvmStatic
    fun w(tag: String, msg: String, e: Throwable? = null) = log(Log.WARN, tag, msg, e)

    @JvmStatic
    fun i(tag: String, msg: String) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg, null)

    /**
     * The long names are aliases of the short ones and go through the same level check.
     */
    @JvmStatic
    fun error(tag: String, msg: String, e: Throwable? = null) = e(tag, msg, e)

    @JvmStatic
    fun warn(tag: String, msg: String, e: Throwable? = null) = w(tag, msg, e)

    @JvmStatic
    fun info(tag: String, msg: String) = i(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun trace(tag: String, msg: String) = log(Log.VERBOSE, tag, msg, null)

    /** Information worth keeping in a release build (config loads and the like). */
    @JvmStatic
    fun bi(tag: String, msg: String) = log(Log.INFO, tag, msg, null)

    /** Plain print-style debug line. */
    @JvmStatic
    fun p(tag: String, msg: String) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun logException(tag: String, msg: String, e: Throwable?) = log(Log.ERROR, tag, msg, e)
}
