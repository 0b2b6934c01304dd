/*
 * Decides which tooltip the live viewer page shows, building its state from data-store update
 * callbacks such as page selection, alarm, chat write mode, toggle, orientation, live info and
 * extra result. Most callbacks store the new value locally and re-run four checks, which may add
 * related-live, landscape, alarm or rebate tooltips to a queue that drops duplicates and is
 * re-sorted by tooltip type. A queued tooltip is emitted through bindTooltip only when none is
 * showing, the page is selected, and the viewer is neither toggled nor writing chat. If the swipe
 * guide has not yet been seen, emission waits until onUpdateIsSwipeGuideVisible(false). The view
 * must call updateCurrentTooltipShowing(false) when a tooltip goes away, which pulls the next one;
 * leaving the page resets the per-live state and empties the queue.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerToolTipInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerToolTipType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.isShareRebateEnabled
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.isShareRebateKingOnlyEnabled
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.makeRebateTipMessage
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
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveDataStore
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

/**
 * Keeps local copies of data-store values so callbacks can ignore repeats. In the nullable Boolean
 * copies, null means "not reported yet", and the gates distinguish null from false: isFalse,
 * isTrue and isNullOrFalse are each chosen per condition.
 */
internal class ShoppingLiveViewerLiveToolTipViewModel(
    override val dataStore: IShoppingLiveViewerLiveDataStore
) : ShoppingLiveViewerLiveBaseViewModel() {

    companion object {
        private val TAG = ShoppingLiveViewerLiveToolTipViewModel::class.java.simpleName
    }

    // 라이브마다 각 툴팁이 이미 노출되었는지 여부
    var isVisibleRebateToolTipEachLiveOnce = false
        private set

    /**
     * Written only through updateShowEnterAnimation, unlike the other per-live flags, which the
     * eligibility checks set when they enqueue.
     */
    var isVisibleAlarmToolTipAnimEachLiveOnce = false
        private set

    /**
     * Set when the landscape tooltip is enqueued, cleared in onPageNotSelected, and possibly
     * restored from PIP back info in onUpdateIsOverlayPip.
     */
    var isVisibleLandscapeToolTipEachLiveOnce = false
        private set

    /**
     * Set when the related-live tooltip is enqueued and cleared on leaving the page. Forced to
     * true on returning from overlay PIP.
     */
    var isVisibleRelatedLiveToolTipEachLiveOnce = false
        private set

    private var liveStatusLocal: ShoppingLiveStatus? = null
    private var isLiveBlindLocal = false
    /**
     * Null until the first report and again after leaving the page. Every queued tooltip requires
     * isTrue(), so null blocks them all.
     */
    private var isPageSelectedLocal: Boolean? = null
    private var isWriteChatModeLocal: Boolean? = null
    /**
     * Holds the most recent extra result, replaced on every onUpdateLiveExtraResult call and
     * cleared in onPageNotSelected.
     */
    private var isFirstExtraResultLocal: ShoppingLiveExtraResult? = null
    /**
     * The rebate check only needs this to be non-null, whatever its value, while the alarm check
     * needs it to be explicitly false.
     */
    private var isAlarmOnLocal: Boolean? = null
    private var isLandscapePossibleLocal: Boolean? = null
    private var isLandscapeLocal = false
    /**
     * Becomes true when a queued tooltip is emitted and false only when the view calls
     * updateCurrentTooltipShowing(false). While it is true, queued tooltips wait.
     */
    private var isCurrentTooltipShowing = false
    /**
     * Starts from viewerRequestInfo in init and is forced to false when the live turns blind or
     * the page is left.
     */
    private var isLandscapeScheme = false
    /**
     * Assigned only when a queued tooltip is emitted, so it keeps pointing at the last one after
     * it hides. updateHideCurrentTooltip does nothing until it is set.
     */
    private var currentTooltipInfo: ShoppingLiveViewerToolTipInfo? = null

    /**
     * Holds only the latest deferred dequeue. A newer one replaces an older one, which loses
     * nothing, because the action reads the current state when it finally runs.
     */
    private var actionAfterSwipeGuide: (() -> Unit)? = null
    /**
     * Fixed at construction. The related-live tooltip requires it, and the landscape, alarm and
     * rebate tooltips require it to be false.
     */
    private val isRelatedLive: Boolean = viewerRequestInfo.isRelatedLive

    /**
     * A FIFO between sorts. sortByTooltipPriority rebuilds it in tooltip-type order after each
     * insertion.
     */
    private val tooltipQueue: Queue<ShoppingLiveViewerToolTipInfo> = LinkedList<ShoppingLiveViewerToolTipInfo>()

    /**
     * Starts as false rather than null, so the alarm and rebate isFalse() checks can pass before
     * the first toggle report. After leaving the page it becomes null.
     */
    private var isToggledLocal: Boolean? = false

    /**
     * Receives queued tooltips, plus two that bypass the queue: the blank one from
     * onPageNotSelected and the recommend tooltip from onClickRecommend.
     */
    private val _bindTooltip = MutableLiveData<ShoppingLiveViewerToolTipInfo>()
    val bindTooltip: LiveData<ShoppingLiveViewerToolTipInfo> = _bindTooltip

    private val _hideCurrentTooltip = MutableLiveData<Unit>()
    val hideCurrentTooltip: LiveData<Unit> = _hideCurrentTooltip

    private val _hideRecommendToolTip = MutableLiveData<Unit>()
    val hideRecommendToolTip: LiveData<Unit> = _hideRecommendToolTip

    init {
        addDataUpdateListener()
        initLandscapeScheme()
    }

    private fun updateHideRecommendToolTip() {
        _hideRecommendToolTip.value = Unit
    }

    /**
     * The gating conditions sit inside the lambda, so they are evaluated when it runs, which can
     * be later, after the swipe guide closes.
     */
    private fun dequeueTooltipIfNeeded() {
        val action = {
            if (tooltipQueue.size > 0 && !isCurrentTooltipShowing && isToggledLocal != true && isWriteChatModeLocal != true && isPageSelectedLocal.isTrue()) {
                // The showing flag is set before emitting, so any dequeue triggered while the view
                // reacts finds a tooltip already on screen and waits.
                updateCurrentTooltipShowing(true)
                // peek and then poll take the same head element: it is recorded as current and
                // then removed and emitted.
                currentTooltipInfo = tooltipQueue.peek()
                _bindTooltip.value = tooltipQueue.poll()
            }
        }

        // 스와이프 가이드를 아직 보지 않았고 스와이프가 가능하면 가이드가 사라진 뒤에 실행
        val requiresSwipeGuide: Boolean =
            !ShoppingLiveViewerPreferenceManager.isSwipeGuideShown() &&
                    ShoppingLiveViewerSdkUiConfigsManager.isSwipeEnable(viewerRequestInfo.isShortClip())

        // Re-evaluated on every call. Once the preference reports the guide as shown, or swiping
        // is disabled, the action runs immediately.
        if (requiresSwipeGuide) {
            this.actionAfterSwipeGuide = action
        } else {
            action()
        }
    }

    /**
     * Unlike the other checks, this one sets no per-live flag. Repeat display is limited by the
     * app-launch-wide checker, and the queue's duplicate check stops repeat queuing. Alarm state
     * and landscape possibility must both be explicitly false, while chat mode may still be
     * unreported.
     */
    private fun enqueueAlarmTooltipIfNeeded() {
        val isShow = isPageSelectedLocal.isTrue() &&
                !isRelatedLive &&
                !isPipAvailable() &&
                isAlarmOnLocal.isFalse() &&
                liveStatusLocal?.isShowAlarmTooltip.isTrue() &&
                isToggledLocal.isFalse() &&
                isWriteChatModeLocal.isNullOrFalse() &&
                !ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.isVisibleAlarmToolTipAppLaunchOnce &&
                isLandscapePossibleLocal.isFalse() &&
                ShoppingLiveViewerSdkUiConfigsManager.isChannelProfileShow()

        Logger.d(
            TAG, "${viewerRequestInfo.viewerId} ALARM show:$isShow, " +
                    "isAlarmOnLocal.isFalse()=${isAlarmOnLocal.isFalse()}, " +
                    "isPageSelectedLocal.isTrue()=${isPageSelectedLocal.isTrue()}, " +
                    "isPipMode.not()=${!isPipAvailable()}, " +
                    "liveStatusLocal?.isShowAlarmTooltip().isTrue()=${liveStatusLocal?.isShowAlarmTooltip.isTrue()}, " +
                    "isToggledLocal.isFalse()=${isToggledLocal.isFalse()}, " +
                    "isWriteChatModeLocal.isNullOrFalse()=${isWriteChatModeLocal.isNullOrFalse()}, " +
                    "isVisibleAlarmToolTipAppLaunchOnce.not()=${!ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.isVisibleAlarmToolTipAppLaunchOnce}, " +
                    "isLandscapePossibleLocal.isFalse()=${isLandscapePossibleLocal.isFalse()}, " +
                    "ShoppingLiveViewerSdkUiConfigsManager.isChannelProfileShow()=${ShoppingLiveViewerSdkUiConfigsManager.isChannelProfileShow()}"
        )

        if (isShow) {
            enqueueTooltip(
                ShoppingLiveViewerToolTipInfo(
                    isSupportToggleHide = true,
                    message = getAlarmTooltipMessage(liveStatusLocal)
                )
            )
        }
    }

    /**
     * Shown at most once per live, only in portrait, only when the request scheme is not
     * landscape, and only when the live status allows rotation.
     */
    private fun enqueueLandscapeToolTipIfNeeded() {
        val isLiveAvailable = liveStatusLocal?.isRotationViewVisible.isTrue()
        val isShow = isLandscapePossibleLocal.isTrue() &&
                isPageSelectedLocal.isTrue() &&
                !isRelatedLive &&
                !isVisibleLandscapeToolTipEachLiveOnce &&
                isLiveAvailable &&
                !isLandscapeLocal &&
                !isLandscapeScheme &&
                isLiveBlind.isFalse()

        Logger.d(
            TAG, "[${viewerRequestInfo.viewerId}] LANDSCAPE show:$isShow " +
                    "isLandscapePossibleLocal.isTrue()=${isLandscapePossibleLocal.isTrue()}, " +
                    "isPageSelectedLocal.isTrue()=${isPageSelectedLocal.isTrue()}, " +
                    "isRelatedLive.not()=${!isRelatedLive}, " +
                    "isVisibleLandscapeToolTipEachLiveOnce.not()=${!isVisibleLandscapeToolTipEachLiveOnce}, " +
                    "isValidStatus=$isLiveAvailable, " +
                    "isLandscapeLocal.not()=${!isLandscapeLocal}, " +
                    "isLandscapeScheme.not()=${!isLandscapeScheme}, " +
                    "isLiveBlind.isFalse()=${isLiveBlind.isFalse()}"
        )

        if (isShow) {
            // The flag is set before enqueueTooltip, whose immediate dequeue can re-enter the
            // view; repeated checks in this live then fail.
            updateIsVisibleLandScapeToolTipEachLiveOnce(true)
            enqueueTooltip(
                ShoppingLiveViewerToolTipInfo(
                    isShow = true,
                    isSupportToggleHide = true,
                    tooltipType = ShoppingLiveViewerToolTipType.LANDSCAPE,
                    message = ResourceUtils.getString(R.string.V4)
                        .makeColoredSpan(colorRes = R.color.i7, start = 0, end = 4),
                    isShownByAbtest = true
                )
            )
        }
    }

    /**
     * Skipped for external viewers and in PIP, and shown only while the live is on air. Like the
     * landscape tooltip, it is limited to once per live through its own flag.
     */
    private fun enqueueRebateTooltipIfNeeded() {
        val isShow = !ShoppingLiveViewerSdkConfigsManager.isExternalViewer() &&
                !isVisibleRebateToolTipEachLiveOnce &&
                isPageSelectedLocal.isTrue() &&
                !isRelatedLive &&
                isFirstExtraResultLocal?.isShareRebateEnabled.isTrue() &&
                isAlarmOnLocal != null &&
                !isPipMode &&
                liveStatusLocal?.isLiveOnAir().isTrue() &&
                isToggledLocal.isFalse() &&
                isWriteChatModeLocal.isNullOrFalse() &&
                isLandscapePossibleLocal.isFalse() &&
                isLiveBlind.isNullOrFalse()
        Logger.d(
            TAG, "${viewerRequestInfo.viewerId} REBATE isShow:$isShow " +
                    "isVisibleRebateToolTipEachLiveOnce.not()=${!isVisibleRebateToolTipEachLiveOnce}, " +
                    "isPageSelectedLocal.isTrue()=${isPageSelectedLocal.isTrue()}, " +
                    "isRelatedLive.not()=${!isRelatedLive}, " +
                    "isFirstExtraResultLocal?.isShareRebateEnabled().isTrue()=${isFirstExtraResultLocal?.isShareRebateEnabled.isTrue()}, " +
                    "isAlarmOnLocal != null=${isAlarmOnLocal != null}, " +
                    "isPipMode.not()=${!isPipMode}, " +
                    "liveStatusLocal?.isLiveOnAir().isTrue()=${liveStatusLocal?.isLiveOnAir().isTrue()}, " +
                    "isToggledLocal.isFalse()=${isToggledLocal.isFalse()}, " +
                    "isWriteChatModeLocal.isNullOrFalse()=${isWriteChatModeLocal.isNullOrFalse()}, " +
                    "isLandscapePossibleLocal.isFalse()=${isLandscapePossibleLocal.isFalse()}, " +
                    "isLiveBlind.isNullOrFalse()=${isLiveBlind.isNullOrFalse()}"
        )

        if (isShow) {
            updateIsVisibleRebateToolTipEachLiveOnce(true)
            enqueueTooltip(
                ShoppingLiveViewerToolTipInfo(
                    isShow = true,
                    isSupportToggleHide = true,
                    tooltipType = if (isFirstExtraResultLocal?.isShareRebateKingOnlyEnabled == true) {
                        ShoppingLiveViewerToolTipType.REBATE_KING
                    } else ShoppingLiveViewerToolTipType.REBATE_ONLY_LIVE,
                    message = isFirstExtraResultLocal?.shareRebatePolicy?.makeRebateTipMessage()
                )
            )
        }
    }

    private fun enqueueRelatedLiveToolTipIfNeeded() {
        // True when the live is blind or the current orientation matches the scheme. For example,
        // a portrait scheme on a portrait screen gives false == false, which is true; the same
        // scheme after rotating to landscape gives false.
        val isBlindOrLandScape = isLiveBlind.isTrue() || isLandscapeScheme == isLandscapeLocal

        val isShow = !isVisibleRelatedLiveToolTipEachLiveOnce &&
                isPageSelectedLocal.isTrue() &&
                isRelatedLive &&
                isBlindOrLandScape

        // Read only for the log line below and never used in the decision.
        val isLiveBlindInfo = liveInfoResultValue?.isLiveBlind

        Logger.d(
            TAG, "[${viewerRequestInfo.viewerId}] RelatedLive show:$isShow " +
                    "isVisibleRelatedLiveToolTipEachLiveOnce.not()=${!isVisibleRelatedLiveToolTipEachLiveOnce}, " +
                    "isPageSelectedLocal.isTrue()=${isPageSelectedLocal.isTrue()}, " +
                    "isRelatedLive=${isRelatedLive}, " +
                    "isBlindOrLandScape=${isBlindOrLandScape} ||||| " +
                    "isLandscapeLocal=${isLandscapeLocal}, " +
                    "(isLandscapeScheme == isLandscapeLocal)=${isLandscapeScheme == isLandscapeLocal}, " +
                    "liveInfoResultValue?.displayType?.isLiveBlind().isTrue()=${isLiveBlindInfo.isTrue()}, " +
                    ""
        )

        if (isShow) {
            updateIsVisibleRelatedLiveToolTipEachLiveOnce(true)
            enqueueTooltip(
                ShoppingLiveViewerToolTipInfo(
                    isShow = true,
                    isSupportToggleHide = true,
                    tooltipType = ShoppingLiveViewerToolTipType.RELATED_LIVE,
                    message = ResourceUtils.getString(R.string.v8)
                        .makeColoredSpan(colorRes = R.color.i7, start = 0, end = 3),
                    isShownByAbtest = false,
                    isLandscape = isLandscapeLocal
                )
            )
        }
    }

    /**
     * Ignores a tooltip already waiting, by equals. Otherwise it appends, re-sorts, and
     * immediately tries to emit the head.
     */
    private fun enqueueTooltip(tooltipInfo: ShoppingLiveViewerToolTipInfo) {
        if (tooltipQueue.contains(tooltipInfo)) return

        tooltipQueue.offer(tooltipInfo)

        sortByTooltipPriority()
        dequeueTooltipIfNeeded()
    }

    /**
     * Each enqueue tries to emit at once. So when nothing is showing and no swipe guide defers it,
     * the first eligible tooltip in this call order is displayed; the sort only orders the ones
     * left waiting.
     */
    private fun enqueueTooltipIfNeeded() {
        enqueueRelatedLiveToolTipIfNeeded()
        enqueueLandscapeToolTipIfNeeded()
        enqueueAlarmTooltipIfNeeded()
        enqueueRebateTooltipIfNeeded()
    }

    /**
     * A null status gives an empty message. Before the broadcast starts the X4 text is used,
     * otherwise the W4 text.
     */
    private fun getAlarmTooltipMessage(liveStatus: ShoppingLiveStatus?): String {
        if (liveStatus == null) return ""

        return if (liveStatus.isBeforeLiveOnAir()) {
            ResourceUtils.getString(R.string.X4)
        } else {
            ResourceUtils.getString(R.string.W4)
        }
    }

    /**
     * Read from the latest live info on each access, so it can differ from isLiveBlindLocal, which
     * is set only in onUpdateLiveInfoResult.
     */
    private val isLiveBlind: Boolean?
        get() = liveInfoResultValue?.isLiveBlind

    private val isPipMode: Boolean
        get() = isPipAvailable()

    fun updateShowEnterAnimation(visible: Boolean) {
        isVisibleAlarmToolTipAnimEachLiveOnce = visible
    }

    private fun updateIsVisibleRebateToolTipEachLiveOnce(value: Boolean) {
        isVisibleRebateToolTipEachLiveOnce = value
    }

    private fun initLandscapeScheme() {
        isLandscapeScheme = viewerRequestInfo.isLandscapeScheme
    }

    private fun updateIsVisibleLandScapeToolTipEachLiveOnce(value: Boolean) {
        isVisibleLandscapeToolTipEachLiveOnce = value
    }

    private fun updateIsVisibleRelatedLiveToolTipEachLiveOnce(value: Boolean) {
        isVisibleRelatedLiveToolTipEachLiveOnce = value
    }

    // 툴팁 타입 순으로 큐를 다시 정렬
    private fun sortByTooltipPriority() {
        tooltipQueue.sortedBy { it.tooltipType }
            .let { sortedTooltipQueue ->
                tooltipQueue.clear()
                tooltipQueue.addAll(sortedTooltipQueue)
            }
    }

    /**
     * With no argument, it hides whatever was last emitted. With an argument, it hides only if the
     * current tooltip's isSupportToggleHide equals it: passing true leaves a tooltip created with
     * false on screen. It only signals the view; isCurrentTooltipShowing stays true until
     * updateCurrentTooltipShowing(false).
     */
    private fun updateHideCurrentTooltip(isSupportToggleHide: Boolean? = null) {
        if (currentTooltipInfo == null) return

        when {
            isSupportToggleHide == null -> {
                _hideCurrentTooltip.value = Unit
            }
            currentTooltipInfo?.isSupportToggleHide == isSupportToggleHide -> {
                _hideCurrentTooltip.value = Unit
            }
        }
    }

    /**
     * Hides the current tooltip unconditionally and then drops every waiting one.
     */
    private fun clearTooltipQueue() {
        updateHideCurrentTooltip()

        if (tooltipQueue.isNotEmpty()) {
            tooltipQueue.clear()
        }
    }

    /**
     * Runs after enqueueTooltipIfNeeded in onUpdateIsPageSelected. With the page unselected, every
     * check fails, so nothing new is queued before the reset. The blank tooltip is emitted
     * directly rather than queued.
     */
    private fun onPageNotSelected() {
        _bindTooltip.value = ShoppingLiveViewerToolTipInfo(
            isShow = true,
            isBright = false,
            isSupportToggleHide = false,
            message = null
        )
        updateIsVisibleRebateToolTipEachLiveOnce(false)
        updateIsVisibleLandScapeToolTipEachLiveOnce(false)
        updateIsVisibleRelatedLiveToolTipEachLiveOnce(false)
        // Cleared so the landscape tooltip is not held back, and the related-live orientation
        // comparison starts from portrait, if this view model handles another live.
        isLandscapeScheme = false
        isWriteChatModeLocal = null
        isFirstExtraResultLocal = null
        isAlarmOnLocal = null
        liveStatusLocal = null
        isToggledLocal = null
        isPageSelectedLocal = null
        isLandscapePossibleLocal = null
        clearTooltipQueue()
    }

    /**
     * Only a hide signal (false) releases the deferred dequeue, at most once. A true value is
     * ignored.
     */
    override fun onUpdateIsSwipeGuideVisible(
        value: Boolean
    ) {
        if (value) return
        actionAfterSwipeGuide?.invoke()
        actionAfterSwipeGuide = null
    }

    override fun onUpdateIsAlarmOn(
        value: Boolean
    ) {
        if (isAlarmOnLocal == value) return

        // Turning the alarm on removes an alarm tooltip that is currently shown, since it no
        // longer applies.
        if (value && currentTooltipInfo?.tooltipType == ShoppingLiveViewerToolTipType.ALARM) {
            updateHideCurrentTooltip()
        }

        isAlarmOnLocal = value
        enqueueTooltipIfNeeded()
    }

    /**
     * The base class is notified before the repeat check, so it sees every value even when this
     * class ignores it.
     */
    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)

        if (isPageSelectedLocal == value) return

        isPageSelectedLocal = value

        enqueueTooltipIfNeeded()

        if (value.not()) {
            onPageNotSelected()
        }
    }

    /**
     * Entering chat writing hides both the current and the recommend tooltip. Leaving it lets a
     * waiting tooltip show.
     */
    override fun onUpdateIsWriteChatMode(value: Boolean) {
        if (isWriteChatModeLocal == value) return

        isWriteChatModeLocal = value

        if (value) {
            updateHideCurrentTooltip()
            updateHideRecommendToolTip()
        } else {
            dequeueTooltipIfNeeded()
        }

        enqueueTooltipIfNeeded()
    }

    /**
     * Not deduplicated. Switching to portrait only records the orientation, without hiding or
     * re-checking.
     */
    override fun onUpdateIsLandscape(value: Boolean) {
        this.isLandscapeLocal = value

        if (value) {
            updateHideCurrentTooltip()
            enqueueTooltipIfNeeded()
        }
    }

    /**
     * Acts only when overlay PIP ends and back info exists. The rebate, alarm and landscape flags
     * carry over from that info, while related-live is marked shown regardless.
     */
    override fun onUpdateIsOverlayPip(value: Boolean) {
        if (value) return

        ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo.let { info ->
            if (info == null) return

            info.let {
                // PIP 복귀 시 이전 라이브에서 노출된 툴팁 상태를 이어받음
                updateIsVisibleRebateToolTipEachLiveOnce(info.isVisibleRebateToolTipEachLiveOnce)
                ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.setVisibleAlarmToolTipAppLaunchOnce(
                    info.isVisibleAlarmToolTipAppLaunchOnce
                )
                updateIsVisibleLandScapeToolTipEachLiveOnce(info.isLandscapeToolTipVisible)
                updateIsVisibleRelatedLiveToolTipEachLiveOnce(true)
            }
        }
    }

    /**
     * Turning the toggle on hides only tooltips that support toggle hiding. Turning it off lets a
     * waiting tooltip show.
     */
    override fun onUpdateIsToggled(
        value: Boolean
    ) {
        if (isToggledLocal == value) return

        isToggledLocal = value

        if (value) {
            updateHideCurrentTooltip(true)
        } else {
            dequeueTooltipIfNeeded()
        }

        enqueueTooltipIfNeeded()
    }

    override fun onUpdateIsLandscapePossible(
        value: Boolean
    ) {
        if (isLandscapePossibleLocal == value) return
        isLandscapePossibleLocal = value
        enqueueTooltipIfNeeded()
    }

    override fun onUpdateLiveInfoResult(
        value: ShoppingLiveViewerLiveInfoResult,
        isFirst: Boolean
    ) {
        // Returns early only when both the blind flag and the status are unchanged; a change in
        // either re-runs the checks.
        if (isLiveBlindLocal == value.isLiveBlind && liveStatusLocal == value.status) return

        if (value.isLiveBlind) {
            isLandscapeScheme = false
        }

        isLiveBlindLocal = value.isLiveBlind
        liveStatusLocal = value.status

        if (value.isLiveBlind) {
            isLandscapeScheme = false
            updateHideRecommendToolTip()
            // Passing the current tooltip's own flag always matches when it is non-null, and null
            // hides unconditionally. So a blind live hides any emitted tooltip.
            updateHideCurrentTooltip(currentTooltipInfo?.isSupportToggleHide)
        }

        enqueueTooltipIfNeeded()
    }

    override fun onUpdateLiveExtraResult(
        value: ShoppingLiveExtraResult,
        requestParams: ShoppingLiveExtraRequestParams,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?
    ) {
        // Not deduplicated, so each polled result re-runs every check; the queue's equals check
        // and the once-per-live flags prevent repeats.
        isFirstExtraResultLocal = value
        enqueueTooltipIfNeeded()
    }

    /**
     * Called by the view with true when a tooltip appears and false when it disappears. The flag
     * changes synchronously, while the next dequeue runs in a coroutine in viewModelScope.
     */
    fun updateCurrentTooltipShowing(isCurrentTooltipShowing: Boolean) {
        this.isCurrentTooltipShowing = isCurrentTooltipShowing
        viewModelScope.launch {
            // 현재 툴팁이 사라지면 대기 중인 다음 툴팁을 노출
            if (!isCurrentTooltipShowing) {
                dequeueTooltipIfNeeded()
            }
        }
    }

    /**
     * Sends the analytics event and emits the recommend tooltip directly, bypassing the queue, its
     * ordering and the showing flag.
     */
    fun onClickRecommend() {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_RECOMM_INFO)
        _bindTooltip.value = ShoppingLiveViewerToolTipInfo(
            isShow = true,
            isSupportToggleHide = true,
            tooltipType = ShoppingLiveViewerToolTipType.RECOMMEND,
            message = viewerRequestInfo.recommendTooltip,
            isShownByAbtest = false,
        )
    }
}
