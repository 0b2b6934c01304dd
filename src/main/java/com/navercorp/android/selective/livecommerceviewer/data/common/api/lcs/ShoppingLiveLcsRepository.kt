/*
 * Tracks the subscriptions of LCS requests made through ShoppingLiveLcsRetrofit so that the owner
 * can cancel them together.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.lcs

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeFlowableWithSubscriberOnMain
import com.navercorp.android.selective.livecommerceviewer.tools.subscriber.ShoppingLiveViewerSubscriber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ShoppingLiveLcsRepository {

    val disposables = CompositeDisposable()

    /**
     * Disposes the tracked subscriptions and leaves the container usable for new requests.
     */
    fun clear() {
        disposables.clear()
    }

    /**
     * After this, anything later added to disposables is disposed at once.
     */
    fun dispose() {
        disposables.dispose()
    }

    /**
     * The URL comes from requestInfo.getLcsUrl(isFirst). The subscription is tracked and also
     * returned, so a caller can cancel just this request.
     */
    internal fun requestLce(
        requestInfo: ShoppingLiveViewerRequestInfo,
        isFirst: Boolean,
        subscriber: ShoppingLiveViewerSubscriber<Unit?>
    ): Disposable {
        return ShoppingLiveLcsRetrofit.lcsApi.requestLce(requestInfo.getLcsUrl(isFirst))
            .subscribeFlowableWithSubscriberOnMain(subscriber)
            .addTo(disposables)
    }
}
