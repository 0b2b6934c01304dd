/*
 * Runs a task repeatedly on the main looper every delay milliseconds until stopped; start begins
 * the loop only once, and stop cancels pending posts.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.os.Handler
import android.os.Looper

internal class InfiniteHandler(
    private val delay: Long,
    private val executeBeforeDelay: Boolean = false,
    private val execute: () -> Unit
) {
    private var isStarted = false
    private val handler = Handler(Looper.getMainLooper())

    private fun schedule() {
        if (!isStarted) {
            return
        }
        // With executeBeforeDelay the task runs at once and then after each delay; otherwise the
        // first run comes one delay after start.
        if (executeBeforeDelay) {
            execute()
        }
        handler.postDelayed({
            if (!executeBeforeDelay) {
                execute()
            }
            schedule()
        }, delay)
    }

    @Synchronized
    fun start() {
        if (isStarted) {
            return
        }
        isStarted = true
        schedule()
    }

    fun stop() {
        isStarted = false
        handler.removeCallbacksAndMessages(null)
    }
}
