/*
 * Runs one repeating timer per ShortFormPollingType, and only while three flags all hold:
 * startPolling has been called, the page is selected, and the lifecycle is between onStart and
 * onStop. Every flag change and every interval change ends in checkPolling, which starts or stops
 * the timer of every type from those flags. Intervals come from updatePollingInterval, and a type
 * with none falls back to DEFAULT_PRODUCT_INTERVAL. Each tick is posted to the main thread before
 * the listener is called with its type. The manager registers itself as a lifecycle observer on
 * construction and unregisters in onDestroy.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.navercorp.android.selective.livecommerceviewer.tools.PollingDisposable
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Fallback for types that have no interval yet; 2147483647, which is about 24.8 days if read in
 * milliseconds like intervalMs.
 */
private const val DEFAULT_PRODUCT_INTERVAL = Integer.MAX_VALUE.toLong()

private val TAG = ShoppingLiveViewerShortFormPollingManager::class.java.simpleName

/**
 * 숏폼 상품 모듈의 폴링 매니저
 *
 * Polls the module's products at the server's interval while the host's page is selected and its
 * lifecycle is started; the module is called back on the main thread.
 */
internal class ShoppingLiveViewerShortFormPollingManager(
    private val pollingCallbackListener: IShoppingLiveShortFormPollingCallbackListener,
    lifecycleOwner: LifecycleOwner,
) : IShoppingLiveViewerShortFormPollingManager, DefaultLifecycleObserver {

    /**
     * The last accepted positive interval per type, read only when a timer is first built.
     */
    private val intervals = HashMap<ShortFormPollingType, Long>()
    /**
     * Timers are kept here after stop and started again later; only updatePollingInterval discards
     * one.
     */
    private val pollingMap = HashMap<ShortFormPollingType, PollingDisposable>()
    private var isPageSelected = false
    private var isStarted = false
    private var isLifecycleStarted = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun updatePollingInterval(type: ShortFormPollingType, intervalMs: Long?) {
        // A null, zero or negative interval is ignored and the previous value is kept.
        val interval = intervalMs?.takeIf { it > 0 } ?: return
        // The same value returns early, so a running timer is not rebuilt for nothing.
        if (intervals[type] == interval) return
        intervals[type] = interval
        // A running timer with another interval is made again at the new one.
        pollingMap.remove(type)?.stop()
        // The timer is rebuilt at once only if all three flags hold; otherwise the new interval
        // takes effect at the next start.
        checkPolling()
    }

    override fun onPageSelected() {
        isPageSelected = true
        checkPolling()
    }

    override fun onPageNotSelected() {
        isPageSelected = false
        checkPolling()
    }

    override fun startPolling() {
        isStarted = true
        checkPolling()
    }

    override fun stopPolling() {
        isStarted = false
        checkPolling()
    }

    override fun onStart(owner: LifecycleOwner) {
        isLifecycleStarted = true
        checkPolling()
    }

    override fun onStop(owner: LifecycleOwner) {
        isLifecycleStarted = false
        checkPolling()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        // Clearing isStarted makes the next checkPolling stop every timer, even though the other
        // flags may still be true.
        isStarted = false
        checkPolling()
    }

    private fun checkPolling() {
        // For example, a selected and started page whose lifecycle gets onStop gives false here,
        // so every timer is stopped.
        val isRunning = isStarted && isPageSelected && isLifecycleStarted
        Logger.d(TAG, "[$TAG]::checkPolling ==> started:$isStarted selected:$isPageSelected lifecycle:$isLifecycleStarted")
        ShortFormPollingType.values().forEach { type ->
            if (isRunning) {
                val interval = intervals[type] ?: DEFAULT_PRODUCT_INTERVAL
                // getOrPut reuses a cached timer, so repeated calls do not stack duplicates; its
                // interval is fixed when it is created.
                pollingMap.getOrPut(type) {
                    PollingDisposable(interval, interval) {
                        // scheduleDirect moves the listener call onto the main thread, whatever
                        // thread the timer ticks on.
                        AndroidSchedulers.mainThread().scheduleDirect { pollingCallbackListener.callBackAtPollingTime(type) }
                    }
                }.start()
            } else {
                // The timer is stopped but left in the map for reuse.
                pollingMap[type]?.stop()
            }
        }
    }
}
