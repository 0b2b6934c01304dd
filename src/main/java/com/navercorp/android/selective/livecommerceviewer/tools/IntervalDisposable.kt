/*
 * Runs a stored action repeatedly on an RxJava interval timer: start(action) stores it and
 * replaces any running timer, start() reruns the last stored action, and stop() disposes the
 * timer.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import java.util.concurrent.TimeUnit

import io.reactivex.disposables.Disposable
import io.reactivex.Flowable

class IntervalDisposable(
    private val interval: Long,
    private val initInterval: Long = 0,
) {

    private var action: (() -> Unit)? = null

    private var disposable: Disposable? = null

    fun start() {
        start(action = action)
    }

    fun start(action: (() -> Unit)?) {
        action ?: return

        // Only an active timer is stopped, so two subscriptions never run the action at once.
        if (disposable?.isDisposed == false) {
            stop()
        }

        this.action = action
        disposable = Flowable.interval(initInterval, interval, TimeUnit.MILLISECONDS)
            .subscribe { action.invoke() }
    }

    fun stop() {
        disposable?.dispose()
    }
}
