/*
 * Wraps the solution sandbox's two token calls, create and renew. Each request is taken from
 * ShoppingLiveViewerSandBoxRetrofit's liveViewerSolutionSandBoxApi as a Single, then handed with
 * the caller's observer to subscribeObservableWithObserverOnMain. The methods keep no state
 * between calls, so either can run on its own and in any order.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.solution

import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.solution.ShoppingLiveViewerExternalTokenResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeObservableWithObserverOnMain
import com.navercorp.android.selective.livecommerceviewer.tools.subscriber.ShoppingLiveViewerSingleObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable

internal class ShoppingLiveViewerSolutionRepository {
    private val disposables = CompositeDisposable()

    fun clear() {
        disposables.clear()
    }

    fun dispose() {
        disposables.dispose()
    }

    /**
     * Only externalServiceId is required. The profile fields default to null and pass straight
     * through to the API, which leaves null ones out of the query. The returned observer is
     * whatever subscribeObservableWithObserverOnMain gives back for this subscriber.
     */
    fun requestExternalCreateToken(
        externalServiceId: String,
        userId: String? = null,
        nickname: String? = null,
        gender: String? = null,
        age: String? = null,
        subscriber: ShoppingLiveViewerSingleObserver<ShoppingLiveViewerExternalTokenResult>
    ): SingleObserver<ShoppingLiveViewerExternalTokenResult> =
        subscribeObservableWithObserverOnMain(
            ShoppingLiveViewerSandBoxRetrofit
                .liveViewerSolutionSandBoxApi
                .requestExternalCreateToken(externalServiceId, userId, nickname, gender, age),
            subscriber
        )

    /**
     * The result has the same type as create-token, so one observer type can handle both the first
     * token and its renewals.
     */
    fun requestExternalRenewAccessToken(
        refreshToken: String,
        subscriber: ShoppingLiveViewerSingleObserver<ShoppingLiveViewerExternalTokenResult>
    ): SingleObserver<ShoppingLiveViewerExternalTokenResult> =
        subscribeObservableWithObserverOnMain(
            ShoppingLiveViewerSandBoxRetrofit
                .liveViewerSolutionSandBoxApi
                .requestExternalRenewAccessToken(refreshToken),
            subscriber
        )
}
