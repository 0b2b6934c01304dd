/*
 * Gives the live page's view models one view of the live data store. LiveData getters and value
 * shortcuts cover the broadcast info, extras and status, all read from the subclass's data store
 * on each access. The repository and the agreement helper are created lazily, once per model. The
 * helper is built with an object that routes its UI events, login and requests back into this
 * model, and each request's result goes back to the same helper, so the helper both starts
 * requests and receives their outcome through this model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.ShoppingLiveViewerLiveRepository
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLivePollingCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.ui.common.agreement.ShoppingLiveViewerAgreementHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveDataUpdateListener

/**
 * Base of the live page's view models: reads the live data store (broadcast info, status,
 * extras), holds the live repository and serves as the agreement helper's view model, so the
 * agreement calls run in this model's scope.
 */
internal abstract class ShoppingLiveViewerLiveBaseViewModel : ShoppingLiveViewerBaseViewModel(),
    IShoppingLiveViewerLiveDataUpdateListener, IShoppingLivePollingCallbackListener {

    abstract override val dataStore: IShoppingLiveViewerLiveDataStore

    /**
     * RepositoryFactory is the lazy initializer, so the repository is made on first use and then
     * reused.
     */
    val repository: ShoppingLiveViewerLiveRepository by lazy(RepositoryFactory)

    /** The same repository under the name the group-live and chat models use. */
    val liveRepository: ShoppingLiveViewerLiveRepository
        get() = repository

    val agreementHelper: ShoppingLiveViewerAgreementHelper by lazy {
        // Each member of this object forwards to the enclosing model; the qualified this is needed
        // because a plain this inside the object means the object itself.
        ShoppingLiveViewerAgreementHelper(viewModel = object : ShoppingLiveViewerAgreementHelper.IShoppingLiveViewerAgreementHelperViewModel {
            override val viewerRequestInfo: ShoppingLiveViewerRequestInfo
                get() = this@ShoppingLiveViewerLiveBaseViewModel.viewerRequestInfo

            override fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo) {
                this@ShoppingLiveViewerLiveBaseViewModel.updateShowModalWebView(value)
            }

            override fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo) {
                this@ShoppingLiveViewerLiveBaseViewModel.updateShowSnackBar(value)
            }

            override val isLandscape: Boolean
                get() = this@ShoppingLiveViewerLiveBaseViewModel.isLandscape()

            override fun startLoginIfNeeded() {
                this@ShoppingLiveViewerLiveBaseViewModel.startLoginIfNeed()
            }

            override fun requestNoneNaverAuthTypeAgreementUpdate(tag: String, types: Array<String>, callback: (() -> Unit)?) {
                // requestApi runs the repository call and sends success or a RetrofitError to the
                // helper, passing back the tag, types and callback given here so the helper can
                // match the response to its request.
                requestApi(
                    action = { repository.requestNoneNaverAuthTypeAgreementUpdate(types) },
                    onSuccess = { agreementHelper.onSuccessRequestNoneNaverAuthTypeAgreementUpdate(tag, types, callback) },
                    onFailure = { error: RetrofitError ->
                        agreementHelper.onFailureRequestNoneNaverAuthTypeAgreementUpdate(tag, types, callback, error)
                    }
                )
            }

            override fun requestAgreementIsAccepted(tag: String) {
                // The tag travels unchanged to the success or failure handler.
                requestApi(
                    action = { repository.requestAgreementIsAccepted() },
                    onSuccess = { results: List<ShoppingLiveViewerAgreementResult> ->
                        agreementHelper.onSuccessRequestAgreementIsAccepted(tag, results)
                    },
                    onFailure = { error: RetrofitError -> agreementHelper.onFailureRequestAgreementIsAccepted(tag, error) }
                )
            }
        })
    }

    /**
     * Returns the same lazily built helper as agreementHelper.
     */
    fun agreementHandler(): ShoppingLiveViewerAgreementHelper = agreementHelper

    /**
     * Read from the data store on each access rather than stored.
     */
    val liveInfoResult: LiveData<ShoppingLiveViewerLiveInfoResult?>
        get() = dataStore.liveInfoResult

    val liveInfoResultValue: ShoppingLiveViewerLiveInfoResult?
        get() = liveInfoResult.value

    fun getLiveInfoResultLiveData(): LiveData<ShoppingLiveViewerLiveInfoResult?> = liveInfoResult

    val liveExtraResult: LiveData<ShoppingLiveExtraResult?>
        get() = dataStore.liveExtraResult

    val liveExtraResultValue: ShoppingLiveExtraResult?
        get() = liveExtraResult.value

    val liveStatus: LiveData<ShoppingLiveStatus?>
        get() = dataStore.liveStatus

    fun getLiveStatus(): ShoppingLiveStatus? = liveStatus.value

    /** The broadcast's live info has been loaded. */
    val liveApiFinished: LiveData<Boolean> by lazy { liveInfoResult.map { it != null } }

    /**
     * The map above updates only while it is observed; this reads the current info directly.
     */
    fun isLiveApiFinished(): Boolean = liveInfoResultValue != null

    /**
     * A null status counts as not on air.
     */
    fun isLiveOnAir(): Boolean = getLiveStatus()?.isLiveOnAir() == true

    /** The broadcast's id as the live info gives it, else the one of the request. */
    fun getBroadcastId(): Long = liveInfoResultValue?.broadcastId?.takeIf { it != 0L } ?: viewerRequestInfo.liveId
}
