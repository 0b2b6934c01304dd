package com.naver.prismplayer.util

import io.reactivex.disposables.Disposable

/**
 * A [Runnable] that disposes [disposable] when run: the handle a subscription is cancelled with.
 */
class DisposableRunnable(private val disposable: Disposable) : Runnable {

    override fun run() {
        disposable.dispose()
    }
}
