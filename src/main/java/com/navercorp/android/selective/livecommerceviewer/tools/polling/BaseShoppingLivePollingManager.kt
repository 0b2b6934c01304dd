package com.navercorp.android.selective.livecommerceviewer.tools.polling

import android.net.Network
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsHolder
import com.navercorp.android.selective.livecommerceviewer.tools.PollingDisposable
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 폴링에서 처리하는 작업의 수행 텀을 명시합니다.
 *
 */
internal const val DEFAULT_DT_POLLING_INTERVAL: Long = 1_000L
internal const val LIVE_INFO_REQUEST_INTERVAL: Long = 30_000L
internal const val LIVE_EXTRA_REQUEST_INTERVAL: Long = 30_000L
internal const val LIVE_EXTRA_REQUEST_LONG_INTERVAL: Long = 5_000L
internal const val LIVE_EXTRA_NONE_STATUS_REQUEST_INTERVAL: Long = 7_000L
internal const val LIVE_GROUP_LIVE_REQUEST_INTERVAL: Long = 60_000L // 1분
private const val DEFAULT_COMMENT_POLLING_INTERVAL: Long = 3_000L
internal const val WATCHING_REWARD_CHECK_HANDLER_INTERVAL: Long = 30_000L // 30초, 시청 리워드 확인 주기

/**
 * 연결이 끊어졌을 때 폴링을 확인하기 전에 기다리는 시간
 */
internal const val ON_LOST_CHECK_POLLING_DELAY: Long = 5_000L

/**
 * 라이브 폴링 매니저의 공통 부분
 *
 * One timer ([PollingDisposable]) per [PollingType]; each tick calls the listeners back on the main
 * thread. Subclasses decide in [checkPolling] which of the checks below run; each check starts,
 * re-times or stops the timers of its types from the broadcast's status and the server's settings.
 */
internal abstract class BaseShoppingLivePollingManager(
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo?,
    private val liveExtraRequestParamsHolder: ShoppingLiveExtraRequestParamsHolder?,
    private val tag: String = BaseShoppingLivePollingManager::class.java.simpleName,
) : IShoppingLivePollingManager {

    private val pollingMap = HashMap<PollingType, PollingDisposable>()
    private var callbackListeners: List<IShoppingLivePollingCallbackListener> = emptyList()

    private var liveInfoResult: ShoppingLiveViewerLiveInfoResult? = null
    private var isPageSelected = false
    private var viewerError: ShoppingLiveViewerError? = null

    private var pollingMode = false
    private var extraPollingInterval: Long? = null
    private var commentPollingInterval: Long? = null
    private var groupLivePollingInterval: Long? = null
    private var groupLiveCountPollingInterval: Long? = null

    private var onLostCheck: Disposable? = null

    abstract fun checkPolling()

    fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo? = viewerRequestInfo

    fun getLiveInfoResult(): ShoppingLiveViewerLiveInfoResult? = liveInfoResult

    fun isPageSelected(): Boolean = isPageSelected

    fun getViewerError(): ShoppingLiveViewerError? = viewerError

    override fun isPollingMode(): Boolean = pollingMode

    override fun setCallbackListeners(listeners: List<IShoppingLivePollingCallbackListener>) {
        callbackListeners = listeners
    }

    override fun updateLiveInfo(result: ShoppingLiveViewerLiveInfoResult) {
        liveInfoResult = result
        checkPolling()
    }

    override fun updatePolling(
        polling: Boolean?,
        extraPollingInterval: Long?,
        commentPollingInterval: Long?,
        groupLivePollingIntervalInMillis: Long?,
        groupLiveCountPollingIntervalInMillis: Long?,
        isForced: Boolean,
    ) {
        Logger.d(tag, "[$tag]::updatePolling ==> polling:$polling isForced:$isForced extra:$extraPollingInterval comment:$commentPollingInterval")
        // A forced polling mode stays until the server itself says so again.
        if (isForced) {
            pollingMode = true
        } else if (polling != null) {
            pollingMode = polling
        }
        liveExtraRequestParamsHolder?.updatePollingMode(pollingMode)
        extraPollingInterval?.let { this.extraPollingInterval = it }
        commentPollingInterval?.let { this.commentPollingInterval = it }
        groupLivePollingIntervalInMillis?.let { groupLivePollingInterval = it }
        groupLiveCountPollingIntervalInMillis?.let { groupLiveCountPollingInterval = it }
        checkPolling()
    }

    override fun updateIsPageSelected(value: Boolean) {
        isPageSelected = value
        checkPolling()
    }

    override fun updateViewerError(error: ShoppingLiveViewerError?) {
        viewerError = error
        checkPolling()
    }

    override fun release() {
        onLostCheck?.dispose()
        releasePolling()
        pollingMap.clear()
        callbackListeners = emptyList()
    }

    override fun onAvailable(network: Network?) {
        checkPolling()
    }

    /** The timers are checked again a little later: a lost network is often back at once. */
    override fun onLost(network: Network?) {
        onLostCheck?.dispose()
        onLostCheck = Completable.timer(ON_LOST_CHECK_POLLING_DELAY, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { checkPolling() }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Timers
    ///////////////////////////////////////////////////////////////////////////

    /** Starts the timer of [type] at [intervalMs]; a running one with another interval is re-timed. */
    fun startPolling(type: PollingType, intervalMs: Long = defaultIntervalOf(type), initIntervalMs: Long = intervalMs) {
        val current = pollingMap[type]
        if (current != null && current.getPollingInterval() != intervalMs) {
            current.stop()
            pollingMap.remove(type)
        }
        val disposable = pollingMap.getOrPut(type) {
            PollingDisposable(intervalMs, initIntervalMs) { AndroidSchedulers.mainThread().scheduleDirect { requestPolling(type) } }
        }
        if (disposable.isStopped()) {
            Logger.d(tag, "[$tag]::startPolling ==> $type interval:$intervalMs > ${viewerRequestInfo?.viewerInfoString}")
        }
        disposable.start()
    }

    /** Starts every polling of a viewer without a broadcast status (a replay): its watching time. */
    fun startPolling() {
        startPolling(PollingType.LIVE_DURATION_TIME, getDtPollingInterval())
    }

    fun stopPolling(type: PollingType) {
        pollingMap[type]?.let {
            if (!it.isStopped()) Logger.d(tag, "[$tag]::stopPolling ==> $type > ${viewerRequestInfo?.viewerInfoString}")
            it.stop()
        }
    }

    /** Stops every timer. */
    fun releasePolling() {
        pollingMap.values.forEach { it.stop() }
    }

    /** Calls the listeners back for [type] now. */
    fun requestPolling(type: PollingType) {
        callbackListeners.forEach { it.callBackAtPollingTime(type) }
    }

    private fun isLiveOnAir(): Boolean = liveInfoResult?.status?.isLiveOnAir() == true

    /** On air or paused for a while: the broadcast is running. */
    private fun isLiveRunning(): Boolean = liveInfoResult?.status?.let { it.isStarted() || it.isPaused() } == true

    private fun getDtPollingInterval(): Long = liveInfoResult?.dtPollingIntervalInMillis?.takeIf { it > 0 } ?: LIVE_DT_DEFAULT_INTERVAL

    ///////////////////////////////////////////////////////////////////////////
    // Checks
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The broadcast's info is polled until it has ended (by polling, its status comes from nowhere
     * else); its watching time is reported at the server's interval while it runs.
     */
    fun checkLiveInfoPolling() {
        val status = liveInfoResult?.status
        if (status == null || status.isEnded()) {
            stopPolling(PollingType.LIVE_INFO)
        } else {
            startPolling(PollingType.LIVE_INFO, LIVE_INFO_REQUEST_INTERVAL)
        }
        if (isLiveRunning()) {
            startPolling(PollingType.LIVE_DURATION_TIME, getDtPollingInterval())
        } else {
            stopPolling(PollingType.LIVE_DURATION_TIME)
        }
    }

    /** The extras (pinned product, reactions, quiz) while on air, at the server's interval. */
    fun checkLiveExtraPolling() {
        if (isLiveOnAir()) {
            startPolling(PollingType.LIVE_EXTRA, extraPollingInterval?.takeIf { it > 0 } ?: LIVE_EXTRA_REQUEST_INTERVAL)
        } else {
            stopPolling(PollingType.LIVE_EXTRA)
        }
    }

    /** The long-polling extras (orders, coupon states, chat, the server's polling settings) while it runs. */
    fun checkLiveExtraLongPolling() {
        if (isLiveRunning()) {
            startPolling(PollingType.LIVE_EXTRA_LONG, LIVE_EXTRA_REQUEST_LONG_INTERVAL)
        } else {
            stopPolling(PollingType.LIVE_EXTRA_LONG)
        }
    }

    /** Before the broadcast is on air its extras are still asked, at their own interval. */
    fun checkLiveExtraNoStatusPolling() {
        if (liveInfoResult?.status?.isBeforeLiveOnAir() == true) {
            startPolling(PollingType.LIVE_EXTRA, LIVE_EXTRA_NONE_STATUS_REQUEST_INTERVAL)
        }
    }

    /** A broadcast of a group: the group's info, and its counts when the server gives their interval. */
    fun checkGroupLivePolling() {
        val groupId = liveInfoResult?.broadcastGroupId
        if (groupId == null || groupId == 0L || liveInfoResult?.status?.isEnded() == true) {
            stopPolling(PollingType.LIVE_GROUP_INFO)
            stopPolling(PollingType.LIVE_GROUP_COUNT)
            return
        }
        startPolling(PollingType.LIVE_GROUP_INFO, groupLivePollingInterval?.takeIf { it > 0 } ?: LIVE_GROUP_LIVE_REQUEST_INTERVAL)
        val countInterval = groupLiveCountPollingInterval?.takeIf { it > 0 }
        if (countInterval != null) {
            startPolling(PollingType.LIVE_GROUP_COUNT, countInterval)
        } else {
            stopPolling(PollingType.LIVE_GROUP_COUNT)
        }
    }

    /**
     * The watching reward (earned by a chat and the time watched) is checked every second while
     * the broadcast runs.
     */
    fun checkChatCountPolling() {
        if (isLiveRunning()) {
            startPolling(PollingType.LIVE_REWARD_CHECK, DEFAULT_DT_POLLING_INTERVAL)
        } else {
            stopPolling(PollingType.LIVE_REWARD_CHECK)
        }
    }

    /** The chat is polled at the server's comment interval; the other types every second. */
    private fun defaultIntervalOf(type: PollingType): Long = when (type) {
        PollingType.LIVE_CHAT -> commentPollingInterval?.takeIf { it > 0 } ?: DEFAULT_COMMENT_POLLING_INTERVAL
        else -> DEFAULT_DT_POLLING_INTERVAL
    }
}

/** The watching-time report interval when the live info gives none. */
private const val LIVE_DT_DEFAULT_INTERVAL: Long = 30_000L
