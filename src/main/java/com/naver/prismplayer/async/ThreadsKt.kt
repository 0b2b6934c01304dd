/*
 * Helpers that check for the main thread, or run a block on the main thread or on a Handler's
 * thread. A block runs inline when already on that thread and is posted otherwise.
 */
package com.naver.prismplayer.async

import android.os.Handler
import android.os.Looper

/**
 * Created on first use, bound to the main looper.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Throws unless called on the player's (main) thread. */
fun checkThread() {
    // A thread without a looper has a null myLooper, so it fails this check too.
    check(Looper.myLooper() == Looper.getMainLooper()) {
        "must be called on the main thread, not on ${Thread.currentThread().name}"
    }
}

/** Runs [block] on the player's (main) thread: at once when called there, else posted to it. */
fun runOnThread(block: () -> Unit) {
    // Running inline on the main thread keeps the block ahead of later code in the caller; from
    // any other thread it runs later, in the queue's order.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/** Runs [block] on [handler]'s thread: at once when called there, else posted to it. */
fun runOnHandler(handler: Handler, block: () -> Unit) {
    // Compares against the handler's own looper, so the block runs inline only on that handler's
    // thread.
    if (Looper.myLooper() == handler.looper) block() else handler.post(block)
}
