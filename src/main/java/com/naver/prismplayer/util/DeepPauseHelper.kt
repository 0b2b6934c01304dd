/*
 * Tracks how long live playback has stayed paused in the background and tells the player when the
 * pause becomes deep. Every lifecycle and player-state callback goes through updatePauseState,
 * which moves a three-step state machine from AWAKE to DOZE to SLEEP. Entering DOZE starts a
 * timer, and if the timer fires the state becomes SLEEP and DEEP_PAUSE true is sent. Leaving the
 * paused-background condition returns to AWAKE and cancels the timer. onInit must supply the
 * player before any message can be delivered.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.LifecycleState
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.async.Schedulers
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.player.PrismPlayer
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * 장시간 일시정지 감지 헬퍼 클래스
 *
 * 사용자가 재생 중이다가 일시정지 후
 * [dozeDuration] 시간 보다 오래 기다린 것을 감지합니다.
 */
class DeepPauseHelper(private val dozeDuration: Long = DEFAULT_DOZE_DURATION) : AnalyticsListener {

    companion object {
        private const val TAG = "LiveDeepPauseHelper"
        const val DEFAULT_DOZE_DURATION = 10000L
    }

    internal enum class PauseState {
        AWAKE,
        DOZE,
        SLEEP
    }

    /**
     * Weak, so the player is never held here; null before onInit and after onReset, when
     * findPlayer yields null and DEEP_PAUSE sends are skipped.
     */
    private var playerRef: WeakReference<Player>? = null
    private var state: PauseState = PauseState.AWAKE
    /**
     * Holds the pending doze timer, which clear() cancels.
     */
    private val disposables = CompositeDisposable()


    private fun findPlayer(): Player? = playerRef?.get()

    private fun updatePauseState(reason: String, eventSnippet: EventSnippet) {
        // Only a paused live media in the background may fall asleep
        val inBackgroundPaused = LifecycleState.current.isInBackground &&
                !eventSnippet.isAdPlaying && eventSnippet.media?.isLive == true &&
                eventSnippet.playerState == PrismPlayer.State.PAUSED

        when (state) {
            PauseState.AWAKE -> {
                if (inBackgroundPaused) {
                    Logger2.log(TAG, "AWAKE -> DOZE: Sleep tight!")
                    state = PauseState.DOZE
                    // Armed only on the AWAKE to DOZE step, so further paused events while dozing
                    // do not restart it; paused in background at t=0 gives SLEEP after
                    // dozeDuration (10000 by default).
                    disposables += Schedulers.delay(dozeDuration) {
                        Logger2.log(TAG, "DOZE -> SLEEP: Zzz...")
                        state = PauseState.SLEEP
                        findPlayer()?.send("DEEP_PAUSE", true)
                    }
                }
            }
            PauseState.DOZE -> {
                // Breaking the condition before the timer fires cancels it, so DEEP_PAUSE is never
                // sent.
                if (!inBackgroundPaused) {
                    Logger2.log(TAG, "DOZE -> AWAKE: Wake up!")
                    state = PauseState.AWAKE
                    disposables.clear()
                }
            }
            PauseState.SLEEP -> {
                if(!inBackgroundPaused) {
                    Logger2.log(TAG, "SLEEP -> AWAKE: Wake up!")
                    state = PauseState.AWAKE
                    disposables.clear()
                    // False is sent only from SLEEP, after true was sent.
                    findPlayer()?.send("DEEP_PAUSE", false)
                }
            }
        }
    }

    override fun onBackground(eventSnippet: EventSnippet) {
        updatePauseState("onBackground", eventSnippet)
    }

    override fun onForeground(eventSnippet: EventSnippet) {
        updatePauseState("onForeground", eventSnippet)
    }

    override fun onPlayerStateChanged(
        eventSnippet: EventSnippet,
        state: PrismPlayer.State,
        exception: PlayerError?
    ) {
        updatePauseState("onPlayerStateChanged: ${state}", eventSnippet)
    }

    override fun onTimelineChanged(oldEventSnippet: EventSnippet, newEventSnippet: EventSnippet) {
        // Starting again from AWAKE lets the new snippet begin a fresh countdown.
        disposables.clear()
        state = PauseState.AWAKE
        updatePauseState("onTimelineChanged", newEventSnippet)
    }

    override fun onInit(eventSnippet: EventSnippet, player: Player) {
        playerRef = WeakReference(player)
    }

    override fun onReset(eventSnippet: EventSnippet) {
        // Cancelling the timer here keeps a fired callback from reaching a later player.
        playerRef = null
        disposables.clear()
        state = PauseState.AWAKE
    }
}
