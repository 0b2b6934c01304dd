/*
 * Queues heads-up layers for the replay viewer and exposes them one at a time through
 * showHeadUpLayer. Layers enter through showHeadUpLayerIfNeed, which drops them when PiP is
 * available or the SDK UI config hides them, then wait in a FIFO queue. dequeueHeadUpLayerIfNeeded
 * posts the head only while no layer is marked showing, and only after the swipe guide has been
 * shown. The view reports a dismissal through updateCurrentHeadUpLayerShowing(false), which pulls
 * the next layer. Data-store, player and lifecycle callbacks add the daily-data, maintenance and
 * Dolby layers, and start or stop a ten-minute polling that enqueues subtitle alerts.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.PollingDisposable
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.utils.UrlUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

@Suppress("DEPRECATION")
internal class ShoppingLiveViewerReplayHeadsUpViewModel(
    override val dataStore: IShoppingLiveViewerReplayDataStore,
) : ShoppingLiveViewerReplayBaseViewModel(), EventListener,
    DefaultLifecycleObserver {

    companion object {
        /**
         * 1000 × 60 × 10 = 600,000 ms between subtitle alerts.
         */
        private const val TEN_MINUTES_INTERVAL = 1000L * 60L * 10L // 10mins
        private val TAG = ShoppingLiveViewerReplayHeadsUpViewModel::class.java.simpleName
    }

    /**
     * Set from media text changes or from the PiP back info; startSubtitleHeadsUpPolling refuses
     * to start while it is false.
     */
    var isSubtitleHeadsUpOn: Boolean = false
        private set

    /**
     * 현재 HeadUpLayer가 보여지고 있는지 상태 플래그
     */
    private var isCurrentHeadUpLayerShowing: Boolean = false
    /**
     * Lets onStart restart polling only after a real onStop, and not on the first start.
     */
    private var isStopped = false

    /**
     * Written on every dequeue but only read for the log in enqueueHeadUpLayer.
     */
    private var lastHeadsUpLayer: ShoppingLiveHeadsUpLayer? = null
    /**
     * Holds one deferred dequeue; a later call replaces it, but queued layers are kept, so a
     * single run still reaches the queue head.
     */
    private var actionAfterSwipeGuide: (() -> Unit)? = null

    /**
     * Keeps the Dolby layer to one enqueue per page selection; it is cleared when the page is
     * deselected.
     */
    private var isDolbyHeadsUpShown = false

    private val _showHeadUpLayer = MutableLiveData<ShoppingLiveHeadsUpLayer>()
    val showHeadUpLayer: LiveData<ShoppingLiveHeadsUpLayer> = _showHeadUpLayer

    /**
     * HeadsUp Queue 처리
     */
    private val HeadUpLayerQueue: Queue<ShoppingLiveHeadsUpLayer> = LinkedList()

    private fun dequeueHeadUpLayerIfNeeded() {
        // Wrapped in a lambda so the same step can run now or be parked in actionAfterSwipeGuide.
        val action: () -> Unit = {
            val isShowNextHeadUpLayerAvailable =
                !isCurrentHeadUpLayerShowing && HeadUpLayerQueue.size > 0
            if (isShowNextHeadUpLayerAvailable) {
                // peek is used for the log, then poll removes that same head and posts it.
                val headUpLayer = HeadUpLayerQueue.peek()
                // Marked showing before posting, so an enqueue that runs meanwhile waits in the
                // queue instead of posting a second layer.
                updateCurrentHeadUpLayerShowing(true)
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "${ShoppingLiveViewerReplayHeadsUpViewModel::class.java.simpleName} > dequeueHeadUpLayerIfNeeded" +
                            " > liveId=${liveId}, HeadUpLayer=${headUpLayer.javaClass.simpleName}, isShowNextHeadUpLayerAvailable=$isShowNextHeadUpLayerAvailable"
                )
                lastHeadsUpLayer = headUpLayer
                HeadUpLayerQueue.poll()?.let { updateShowHeadUpLayer(headUpLayer = it) }
            }
        }
        // Until the swipe guide has been shown, nothing is posted;
        // onUpdateIsSwipeGuideVisible(false) runs the parked action.
        if (ShoppingLiveViewerPreferenceManager.isSwipeGuideShown()) {
            action()
        } else {
            actionAfterSwipeGuide = action
        }
    }

    private fun enqueueHeadUpLayer(headUpLayer: ShoppingLiveHeadsUpLayer) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "${ShoppingLiveViewerReplayHeadsUpViewModel::class.java.simpleName} > enqueueHeadUpLayer" +
                    " > liveId=${liveId}, HeadUpLayer=${headUpLayer.javaClass.simpleName}" +
                    ", lastHeadUpLayer=${lastHeadsUpLayer?.let { ShoppingLiveHeadsUpLayer::class.java.simpleName }} "
        )
        // A LinkedList queue is unbounded, so offer does not reject here; the dequeue posts only
        // if nothing is showing.
        HeadUpLayerQueue.offer(headUpLayer)
        dequeueHeadUpLayerIfNeeded()
    }

    /**
     * HeadUpLayerLink 클릭 처리
     */
    fun onClickHeadUpLayerLink(
        url: String?,
        type: ShoppingLiveViewerModalWebViewHeaderType = ShoppingLiveViewerModalWebViewHeaderType.getDefaultHeaderType()
    ) {
        // A null or empty link is logged and ignored.
        if (url.isNullOrEmpty()) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG, "${TAG} > liveId=${liveId} > onClickHeadUpLayerLink() url isNullOrEmpty"
            )
            return
        }

        // Adds https through the helper, then validates; if getValidUrl yields null the click is
        // dropped.
        val validUrl = url
            .let { ShoppingLiveViewerUrl.addHttpsProtocolIfNotSolution(it) }
            .let { httpsUrl ->
                UrlUtils.getValidUrl(httpsUrl)
                    .also {
                        ShoppingLiveViewerLogger.iWithNelo(
                            TAG,
                            "${TAG} > onClickHeadUpLayerLink() : liveId=${liveId}, url=$httpsUrl, validUrl=$it"
                        )
                    }
            } ?: return

        // Launched on viewModelScope, so the request made after the 200 ms delay is cancelled if
        // the ViewModel is cleared first.
        viewModelScope.launch {
            delay(200)
            updateShowModalWebView(
                ShoppingLiveViewerModalWebViewRequestInfo(
                    type = if (isPageSelected()) {
                        ShoppingLiveViewerModalWebViewType.ExpandedViewType
                    } else {
                        ShoppingLiveViewerModalWebViewType.HalfViewType
                    },
                    headerType = type,
                    url = validUrl
                )
            )
        }
    }

    /**
     * 일별 데이터 alert 처리
     */
    private fun showDailyDataAlert() {
        // Shown at most until the preference flag is set, and the flag is set only by the layer's
        // showAction, not at enqueue time.
        if (!ShoppingLiveViewerPreferenceManager.isDailyDataAlertShown()) {
            showHeadUpLayerIfNeed(ShoppingLiveHeadsUpLayer.DailyData(showAction = {
                ShoppingLiveViewerPreferenceManager.setDailyDataAlertShown(true)
            }))
        }
    }

    private fun showHeadUpLayerIfNeed(headUpLayer: ShoppingLiveHeadsUpLayer) {
        // Layers arriving while PiP is available are discarded, not queued for later.
        if (isPipAvailable()) return
        if (ShoppingLiveViewerSdkUiConfigsManager.isHideHeadsUpLayer(headUpLayer)) {
            return
        }
        enqueueHeadUpLayer(headUpLayer)
    }

    /**
     * Created on first use; stopSubtitleHeadsUpPolling also triggers creation. Each tick launches
     * a coroutine that goes through the same PiP and config checks as other layers.
     */
    private val subtitleHeadsUpPolling by lazy {
        PollingDisposable(interval = TEN_MINUTES_INTERVAL, action = {
            viewModelScope.launch {
                showHeadUpLayerIfNeed(ShoppingLiveHeadsUpLayer.SubtitleAlert())
            }
        })
    }

    /**
     * Listeners are registered before the daily-data alert is considered.
     */
    init {
        addDataUpdateListener()
        showDailyDataAlert()
    }

    private fun startSubtitleHeadsUpPolling() {
        // Needs subtitles on and a player that has not finished; stopping first keeps a restart
        // from running two timers.
        if (!isSubtitleHeadsUpOn || isPlayerFinished()) return
        stopSubtitleHeadsUpPolling()
        subtitleHeadsUpPolling.start()
    }

    private fun stopSubtitleHeadsUpPolling() {
        subtitleHeadsUpPolling.stop()
    }

    private fun updateHeadUpLayerMaintenanceFromExtraAPI(shoppingLiveReplayExtraResult: ShoppingLiveReplayExtraResult) {
        // Results without a maintenance notice add nothing.
        if (!shoppingLiveReplayExtraResult.hasMaintenanceNotice()) return
        showHeadUpLayerIfNeed(
            ShoppingLiveHeadsUpLayer.MaintenanceNotice(
                null,
                message = shoppingLiveReplayExtraResult.getMaintenanceNoticeMessage()
            )
        )
    }

    private fun updateShowHeadUpLayer(headUpLayer: ShoppingLiveHeadsUpLayer) {
        // postValue delivers on the main thread; if two posts land before delivery, only the last
        // reaches observers.
        _showHeadUpLayer.postValue(headUpLayer)
    }

    override fun onUpdateReplayExtraResult(value: ShoppingLiveReplayExtraResult) {
        updateHeadUpLayerMaintenanceFromExtraAPI(value)
    }

    override fun onUpdateIsDolby(value: Boolean) {
        // If true arrives twice, the first enqueues the Dolby layer and the second is ignored.
        if (value && !isDolbyHeadsUpShown) {
            showHeadUpLayerIfNeed(ShoppingLiveHeadsUpLayer.DolbyVision())
            isDolbyHeadsUpShown = true
        }
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        // Deselection stops polling and resets the flags, so the next enqueue can post at once and
        // Dolby may be shown again.
        if (value.not()) {
            stopSubtitleHeadsUpPolling()

            isCurrentHeadUpLayerShowing = false

            isSubtitleHeadsUpOn = false
            isStopped = false

            isDolbyHeadsUpShown = false
        }
    }

    /**
     * Called with true by the dequeue and by the view when a layer is dismissed with false. Only
     * false triggers the next dequeue, after a 16 ms delay.
     */
    fun updateCurrentHeadUpLayerShowing(isShowing: Boolean) {
        isCurrentHeadUpLayerShowing = isShowing
        viewModelScope.launch {
            delay(16)
            if (!isShowing) {
                Logger.d(
                    TAG,
                    "updateHeadUpLayerShowing > isShowing=${isShowing}, liveId=${liveId}"
                )
                dequeueHeadUpLayerIfNeeded()
            }
        }
    }

    override fun onUpdateIsSwipeGuideVisible(value: Boolean) {
        // Runs the parked dequeue once when the guide hides, then forgets it.
        if (!value) {
            actionAfterSwipeGuide?.invoke()
            actionAfterSwipeGuide = null
        }
    }

    override fun onUpdateIsOverlayPip(value: Boolean) {
        if (!value) {
            // On leaving overlay PiP, subtitle state comes from the PiP back info, defaulting to
            // false, and polling restarts only if it is on.
            isSubtitleHeadsUpOn =
                ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.isSubtitleOn ?: false
            startSubtitleHeadsUpPolling()
        }
    }

    override fun onMediaTextChanged(mediaText: MediaText?) {
        // Null media text means subtitles are off, so alerts stop.
        if (mediaText == null) {
            isSubtitleHeadsUpOn = false
            stopSubtitleHeadsUpPolling()
        } else {
            isSubtitleHeadsUpOn = true
            startSubtitleHeadsUpPolling()
        }
    }

    override fun onSeekFinished(positionMillis: Long, byUser: Boolean) {
        // Seeking out of a finished state restarts polling; startSubtitleHeadsUpPolling still
        // checks subtitles and isPlayerFinished.
        if (dataStore.previousPlayerState == PrismPlayer.State.FINISHED) {
            startSubtitleHeadsUpPolling()
        }
    }

    override fun onStateChanged(playerState: PrismPlayer.State) {
        // No subtitle alerts once playback has finished.
        if (playerState == PrismPlayer.State.FINISHED) {
            stopSubtitleHeadsUpPolling()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Polling pauses while the owner is stopped.
        isStopped = true
        stopSubtitleHeadsUpPolling()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Restarts only if a stop was seen; the flag is then cleared.
        if (isStopped) {
            startSubtitleHeadsUpPolling()
        }
        isStopped = false
    }
}
