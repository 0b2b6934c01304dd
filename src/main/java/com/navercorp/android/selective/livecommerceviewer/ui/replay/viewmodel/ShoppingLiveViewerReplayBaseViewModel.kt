/*
 * Serves as the abstract base view model for the replay viewer. It exposes the replay data store's
 * LiveData through read-through properties, along with value snapshots that fill in defaults for
 * null. It lazily builds a repository and an agreement helper. The helper's callbacks forward to
 * this view model, and its agreement requests run through requestApi, with success or failure
 * routed back into the same helper. It also owns a rotate-viewer flag that only this class writes.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.ShoppingLiveViewerReplayRepository
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLivePollingCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.ui.common.agreement.ShoppingLiveViewerAgreementHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataUpdateListener

internal abstract class ShoppingLiveViewerReplayBaseViewModel : ShoppingLiveViewerBaseViewModel(),
    IShoppingLiveViewerReplayDataUpdateListener, IShoppingLivePollingCallbackListener {

    /**
     * Narrowed to the replay store; every LiveData getter below reads it on each access, so the
     * subclass value must be ready before any of them is used.
     */
    abstract override val dataStore: IShoppingLiveViewerReplayDataStore

    /**
     * 레포지토리
     */
    val repository: ShoppingLiveViewerReplayRepository by lazy {
        // Built on first access, so both agreement requests below share one repository per view
        // model.
        ShoppingLiveViewerReplayRepository()
    }
    /**
     * Has no initial value, so rotateViewer reports null until updateRotateViewer is first called.
     */
    private val _rotateViewer = MutableLiveData<Boolean>()
    val rotateViewer: LiveData<Boolean> = _rotateViewer

    /**
     * Lazy; the request callbacks below refer back to this property, which by then resolves to the
     * same helper that started the request.
     */
    val agreementHelper: ShoppingLiveViewerAgreementHelper by lazy {
        initAgreementHelper()
    }

    private fun initAgreementHelper(): ShoppingLiveViewerAgreementHelper {
        // Each member of this adapter reads or forwards to the outer view model through a
        // qualified this, so the helper sees the current request info and orientation on every
        // read rather than values captured at creation.
        return ShoppingLiveViewerAgreementHelper(viewModel = object : ShoppingLiveViewerAgreementHelper.IShoppingLiveViewerAgreementHelperViewModel {
            override val viewerRequestInfo: ShoppingLiveViewerRequestInfo
                get() = this@ShoppingLiveViewerReplayBaseViewModel.viewerRequestInfo

            override fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo) {
                this@ShoppingLiveViewerReplayBaseViewModel.updateShowModalWebView(value)
            }

            override fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo) {
                this@ShoppingLiveViewerReplayBaseViewModel.updateShowSnackBar(value)
            }

            override val isLandscape: Boolean
                get() = this@ShoppingLiveViewerReplayBaseViewModel.isLandscape()

            override fun startLoginIfNeeded() {
                this@ShoppingLiveViewerReplayBaseViewModel.startLoginIfNeed()
            }

            override fun requestNoneNaverAuthTypeAgreementUpdate(
                tag: String, types: Array<String>, callback: (() -> Unit)?
            ) {
                // Both outcomes hand the same tag, types and callback back to the helper, so it
                // receives the context of the request it issued; the repository call itself runs
                // inside requestApi.
                requestApi(
                    action = {
                        repository.requestNoneNaverAuthTypeAgreementUpdate(
                            types
                        )
                    },
                    onSuccess = {
                        agreementHelper.onSuccessRequestNoneNaverAuthTypeAgreementUpdate(
                            tag,
                            types,
                            callback
                        )
                    },
                    onFailure = { error: RetrofitError ->
                        agreementHelper.onFailureRequestNoneNaverAuthTypeAgreementUpdate(
                            tag,
                            types,
                            callback,
                            error
                        )
                    }
                )
            }

            override fun requestAgreementIsAccepted(tag: String) {
                // On success the helper gets the full result list together with the tag that
                // identifies which request produced it.
                requestApi(
                    action = {
                        repository.requestAgreementIsAccepted()
                    },
                    onSuccess = { results: List<ShoppingLiveViewerAgreementResult> ->
                        agreementHelper.onSuccessRequestAgreementIsAccepted(
                            tag,
                            results
                        )
                    },
                    onFailure = { error: RetrofitError ->
                        agreementHelper.onFailureRequestAgreementIsAccepted(tag, error)
                    }
                )
            }
        })
    }

    /**
     * Not cached here; each read returns whatever LiveData the store currently exposes.
     */
    val liveInfoResult: LiveData<ShoppingLiveViewerLiveInfoResult?>
        get() = dataStore.liveInfoResult

    /**
     * Snapshot that stays null until the store has set a value.
     */
    val liveInfoResultValue: ShoppingLiveViewerLiveInfoResult?
        get() = liveInfoResult.value

    /**
     * 다시보기 인포
     */
    val replayExtraResult: LiveData<ShoppingLiveReplayExtraResult?>
        get() = dataStore.replayExtraResult

    val replayExtraResultValue: ShoppingLiveReplayExtraResult?
        get() = replayExtraResult.value

    /**
     * 라이브 상태
     */
    val liveStatus: LiveData<ShoppingLiveStatus?>
        get() = dataStore.liveStatus

    val liveStatusValue: ShoppingLiveStatus?
        get() = liveStatus.value

    /**
     * Returns false while the status is still null.
     */
    fun isBlind(): Boolean {
        return liveStatusValue == ShoppingLiveStatus.BLIND
    }

    val isHighlightVisible: LiveData<Boolean>
        get() = dataStore.isHighlightVisible

    /**
     * Null is treated as false, so callers get a plain Boolean before the store sets anything.
     */
    val isHighlightVisibleValue: Boolean
        get() = isHighlightVisible.value ?: false

    /**
     * This property reads the store's landscape-possible LiveData, while the function below with
     * the same name reports its value; the private _rotateViewer is a different LiveData.
     */
    val isLandscapePossible: LiveData<Boolean>
        get() = dataStore.isLandscapePossible

    /**
     * Only an exact true counts; null or false both give false.
     */
    fun isLandscapePossible(): Boolean {
        return isLandscapePossible.value == true
    }

    /**
     * Reads the store's request info, whereas the agreement adapter above reads this view model's
     * viewerRequestInfo.
     */
    val liveId: Long
        get() = dataStore.viewerRequestInfo.liveId

    /**
     * True once the store holds a non-null replay extra result; no field inside it is checked.
     */
    fun isReplayExtraInitialized(): Boolean {
        return replayExtraResultValue != null
    }

    /**
     * Uses setValue, which MutableLiveData requires to be called on the main thread.
     */
    fun updateRotateViewer(value: Boolean) {
        _rotateViewer.value = value
    }
}
