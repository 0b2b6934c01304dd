/*
 * Decides when the replay viewer shows its related-live, landscape and alarm tooltips, and sends
 * them one at a time to the view through bindTooltip, with hideCurrentTooltip as a separate hide
 * signal. Most data-store callbacks cache the new value in a *Local field, return early if it did
 * not change, and then re-run the three eligibility checks. An eligible tooltip goes into a queue
 * ordered by tooltip type. It leaves the queue only when nothing is showing, the page is selected
 * and the view is not toggled, and only after the swipe guide is hidden if that guide is still
 * pending. isCurrentTooltipShowing returns to false only through the public
 * updateCurrentTooltipShowing, so the view must report each finished tooltip there. Deselecting
 * the page wipes the cached state and the queue.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerToolTipInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerToolTipType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAlarmTooltipOnceVisibleChecker
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeColoredSpan
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

internal class ShoppingLiveViewerReplayToolTipViewModel(override val dataStore: IShoppingLiveViewerReplayDataStore) :
    ShoppingLiveViewerReplayBaseViewModel() {

    /**
     * Fixed at construction, so a related-live viewer can only ever get the related-live tooltip,
     * and the landscape and alarm checks always reject it.
     */
    private val isRelatedLive: Boolean = viewerRequestInfo.isRelatedLive

    /**
     * Pending tooltips, kept sorted by sortByTooltipPriority after every insert; the head is the
     * next one to bind.
     */
    private val tooltipQueue: Queue<ShoppingLiveViewerToolTipInfo> = LinkedList()

    /**
     * Starts as false but resetState sets it to null; dequeueing treats both the same because it
     * only rejects an explicit true.
     */
    private var isToggledLocal: Boolean? = false
    private var isPageSelectedLocal: Boolean? = null
    private var isAlarmOnLocal: Boolean? = null
    private var isLandscapePossibleLocal: Boolean? = null
    private var liveStatusLocal: ShoppingLiveStatus? = null
    private var isFirstExtraResultLocal: ShoppingLiveReplayExtraResult? = null
    private var isHighlightVisibleLocal = false
    private var isDraggingSeekBarLocal = false
    private var isFirstOnClickLayoutLocal = true

    /**
     * Set to true when a tooltip is bound from the queue; while true nothing else is dequeued.
     */
    private var isCurrentTooltipShowing: Boolean = false
    /**
     * The last tooltip taken from the queue. Nothing clears it, so it still refers to that tooltip
     * after it is hidden. onClickRecommend does not touch it.
     */
    private var currentTooltipInfo: ShoppingLiveViewerToolTipInfo? = null
    /**
     * Deferred dequeue, run once and dropped when the swipe guide reports it is hidden; a later
     * deferral replaces an earlier one.
     */
    private var actionAfterSwipeGuide: (() -> Unit)? = null

    /**
     * Read from the request in init, and forced to false by resetState and by blind live info;
     * nothing sets it back to true after that.
     */
    private var isLandscapeScheme: Boolean = false
    private var isLandscapeLocal: Boolean = false

    var isVisibleAlarmToolTipAnimEachLiveOnce: Boolean = false
        private set

    var isVisibleLandscapeToolTipEachLiveOnce: Boolean = false
        private set

    var isVisibleRelatedLiveToolTipEachLiveOnce: Boolean = false
        private set

    private val mutableBindTooltip = MutableLiveData<ShoppingLiveViewerToolTipInfo>()
    val bindTooltip: LiveData<ShoppingLiveViewerToolTipInfo> = mutableBindTooltip

    private val mutableHideCurrentTooltip = MutableLiveData<Unit>()
    val hideCurrentTooltip: LiveData<Unit> = mutableHideCurrentTooltip

    /**
     * Runs the base listener setup first and then takes the landscape scheme from the request.
     */
    init {
        addDataUpdateListener()
        initLandscapeScheme()
    }

    /**
     * Called when the page is deselected. It binds an info with a null message, clears the once
     * flags for landscape and related-live (not the alarm animation flag) and drops every queued
     * tooltip. The nulls make the next callback with any value count as a change.
     */
    private fun resetState() {
        updateBindTooltip(ShoppingLiveViewerToolTipInfo(true, false, false, message = null))
        updateIsVisibleLandScapeToolTipEachLiveOnce(false)
        updateIsVisibleRelatedLiveToolTipEachLiveOnce(false)
        isLandscapeScheme = false

        isFirstExtraResultLocal = null
        isAlarmOnLocal = null
        isToggledLocal = null
        liveStatusLocal = null
        isPageSelectedLocal = null
        isLandscapePossibleLocal = null
        isHighlightVisibleLocal = false
        isFirstOnClickLayoutLocal = true
        isDraggingSeekBarLocal = false
        clearTooltipQueue()
    }

    /**
     * Tries to show the head of the queue. It is a no-op when the queue is empty, a tooltip is
     * already showing, the view is toggled or the page is not selected.
     */
    private fun dequeueTooltipIfNeeded() {
        val dequeueBlock: () -> Unit = {
            if (tooltipQueue.size > 0 &&
                !isCurrentTooltipShowing &&
                isToggledLocal != true &&
                !isPageSelectedLocal.isNullOrFalse()
            ) {
                // Marked as showing before binding, so an observer that reacts to the bind cannot
                // start a second dequeue.
                updateCurrentTooltipShowing(true)
                // peek and poll return the same head, so currentTooltipInfo always matches the
                // bound info.
                currentTooltipInfo = tooltipQueue.peek()
                tooltipQueue.poll()?.let { info ->
                    updateBindTooltip(info)
                }
            }
        }
        // While the swipe guide has not been shown yet, the tooltip waits until the guide is hidden
        if (!ShoppingLiveViewerPreferenceManager.isSwipeGuideShown() && ShoppingLiveViewerSdkUiConfigsManager.isSwipeEnable(viewerRequestInfo.isShortClip())) {
            // Only the latest block is kept, and it rechecks every condition when it finally runs
            // after the guide is hidden.
            actionAfterSwipeGuide = dequeueBlock
        } else {
            dequeueBlock()
        }
    }

    /**
     * The alarm tooltip sets no once flag of its own; it depends on the app-wide once checker,
     * which onUpdateIsOverlayPip also marks.
     */
    private fun enqueueAlarmTooltipIfNeeded() {
        val show = isPageSelectedLocal.isTrue() &&
                !isRelatedLive &&
                !isPipAvailable() &&
                isAlarmOnLocal.isFalse() &&
                liveStatusLocal?.isShowAlarmTooltip.isTrue() &&
                isToggledLocal.isFalse() &&
                !ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.isVisibleOnce() &&
                isLandscapePossibleLocal.isFalse() &&
                ShoppingLiveViewerSdkUiConfigsManager.isChannelProfileShow()
        // Logs every term of the decision so a missing alarm tooltip can be traced to the exact
        // condition that failed.
        Logger.d(
            TAG,
            "${viewerRequestInfo.viewerId}" +
                    " ALARM show:$show, isAlarmOnLocal.isFalse()=${isAlarmOnLocal.isFalse()}, " +
                    "isPageSelectedLocal.isTrue()=${isPageSelectedLocal.isTrue()}, isPipMode.not()=${!isPipAvailable()}, " +
                    "liveStatusLocal?.isShowAlarmTooltip().isTrue()=${liveStatusLocal?.isShowAlarmTooltip.isTrue()}, " +
                    "isToggledLocal.isFalse()=${isToggledLocal.isFalse()}, isVisibleAlarmToolTipAppLaunchOnce.not()=${!ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.isVisibleOnce()}, isLandscapePossibleLocal.isFalse()=${isLandscapePossibleLocal.isFalse()}, " +
                    "ShoppingLiveViewerSdkUiConfigsManager.isChannelProfileShow()=${ShoppingLiveViewerSdkUiConfigsManager.isChannelProfileShow()}"
        )
        if (show) {
            // The info is built without a tooltipType, so its sort position depends on that
            // field's default.
            enqueueTooltip(
                ShoppingLiveViewerToolTipInfo(
                    isShow = true,
                    message = getAlarmTooltipMessage()
                )
            )
        }
    }

    /**
     * Needs landscape to be possible, a rotatable live status, portrait orientation, no landscape
     * scheme, a non-blind live and no earlier landscape tooltip for this live.
     */
    private fun enqueueLandscapeToolTipIfNeeded() {
        val isValidStatus = liveStatusLocal?.isRotationViewVisible.isTrue()

        val show = isLandscapePossibleLocal.isTrue() &&
                isPageSelectedLocal.isTrue() &&
                !isRelatedLive &&
                !isVisibleLandscapeToolTipEachLiveOnce &&
                isValidStatus &&
                !isLandscapeLocal &&
                !isLandscapeScheme &&
                isLiveBlind().isFalse()
        Logger.d(
            TAG,
            "[${viewerRequestInfo.viewerId}] LANDSCAPE show:$show isLandscapePossibleLocal.isTrue()=${isLandscapePossibleLocal.isTrue()}, isPageSelectedLocal.isTrue()=${isPageSelectedLocal.isTrue()}, isRelatedLive.not()=${!isRelatedLive}, isVisibleLandscapeToolTipEachLiveOnce.not()=${!isVisibleLandscapeToolTipEachLiveOnce}, isValidStatus=$isValidStatus, isLandscapeLocal.not()=${!isLandscapeLocal}, isLandscapeScheme.not()=${!isLandscapeScheme}, isLiveBlind.isFalse()=${isLiveBlind().isFalse()}"
        )
        if (show) {
            // The flag is set before enqueueing, so the repeated calls from later callbacks do not
            // build the same tooltip again.
            updateIsVisibleLandScapeToolTipEachLiveOnce(true)
            enqueueTooltip(
                ShoppingLiveViewerToolTipInfo(
                    isAutoHide = true,
                    isShow = true,
                    tooltipType = ShoppingLiveViewerToolTipType.LANDSCAPE,
                    message = ResourceUtils.getString(R.string.V4)
                        .makeColoredSpan(colorRes = R.color.i7, start = 0, end = 4),
                    isSupportToggleHide = true
                )
            )
        }
    }

    /**
     * Only for related-live viewers, once per live.
     */
    private fun enqueueRelatedLiveToolTipIfNeeded() {
        // Example: scheme false and orientation portrait gives false == false, true; scheme true
        // and portrait gives false, unless the live is blind.
        val isBlindOrLandscape = isLiveBlind().isTrue() || isLandscapeScheme == isLandscapeLocal
        val show = !isVisibleRelatedLiveToolTipEachLiveOnce &&
                isPageSelectedLocal.isTrue() &&
                isRelatedLive &&
                isBlindOrLandscape
        Logger.d(
            TAG,
            "[${viewerRequestInfo.viewerId}] RelatedLive show:$show " +
                    "isVisibleRelatedLiveToolTipEachLiveOnce.not()=${!isVisibleRelatedLiveToolTipEachLiveOnce}, " +
                    "isPageSelectedLocal.isTrue()=${isPageSelectedLocal.isTrue()}, " +
                    "isRelatedLive=$isRelatedLive, " +
                    "isBlindOrLandScape=$isBlindOrLandscape" +
                    " ||||| isLandscapeLocal=$isLandscapeLocal, " +
                    "(isLandscapeScheme == isLandscapeLocal)=${isLandscapeScheme == isLandscapeLocal}, " +
                    "isLiveBlind.isTrue()=${isLiveBlind().isTrue()} "
        )
        if (show) {
            // The once flag is set before enqueueing, like the landscape tooltip.
            updateIsVisibleRelatedLiveToolTipEachLiveOnce(true)
            enqueueTooltip(
                ShoppingLiveViewerToolTipInfo(
                    isAutoHide = true,
                    isShow = true,
                    tooltipType = ShoppingLiveViewerToolTipType.RELATED_LIVE,
                    message = ResourceUtils.getString(R.string.v8)
                        .makeColoredSpan(colorRes = R.color.i7, start = 0, end = 3),
                    isSupportToggleHide = false,
                    isLandscape = isLandscapeLocal
                )
            )
        }
    }

    /**
     * Drops a tooltip that is already pending, by equals. Because it dequeues straight away, an
     * idle view shows the first eligible tooltip before later candidates of the same pass are
     * queued and sorted.
     */
    private fun enqueueTooltip(tooltipInfo: ShoppingLiveViewerToolTipInfo) {
        if (tooltipQueue.contains(tooltipInfo)) return
        tooltipQueue.offer(tooltipInfo)
        sortByTooltipPriority()
        dequeueTooltipIfNeeded()
    }

    /**
     * Call order is related-live, landscape, alarm. When nothing is showing, this order decides
     * which tooltip appears first, since the sort only reorders what is still waiting.
     */
    private fun enqueueTooltipIfNeeded() {
        enqueueRelatedLiveToolTipIfNeeded()
        enqueueLandscapeToolTipIfNeeded()
        enqueueAlarmTooltipIfNeeded()
    }

    private fun getAlarmTooltipMessage(): String {
        return ResourceUtils.getString(R.string.X4)
    }

    private fun initLandscapeScheme() {
        isLandscapeScheme = viewerRequestInfo.isLandscapeScheme
    }

    /**
     * Null until the base class has a live info result, so isTrue/isFalse checks on it see a null
     * Boolean.
     */
    private fun isLiveBlind() = liveInfoResultValue?.isLiveBlind

    /**
     * sortedWith returns a new stable-sorted list, which then replaces the queue contents.
     * Tooltips of equal type keep their arrival order.
     */
    private fun sortByTooltipPriority() {
        // Orders pending tooltips by their type
        tooltipQueue.sortedWith(compareBy<ShoppingLiveViewerToolTipInfo> { it.tooltipType }).also { sortedTooltipQueue ->
            tooltipQueue.clear()
            tooltipQueue.addAll(sortedTooltipQueue)
        }
    }

    private fun updateBindTooltip(info: ShoppingLiveViewerToolTipInfo) {
        mutableBindTooltip.value = info
    }

    private fun emitHideCurrentTooltip() {
        mutableHideCurrentTooltip.value = Unit
    }

    /**
     * Always emits a hide, even when the queue is already empty, so a tooltip on screen goes away
     * too.
     */
    private fun clearTooltipQueue() {
        emitHideCurrentTooltip()
        if (tooltipQueue.isNotEmpty()) {
            tooltipQueue.clear()
        }
    }

    /**
     * With no argument it hides unconditionally. With a value it hides only a current tooltip
     * whose isSupportToggleHide matches: toggle and highlight pass true, so the landscape tooltip
     * hides and the related-live one stays.
     */
    private fun updateHideCurrentTooltip(isSupportToggleHide: Boolean? = null) {
        // Nothing has been dequeued yet, so there is nothing to hide.
        val info = currentTooltipInfo ?: return
        if (isSupportToggleHide == null) {
            emitHideCurrentTooltip()
        } else {
            if (info.isSupportToggleHide == isSupportToggleHide) {
                emitHideCurrentTooltip()
            }
        }

    }

    private fun updateIsVisibleLandScapeToolTipEachLiveOnce(value: Boolean) {
        isVisibleLandscapeToolTipEachLiveOnce = value
    }

    private fun updateIsVisibleRelatedLiveToolTipEachLiveOnce(value: Boolean) {
        isVisibleRelatedLiveToolTipEachLiveOnce = value
    }

    /**
     * A change in landscape ability can make the landscape tooltip eligible or the alarm tooltip
     * ineligible, so all checks re-run.
     */
    override fun onUpdateIsLandscapePossible(value: Boolean) {
        if (isLandscapePossibleLocal == value) return
        isLandscapePossibleLocal = value
        enqueueTooltipIfNeeded()
    }

    override fun onUpdateIsAlarmOn(value: Boolean) {
        if (isAlarmOnLocal == value) return
        // Once the user turns the alarm on, an alarm tooltip on screen is no longer useful and is
        // hidden at once.
        if (value && currentTooltipInfo?.tooltipType == ShoppingLiveViewerToolTipType.ALARM) {
            emitHideCurrentTooltip()
        }
        isAlarmOnLocal = value
        enqueueTooltipIfNeeded()
    }

    /**
     * Stored without a change check, so every extra result re-runs the eligibility checks.
     */
    override fun onUpdateReplayExtraResult(value: ShoppingLiveReplayExtraResult) {
        isFirstExtraResultLocal = value
        enqueueTooltipIfNeeded()
    }

    override fun onUpdateIsDraggingSeekBar(value: Boolean) {
        if (isDraggingSeekBarLocal == value) return
        isDraggingSeekBarLocal = value
        // Dragging only hides the tooltip. It comes back from the queue or the checks once
        // dragging stops.
        if (value) {
            emitHideCurrentTooltip()
        } else {
            enqueueTooltipIfNeeded()
        }
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        // The base class is told about every call, including repeats that this class ignores.
        super.onUpdateIsPageSelected(value)
        if (isPageSelectedLocal == value) return
        isPageSelectedLocal = value
        // On deselection every check fails because none passes without a selected page. resetState
        // then clears the queue and nulls the cache, so a later reselection is evaluated from
        // scratch.
        enqueueTooltipIfNeeded()
        if (!value) {
            resetState()
        }
    }

    /**
     * Reporting the guide as visible changes nothing; only hiding runs the pending dequeue.
     */
    override fun onUpdateIsSwipeGuideVisible(value: Boolean) {
        if (!value) {
            actionAfterSwipeGuide?.invoke()
            actionAfterSwipeGuide = null
        }
    }

    override fun onUpdateIsHighlightVisible(value: Boolean) {
        if (isHighlightVisibleLocal == value) return
        isHighlightVisibleLocal = value
        when (value) {
            true -> {
                // Hides only a toggle-hideable tooltip; the queue is left untouched.
                updateHideCurrentTooltip(true)
            }

            else -> {
                // When the highlight goes away, the queue gets its chance before the checks look
                // for new tooltips.
                dequeueTooltipIfNeeded()
            }
        }
        enqueueTooltipIfNeeded()
    }

    /**
     * Bypasses the queue and the showing flag: it binds directly and logs an analytics event, so
     * it can replace whatever is bound.
     */
    fun onClickRecommend() {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RECOMM_INFO)
        updateBindTooltip(
            ShoppingLiveViewerToolTipInfo(
                isAutoHide = true,
                isShow = true,
                tooltipType = ShoppingLiveViewerToolTipType.RECOMMEND,
                message = viewerRequestInfo.recommendTooltip,
                isSupportToggleHide = false
            )
        )
    }

    /**
     * Runs only when leaving overlay PiP and only if PiP back info exists. It marks the alarm
     * tooltip as seen for that live, restores the landscape once flag and blocks the related-live
     * tooltip, so returning from PiP does not replay them.
     */
    override fun onUpdateIsOverlayPip(value: Boolean) {
        if (value) {
            return
        }
        val pipBackInfo = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo ?: return
        ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.markVisible(pipBackInfo.liveId)
        updateIsVisibleLandScapeToolTipEachLiveOnce(pipBackInfo.isLandscapeToolTipVisible)
        updateIsVisibleRelatedLiveToolTipEachLiveOnce(true)
    }

    /**
     * The only way to clear the showing flag; clearing it lets the next queued tooltip be
     * dequeued.
     */
    fun updateCurrentTooltipShowing(isCurrentTooltipShowing: Boolean) {
        this.isCurrentTooltipShowing = isCurrentTooltipShowing
        viewModelScope.launch {
            // Once the current tooltip is gone, the next queued one may be shown
            if (!isCurrentTooltipShowing) {
                dequeueTooltipIfNeeded()
            }
        }
    }

    /**
     * Same flow as highlight: toggling on hides a toggle-hideable tooltip, and toggling off lets a
     * queued one through.
     */
    override fun onUpdateIsToggled(value: Boolean) {
        if (isToggledLocal == value) return
        isToggledLocal = value
        when (value) {
            true -> {
                updateHideCurrentTooltip(true)
            }

            else -> {
                dequeueTooltipIfNeeded()
            }
        }
        enqueueTooltipIfNeeded()
    }

    /**
     * Compares only the status, so a new result with an unchanged status is ignored even if its
     * blind flag changed.
     */
    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult) {
        if (liveStatusLocal == value.status) return
        liveStatusLocal = value.status
        if (value.isLiveBlind) {
            // A blind live drops the landscape scheme, which lets the landscape tooltip pass its
            // scheme check and changes the related-live comparison.
            isLandscapeScheme = false
        }
        enqueueTooltipIfNeeded()
    }

    /**
     * Only stored here for the view to read; this class never uses it when deciding which tooltip
     * to show.
     */
    fun updateShowEnterAnimation(visible: Boolean) {
        isVisibleAlarmToolTipAnimEachLiveOnce = visible
    }

    /**
     * Rotating to portrait only records the orientation. Entering landscape hides the current
     * tooltip and re-runs the checks, which can now allow the related-live tooltip for a
     * landscape-scheme live.
     */
    override fun onUpdateIsLandscape(value: Boolean) {
        isLandscapeLocal = value
        if (value) {
            emitHideCurrentTooltip()
            enqueueTooltipIfNeeded()
        }
    }

    companion object {
        private val TAG = ShoppingLiveViewerReplayToolTipViewModel::class.java.simpleName
    }
}
