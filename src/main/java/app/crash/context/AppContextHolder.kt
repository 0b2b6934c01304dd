/*
 * Reading context before it has been assigned throws UninitializedPropertyAccessException, and
 * isDebugMode reads it, so that call has the same precondition.
 */
package app.crash.context

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Holds the application context for the crash-log library. It must be set before any part of the
 * library that reads it (event buffer, flusher, basic info) is first touched.
 */
object AppContextHolder {
    lateinit var context: Context

    /**
     * True when the application is built debuggable.
     */
    fun isDebugMode(): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
