/*
 * Adapts an Rx Disposable to Subscription: each cancel() calls dispose() on it.
 */
package com.naver.prismplayer.util

import io.reactivex.disposables.Disposable

/** A [Subscription] of an Rx [disposable]: cancelling it disposes the disposable. */
class DisposableHandle(private val disposable: Disposable) : Subscription {
    override fun cancel() {
        disposable.dispose()
    }
}
