/*
 * Tracks whether the player should count as in the background and reports each change. Analytics
 * and workflow events push a reason string into a subject. Once onInit subscribes, each reason
 * triggers a fresh check of the app lifecycle and the playback services. Only a real change
 * reaches the optional callback and onBackgroundChanged. onReset unsubscribes and forgets the
 * saved state, so the next onInit starts fresh.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.LifecycleState
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.notification.PlaybackService
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerWorkflow
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

/**
 * 백그라운드 상태를 계산해서 전달, 백그라운드 상태 변경 이벤트를 처리
 *
 */
open class BackgroundDetector(
    private val debounce: Long = DEFAULT_DEBOUNCE,
    private val onBackgroundStateChanged: ((Player, Boolean, Any?) -> Any?)? = null
) : AnalyticsListener, PlayerWorkflow.Listener {

    protected var playerRef: WeakReference<Player>? = null
    protected lateinit var snapshot: EventSnippet
    protected val player: Player?
        get() = playerRef?.get()

    /**
     * A PublishSubject does not replay, so reasons emitted before onInit subscribes are lost.
     */
    private val backgroundSubject = PublishSubject.create<String>()

    protected val disposeOnReset = CompositeDisposable()

    // ## 백그라운드 상태 ##
    private var wasInBackground: Boolean? = null
    protected val isInBackground: Boolean
        get() = wasInBackground == true

    /**
     * Holds whatever the callback returned last time, so the callback can carry its own state from
     * one change to the next.
     */
    private var savedData: Any? = null

    /**
     * 이벤트를 전달하기 위한 함수
     */
    private fun invalidate(reason: String) {
        Logger2.debug(TAG, "invalidate: reason=`$reason`")
        backgroundSubject.onNext(reason)
    }

    private fun dispatchRefresh(reason: String) {
        val lifecycle = LifecycleState.current
        // Background only if the lifecycle says so and no active playback service is in the
        // foreground; for example, app backgrounded but a service foregrounded gives false.
        val isInBackground = lifecycle.isInBackground && !PlaybackService.anyMatch { it.isActive() && it.isForeground() }
        if (wasInBackground == isInBackground) {
            return  // no change
        }

        // Stored before the null-player return, so a change seen without a player is not reported
        // later.
        wasInBackground = isInBackground
        val player = this.player ?: return

        Logger2.e(TAG, "isInBackground=$isInBackground, reason=`$reason`")
        savedData = onBackgroundStateChanged?.invoke(player, isInBackground, savedData)
        onBackgroundChanged(player, isInBackground)
    }

    protected open fun onBackgroundChanged(player: Player, isInBackground: Boolean) {}

    override fun onFocusChanged(priority: Int, previousPriority: Int) = invalidate("PlayerFocusChanged: $priority")

    override fun onBackground(eventSnippet: EventSnippet) = invalidate("onBackground")

    override fun onForeground(eventSnippet: EventSnippet) = invalidate("onForeground")

    override fun onUpdateSnapshot(eventSnippet: EventSnippet) {
        snapshot = eventSnippet
    }

    override fun onTimelineChanged(oldEventSnippet: EventSnippet, newEventSnippet: EventSnippet) {
        invalidate("onTimelineChanged: AD=${newEventSnippet.isAd}")
    }

    override fun onInit(eventSnippet: EventSnippet, player: Player) {
        PlayerWorkflow.addListener(this)
        playerRef = WeakReference(player)

        // Kept in disposeOnReset so that onReset ends the subscription.
        disposeOnReset += backgroundSubject.subscribe { dispatchRefresh(it) }
        invalidate("onInit")
    }

    override fun onReset(eventSnippet: EventSnippet) {
        PlayerWorkflow.removeListener(this)
        playerRef = null
        disposeOnReset.clear()
        invalidate("onReset")

        // clear the state
        wasInBackground = null
        savedData = null
    }

    companion object {
        private val TAG = "BackgroundDetector"
        const val DEFAULT_DEBOUNCE = 200L // milliseconds
    }
}
