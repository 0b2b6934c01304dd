package com.naver.prismplayer.async

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Runs the player's work on the main thread.
 */
object Schedulers {

    /** Runs [block] on the main thread after [delayMs]; disposing the result cancels it. */
    @JvmStatic
    fun delay(delayMs: Long, block: () -> Any?): Disposable =
        AndroidSchedulers.mainThread().scheduleDirect(InvokeRunnable(block), delayMs, TimeUnit.MILLISECONDS)

    /** Runs [block] on the main thread: at once when called there, else as soon as the thread takes it. */
    @JvmStatic
    fun runOnMainThread(block: () -> Any?): Disposable =
        AndroidSchedulers.mainThread().scheduleDirect(InvokeRunnable(block))

    /** A listener of the [EventBus] events of [type] that runs [block] on the main thread. */
    @JvmStatic
    fun listenerOf(type: Int, block: () -> Any?): EventBus.Listener =
        EventBus.Listener(type) { runOnMainThread(block) }
}
