/*
 * Queues heads-up popups for a short-clip page and publishes them one at a time through
 * showHeadsUp. Short-clip results and reward messages pass through builder methods for data-usage,
 * maintenance, layer-notice, out-of-stock-soon and reward popups, and each builder calls
 * enqueueHeadsUp. A popup is emitted only while isCurrentHeadsUpShowing is false, so the view must
 * call updateCurrentHeadsUpShowing(false) when a popup closes for the next one to appear. While
 * the preference manager reports that popups cannot be shown, the dequeue attempt is stored and
 * runs when the swipe guide hides. Deselecting the page clears the queue, the dedup state and the
 * emitted value.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipNoticeResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipNoticeType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.utils.UrlUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedList
import java.util.Queue

internal class ShoppingLiveViewerShortClipHeadsUpViewModel(
    override val dataStore: IShoppingLiveViewerShortClipDataStore,
) : ShoppingLiveViewerShortClipBaseViewModel() {

    companion object {
        private val TAG: String = ShoppingLiveViewerShortClipHeadsUpViewModel::class.java.simpleName
    }

    // 팝업 레이어 ----------------------------------------------------------------------------------
    private var oldMaintenanceHeadsUp: ShoppingLiveViewerShortClipNoticeResult? = null
    /**
     * Same dedup role as oldMaintenanceHeadsUp, for layer notices.
     */
    private var oldLayerHeadsUp: ShoppingLiveViewerShortClipNoticeResult? = null
    /**
     * Last emitted popup, read only for the log line in enqueueHeadsUp.
     */
    private var lastHeadsUp: ShoppingLiveHeadsUpLayer? = null
    /**
     * Gate for dequeueHeadsUp: while true, queued popups wait.
     */
    private var isCurrentHeadsUpShowing = false
    /**
     * Holds at most one deferred dequeue; a later deferral replaces the earlier one, and it is
     * cleared after it runs.
     */
    private var actionAfterSwipeGuide: (() -> Unit)? = null
    /**
     * FIFO order: popups are shown in the order they were enqueued.
     */
    private val headsUpQueue: Queue<ShoppingLiveHeadsUpLayer> = LinkedList()

    /**
     * A null value means no popup; it is set on page deselect so observers drop any popup on
     * screen.
     */
    private val _showHeadsUp = MutableLiveData<ShoppingLiveHeadsUpLayer?>()
    val showHeadsUp: LiveData<ShoppingLiveHeadsUpLayer?> = _showHeadsUp

    /**
     * Baseline for detecting products that newly became out-of-stock-soon between two results.
     */
    private var lastProductList: List<ShoppingLiveProductResult> = ArrayList()

    init {
        // Registers for data-store callbacks such as onUpdateShortClipResult.
        addDataUpdateListener()
    }

    private fun enqueueHeadsUp(popupLayer: ShoppingLiveHeadsUpLayer) {
        val popupLayerString = popupLayer::class.java.simpleName
        val lastPopupLayerString = lastHeadsUp?.let { it::class.java.simpleName }
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ShoppingLiveViewerShortClipHeadsUpViewModel > enqueueHeadsUp > popupLayer=$popupLayerString, lastPopupLayer=$lastPopupLayerString "
        )

        // When isPipAvailable() is true the popup is dropped, not queued, so it is never shown
        // later.
        if (isPipAvailable()) {
            return
        }

        headsUpQueue.offer(popupLayer)
        // Tries to show it at once; if another popup is showing it stays queued until
        // updateCurrentHeadsUpShowing(false).
        dequeueHeadsUp()
    }

    private fun dequeueHeadsUp() {
        // Shows the next queued heads-up now, or defers it until the swipe guide is gone
        val action = {
            val isShowNextPopupLayerAvailable = !isCurrentHeadsUpShowing && 0 < headsUpQueue.size
            if (isShowNextPopupLayerAvailable) {
                val popupLayer = headsUpQueue.peek()

                // The gate closes before the LiveData is set, so a dequeue that observers trigger
                // during emission finds the gate closed.
                updateCurrentHeadsUpShowing(true)
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > dequeuePopupLayerIfNeeded > popupLayer=${popupLayer::class.java.simpleName}, isShowNextPopupLayerAvailable=$isShowNextPopupLayerAvailable"
                )
                lastHeadsUp = popupLayer
                // poll() removes the element peek() returned, which was just stored in
                // lastHeadsUp.
                _showHeadsUp.value = headsUpQueue.poll()
            }
        }
        // The preference is read when the dequeue runs, not when the popup is enqueued.
        if (ShoppingLiveViewerPreferenceManager.canShowPopup()) {
            action()
        } else {
            actionAfterSwipeGuide = action
        }
    }


    // 3G/4G ------------------------------------------------------------------
    private fun show3GLTEHeadsUp(shortClipStatus: ShoppingLiveViewerShortClipStatus?) {
        if (shortClipStatus?.is3GLTEHeadsUpVisible.isNullOrFalse()) {
            return
        }

        // 3G로 넘어 갔을 경우 안내
        if (ShoppingLiveViewerPreferenceManager.hasShown3GLTEHeadsUp().not()) {
            enqueueHeadsUp(
                ShoppingLiveHeadsUpLayer.DailyData(
                    showAction = {
                        ShoppingLiveViewerPreferenceManager.setThreeGLTEHeadsUpShown(true)
                    }
                )
            )
        }
    }

    // 레이어 헤즈업 ----------------------------------------------------------------------------------
    private fun showLayerHeadsUp(
        shortClipStatus: ShoppingLiveViewerShortClipStatus?,
        layerHeadsUp: ShoppingLiveViewerShortClipNoticeResult?
    ) {
        if (shortClipStatus?.isLayerHeadsUpVisible.isNullOrFalse()) {
            return
        }

        // The let block returns null when there is no layer notice, so nothing is enqueued.
        layerHeadsUp?.let { currentLayerHeadsUp ->
            oldLayerHeadsUp?.run {
                if (this == currentLayerHeadsUp) {
                    // return@let exits only this block, which ends the method because no code
                    // follows it.
                    return@let
                }
            }


            oldLayerHeadsUp = currentLayerHeadsUp

            enqueueHeadsUp(
                ShoppingLiveHeadsUpLayer.Notice(
                    imageUrl = dataStore.getLayerNotice().value,
                    message = currentLayerHeadsUp.message
                )
            )
        }
    }

    private fun showMaintenanceHeadsUp(maintenanceHeadsUp: ShoppingLiveViewerShortClipNoticeResult?) {
        maintenanceHeadsUp?.let { currentMaintenanceHeadsUp ->
            oldMaintenanceHeadsUp?.run {
                if (this == currentMaintenanceHeadsUp) {
                    // This non-local return exits showMaintenanceHeadsUp itself.
                    return
                }
            }

            oldMaintenanceHeadsUp = currentMaintenanceHeadsUp

            enqueueHeadsUp(
                ShoppingLiveHeadsUpLayer.MaintenanceNotice(
                    id = currentMaintenanceHeadsUp.noticeId,
                    message = currentMaintenanceHeadsUp.message
                )
            )
        }
    }

    // 매진 임박 -------------------------------------------------------------------
    private fun showShortClipOutOfStockHeadsUp(value: ShoppingLiveViewerShortClipResult) {
        // Runs only while the status reports the clip as opened, so lastProductList is not updated
        // otherwise.
        if (value.status?.isOpened.isNullOrFalse()) {
            return
        }

        // A null product list leaves the baseline unchanged.
        val products = value.products ?: return
        // Copies the old baseline before it is overwritten below.
        val oldProductList = this.lastProductList.map { it.copy() }.toMutableList()

        run { this.lastProductList = products }

        // The first non-empty list only seeds the baseline and never triggers a popup.
        if (oldProductList.isEmpty()) {
            return
        }

        val overlapproducts = mutableListOf<ShoppingLiveProductResult>()
        // Example: old [A(soon=false), B(soon=true)] and new [A(soon=true), B(soon=true)] collect
        // only A, because B was already out-of-stock-soon.
        val currentOutOfStockSoonProducts = products.filter { it.isOutOfStockSoon == true }
        // previous Product : 과거에 품절 임박이 아닌 것 중
        // current Products 중 현재 품절 임박인 것
        currentOutOfStockSoonProducts.map { currentProduct ->
            oldProductList
                .filter { previousProduct ->
                    previousProduct.isOutOfStockSoon != true && previousProduct.key == currentProduct.key
                }
                .map { overlapproducts.add(it) }
        }
        // Only the first match is announced, and its name and image come from the old product
        // copy.
        overlapproducts.firstOrNull()?.let { overlapProduct ->
            enqueueHeadsUp(
                ShoppingLiveHeadsUpLayer.OutOfStock(
                    productName = overlapProduct.name,
                    imageUrl = overlapProduct.image,
                )
            )
        }
    }

    private fun showShortClipRewardsEventHeadsUp(message: String) {
        enqueueHeadsUp(
            ShoppingLiveHeadsUpLayer.ShortClipRewards(
                message = message,
            )
        )
    }


////////////////////////////////////////////////////////////////////////////////
///
/// Expose
///
////////////////////////////////////////////////////////////////////////////////
override fun onUpdateShortClipResult(value: ShoppingLiveViewerShortClipResult) {
    // The call order sets the queue order: data-usage, maintenance, layer notice, then
    // out-of-stock.
    show3GLTEHeadsUp(value.status)
    showMaintenanceHeadsUp(value.getNoticeResult(ShoppingLiveViewerShortClipNoticeType.MAINTENANCE))
    showLayerHeadsUp(value.status, value.getNoticeResult(ShoppingLiveViewerShortClipNoticeType.LAYER))
    showShortClipOutOfStockHeadsUp(value)
}

override fun onUpdateIsSwipeGuideVisible(value: Boolean) {
    if (!value) {
        // Runs the deferred dequeue once the swipe guide is hidden, then drops it so it cannot run
        // twice.
        actionAfterSwipeGuide?.invoke()
        actionAfterSwipeGuide = null
    }
}

override fun onUpdateShowShortClipRewardsHeadsUpNotification(value: String) {
    showShortClipRewardsEventHeadsUp(value)
}

override fun onUpdateIsPageSelected(value: Boolean) {
    // The base class handles selection before the local state is reset.
    super.onUpdateIsPageSelected(value)

    if (value.not()) {
        oldMaintenanceHeadsUp = null
        oldLayerHeadsUp = null
        headsUpQueue.clear()
        // Clears the emitted popup and reopens the gate, so the next selected session starts with
        // nothing showing.
        _showHeadsUp.value = null
        isCurrentHeadsUpShowing = false
        lastProductList = emptyList()
    }
}

/**
 * The view calls this with false when its popup closes, and dequeueHeadsUp calls it with true.
 */
fun updateCurrentHeadsUpShowing(isCurrentHeadsUpShowing: Boolean) {
    this.isCurrentHeadsUpShowing = isCurrentHeadsUpShowing

    viewModelScope.launch {
        // After 16 ms, only a false argument triggers another dequeue; dequeueHeadsUp then checks
        // the current field and the queue again.
        delay(16)
        if (isCurrentHeadsUpShowing.not()) {
            Logger.d(TAG, "$TAG > updateCurrentHeadsUpShowing > isShowing=$isCurrentHeadsUpShowing")
            dequeueHeadsUp()
        }
    }
}

fun onClickLayerHeadsUpWithUrl(
    url: String?,
    type: ShoppingLiveViewerModalWebViewHeaderType =
        ShoppingLiveViewerModalWebViewHeaderType.NaviBarHeaderType()
) {
    // A null URL becomes an empty string before validation, and an invalid result opens nothing.
    val validUrl = UrlUtils.getValidUrl(url ?: "")
    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onClickLayerHeadsUpWithUrl() : url=$url, validUrl=$validUrl")

    validUrl?.run {
        viewModelScope.launch {
            // Waits 200 ms on the main dispatcher before asking for the modal web view.
            withContext(Dispatchers.Main) {
                delay(200)
            }
            // Opens a half-height modal with the given header type, and the URL passes through
            // addHttpsProtocolIfNotSolution first.
            updateShowModalWebView(
                ShoppingLiveViewerModalWebViewRequestInfo(
                    type = ShoppingLiveViewerModalWebViewType.HalfViewType,
                    headerType = type,
                    url = ShoppingLiveViewerUrl.addHttpsProtocolIfNotSolution(this@run),
                )
            )
        }
    }
}
}
