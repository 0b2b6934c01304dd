/*
 * Flowable subscriber counterpart of ShoppingLiveViewerSingleObserver. Each signal first disposes
 * the subscription when autoDispose is true, then calls the matching open hook. Errors are
 * converted to RetrofitError, and exceptions from the hooks are logged rather than rethrown.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.subscriber

import android.util.Log
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import io.reactivex.subscribers.ResourceSubscriber

internal open class ShoppingLiveViewerSubscriber<T>(
    private val autoDispose: Boolean = true,
) : ResourceSubscriber<T>() {
    private val TAG = ShoppingLiveViewerSubscriber::class.java.simpleName
    open fun onResponse(response: T) = Unit
    open fun onError(error: RetrofitError) = Unit
    open fun onCompleted() = Unit

    private fun disposeIfNeed() {
        // This is ResourceSubscriber's own dispose, which cancels the upstream subscription.
        if (autoDispose) dispose()
    }

    final override fun onComplete() {
        try {
            disposeIfNeed()
            onCompleted()
        } catch(e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, Log.getStackTraceString(e))
        }
    }

    final override fun onError(t: Throwable?) {
        try {
            disposeIfNeed()
            // t may be null; it is passed to handleError as is.
            onError(RetrofitErrorUtils.handleError(t))
        } catch(e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * With autoDispose true, the first item disposes the subscription before onResponse runs, so
     * later items are normally not delivered; pass false to receive the whole stream.
     */
    final override fun onNext(t: T) {
        try {
            disposeIfNeed()
            onResponse(t)
        } catch(e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, Log.getStackTraceString(e))
        }
    }
}
