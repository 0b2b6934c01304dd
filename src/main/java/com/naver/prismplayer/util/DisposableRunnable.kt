/*
 * Lets code that takes a Runnable end an Rx subscription: each run() calls dispose().
 */
package com.naver.prismplayer.util

import io.reactivex.disposables.Disposable

/** Running it disposes [disposable] (ends a subscription handed out as a [Runnable]). */
class DisposableRunnable(private val disposable: Disposable) : Runnable {
    override fun run() {
        disposable.dispose()
    }
}
