/*
 * Wraps a Single observer so that subclasses handle results only through onResponse and
 * onError(RetrofitError). The Disposable from onSubscribe is kept and, when autoDispose is true,
 * disposed as soon as the Single succeeds or fails. Any exception thrown by the hooks is logged
 * instead of rethrown.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.subscriber

import android.util.Log
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

open class ShoppingLiveViewerSingleObserver<T : Any>(
    private val autoDispose: Boolean = true,
) : SingleObserver<T> {
    /**
     * Received in onSubscribe; if it is still null when a terminal call arrives, disposeIfNeed
     * does nothing.
     */
    private var disposable: Disposable? = null
    private val TAG = ShoppingLiveViewerSingleObserver::class.java.simpleName
    open fun onResponse(response: T) = Unit
    open fun onError(error: RetrofitError) = Unit

    private fun disposeIfNeed() {
        if (autoDispose) disposable?.dispose()
    }

    final override fun onError(t: Throwable) {
        try {
            disposeIfNeed()
            // Converts the raw Throwable with RetrofitErrorUtils.handleError; an exception from
            // that conversion or from the hook is caught and logged.
            onError(RetrofitErrorUtils.handleError(t))
        } catch(e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, Log.getStackTraceString(e))
        }
    }

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
    }

    final override fun onSuccess(t: T) {
        try {
            disposeIfNeed()
            onResponse(t)
        } catch(e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, Log.getStackTraceString(e))
        }
    }
}
