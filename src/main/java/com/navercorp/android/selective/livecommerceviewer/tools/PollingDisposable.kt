/*
 * Calls a fixed action on an RxJava interval timer. start() does nothing while a timer runs, and
 * stop() disposes it so a later start() creates a new one.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import java.util.concurrent.TimeUnit

import io.reactivex.disposables.Disposable
import io.reactivex.Flowable

class PollingDisposable(
    private val interval: Long,
    private val initInterval: Long = 0,
    private val action: () -> Unit
) {

    private var disposable: Disposable? = null

    fun getPollingInterval(): Long = interval

    /**
     * A timer that was never started counts as stopped.
     */
    fun isStopped(): Boolean = disposable?.isDisposed ?: true

    fun start() {
        if (disposable?.isDisposed == false) return
        disposable = Flowable.interval(initInterval, interval, TimeUnit.MILLISECONDS)
            .subscribe { action.invoke() }
    }

    fun stop() {
        disposable?.dispose()
    }
}
