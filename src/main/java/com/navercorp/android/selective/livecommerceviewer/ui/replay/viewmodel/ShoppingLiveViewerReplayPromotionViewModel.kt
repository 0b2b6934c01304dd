/*
 * Drives the promotion button on a replay page: promotion data is fetched when the page becomes
 * selected and cleared when it is deselected, and the button's visibility is recomputed from
 * several inputs. The visibility is a MediatorLiveData fed by six sources; every change in any of
 * them re-runs one shared check in the companion object against current values, rather than using
 * the value that just arrived. Observers see the result through a distinctUntilChanged view.
 * Tapping the button logs an event, may start login, and otherwise asks for a modal web view
 * listing the promotions.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore

internal class ShoppingLiveViewerReplayPromotionViewModel(
    protected override val dataStore: IShoppingLiveViewerReplayDataStore
) : ShoppingLiveViewerReplayBaseViewModel() {

    companion object {
        private val TAG = ShoppingLiveViewerReplayPromotionViewModel::class.java.simpleName

        /**
         * 프로모션 버튼 노출 여부를 계산한다.
         */
        private fun calculatePromotionButtonVisible(model: ShoppingLiveViewerReplayPromotionViewModel): Boolean {
            // Checks run in order and the first failing one returns false. Null handling differs
            // per input: here a null frame flag hides the button, while the replay view check
            // below hides it only on an explicit false.
            if (model.isRenderedFirstFrame.value != true) {
                return false
            }
            // Promotion data is null before the first response and after the page is deselected,
            // so the button stays hidden until a response with at least one event arrives.
            val events = model._promotionData.value?.events
            if (events.isNullOrEmpty()) {
                return false
            }

            if (model.isToggled.value == true) {
                return false
            }

            // Compared against false, not true, so a replay view flag that has not been set yet
            // does not hide the button.
            if (model.dataStore.isReplayViewVisible.value == false) {
                return false
            }
            // A null status makes the safe call yield null, which is not true, so a missing status
            // does not hide the button; only a blind status does.
            if (model.liveStatusValue?.isBlind() == true) {
                return false
            }

            // This highlight flag is read here but is not one of the mediator's sources.
            if (model.isHighlightVisibleValue.isTrue()) {
                return false
            }

            return true
        }
    }

    /** 프로모션 데이터 **/
    private val _promotionData = MutableLiveData<ShoppingLivePromotionsResult?>()

    /** 프로모션 버튼 Visibility */
    private val _isPromotionButtonVisible = MediatorLiveData<Boolean>()
    /**
     * Repeated recomputations with the same result do not re-notify observers. For example, if
     * three sources each trigger a recomputation that yields false, observers receive false only
     * once.
     */
    val isPromotionButtonVisible: LiveData<Boolean> = _isPromotionButtonVisible.distinctUntilChanged()

    init {
        // 데이터 업데이트 리스너 등록
        addDataUpdateListener()
        // MediatorLiveData only listens to its sources while it has an active observer, which
        // happens once isPromotionButtonVisible is observed.
        initIsPromotionButtonVisible()
    }

    private fun initIsPromotionButtonVisible() {
        val model = this@ShoppingLiveViewerReplayPromotionViewModel
        // Every handler below ignores the value it is given and recomputes the whole condition, so
        // the order in which sources fire does not change the final result.
        _isPromotionButtonVisible.addSource(_promotionData) {
            // 프로모션 데이터 결합
            onPromotionDataChanged(model, it)
        }
        _isPromotionButtonVisible.addSource(liveStatus) {
            // 상태정보 결합
            onStatusChanged(model, it)
        }
        _isPromotionButtonVisible.addSource(dataStore.isReplayViewVisible) {
            onReplayFlagChanged(model, it)
        }
        _isPromotionButtonVisible.addSource(isToggled) {
            onPageFlagChanged(model, it)
        }
        _isPromotionButtonVisible.addSource(isRenderedFirstFrame) {
            onLiveFlagChanged(model, it)
        }
        // The landscape flag triggers a recomputation even though the shared check never reads it.
        _isPromotionButtonVisible.addSource(isLandscapePossible) {
            onVisibleFlagChanged(model, it)
        }
    }

    private fun onPromotionDataChanged(
        model: ShoppingLiveViewerReplayPromotionViewModel,
        data: ShoppingLivePromotionsResult?,
    ) {
        model.updateIsPromotionButtonVisible(calculatePromotionButtonVisible(model))
    }

    private fun onStatusChanged(model: ShoppingLiveViewerReplayPromotionViewModel, status: ShoppingLiveStatus?) {
        model.updateIsPromotionButtonVisible(calculatePromotionButtonVisible(model))
    }

    private fun onReplayFlagChanged(
        model: ShoppingLiveViewerReplayPromotionViewModel,
        isVisible: Boolean?,
    ) {
        model.updateIsPromotionButtonVisible(calculatePromotionButtonVisible(model))
    }

    private fun onPageFlagChanged(
        model: ShoppingLiveViewerReplayPromotionViewModel,
        pageVisible: Boolean?
    ) {
        model.updateIsPromotionButtonVisible(calculatePromotionButtonVisible(model))
    }

    private fun onLiveFlagChanged(
        model: ShoppingLiveViewerReplayPromotionViewModel,
        liveVisible: Boolean?
    ) {
        model.updateIsPromotionButtonVisible(calculatePromotionButtonVisible(model))
    }

    private fun onVisibleFlagChanged(
        model: ShoppingLiveViewerReplayPromotionViewModel,
        landscapeVisible: Boolean?
    ) {
        model.updateIsPromotionButtonVisible(calculatePromotionButtonVisible(model))
    }

    /**
     * 페이지 선택 시 프로모션 정보 요청
     */
    private fun requestPromotion(liveId: Long) {
        // When the promotion feature is off, no request is made and the data keeps its current
        // value, which is null after a deselect, so the button stays hidden.
        if (!ShoppingLiveViewerSdkUiConfigsManager.isPromotionEventEnable()) return

        Logger.d(TAG, "ShoppingLiveViewerLivePromotionViewModel > requestPromotion() > liveId = ${viewerRequestInfo.liveId}")

        // A successful response is stored through updatePromotionData, which fires the mediator
        // and recomputes visibility. A failure is only logged and leaves the promotion data
        // unchanged.
        requestApi(
            action = { repository.requestPromotions(liveId) },
            onSuccess = { response ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "API 응답(성공) : v1/promotions - $TAG > requestPromotion() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        "\n(2) 응답데이터 : response=$response"
                )
                updatePromotionData(response)
            },
            onFailure = { error ->
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : v1/promotions - $TAG > requestPromotion() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        "\n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
                    error.throwable
                )
            }
        )
    }

    private fun updateIsPromotionButtonVisible(isVisible: Boolean) {
        _isPromotionButtonVisible.value = isVisible
    }

    private fun updatePromotionData(data: ShoppingLivePromotionsResult?) {
        _promotionData.value = data
    }

    /**
     * Runs the base handling first. Selecting the page triggers a fresh request, while leaving it
     * sets the data to null, which makes the next check return false through the events test.
     */
    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)

        if (value) {
            // 화면 선택일 때 프로모션 정보 요청
            requestPromotion(viewerRequestInfo.viewerId)
        } else {
            // 화면에서 벗어날 때 프로모션 정보 삭제
            updatePromotionData(null)
        }
    }

    fun showPromotionWebView() {
        // The event is sent before the login check, so the tap is recorded even when login takes
        // over and no web view opens.
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_EVENT_BT)

        // When startLoginIfNeed returns true, the method stops here and no web view request is
        // made.
        if (startLoginIfNeed()) return

        // isLive is false because this view model serves replays. The same viewerId that is used
        // for the promotion request is used here.
        val modalWebViewUrl = ShoppingLiveViewerUrl.getPromotionListUrl(
            liveId = viewerRequestInfo.viewerId,
            isLive = false
        )

        // Only posts the request through the base class; this method does not build or show any
        // view itself.
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                headerType = ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(),
                url = modalWebViewUrl
            )
        )
    }

}
