/*
 * Values climb one step at a time from VERBOSE (2) to FATAL (8), so level filters can compare
 * value directly.
 */
package app.crash.context

import android.util.Log

/**
 * Log levels of the crash-log library. The values follow android.util.Log's priorities; FATAL sits
 * above ASSERT, so logcat output clamps it to ASSERT.
 */
enum class LogLevel(val value: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    ASSERT(Log.ASSERT),
    FATAL(Log.ASSERT + 1)
}
