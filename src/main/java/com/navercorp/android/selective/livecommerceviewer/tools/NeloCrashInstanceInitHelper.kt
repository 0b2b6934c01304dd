/*
 * Only the two abstract calls, with no state and no default bodies.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

/**
 * Switches the crash-report instance to the viewer's while the viewer runs (init) and back to the
 * host app's when it is left (release).
 */
interface NeloCrashInstanceInitHelper {
    fun init()
    fun release()
}
