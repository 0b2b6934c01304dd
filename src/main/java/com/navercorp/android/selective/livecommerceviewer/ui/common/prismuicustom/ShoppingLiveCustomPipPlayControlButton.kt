/*
 * Play/pause toggle for the picture-in-picture player, drawn with Lottie animations and kept in
 * step with the player through the bound PrismUiContext. isSelected stands for "playing". It is
 * seeded from the player state in bind and then updated by the playerState subscription.
 * performClick animates, then pauses, requests video, runs the finished action or plays. The
 * performedClick flag, shared between performClick and the subscription, stops the state change a
 * click causes from animating a second time.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.combineSubscribe
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.listeners.NextButtonType
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone

internal class ShoppingLiveCustomPipPlayControlButton @JvmOverloads constructor(

    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : LottieAnimationView(
    context, attrs, defStyleAttr
), PrismPlayerUi, UiEventListener {

    private var uiContext: PrismUiContext? = null
    /**
     * Set by performClick and cleared by the next non-buffering state update, so that update skips
     * its animation.
     */
    private var performedClick: Boolean = false
    /**
     * startAnimation uses the first file when its flag is true and the second when it is false.
     */
    private val vodAnimation = Pair(
        "prismplayer_pause_to_play_animation_icon.json",
        "prismplayer_pause_animation_icon.json"
    )

    private var currentAnimation: Pair<String, String> = vodAnimation
    private var startReplayViewerWhenFinished: (() -> Unit)? = null

    init {
        isClickable = true
    }

    // Sets the action run when play is pressed after playback has finished.
    fun init(action: () -> Unit) {
        startReplayViewerWhenFinished = action
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext

        if (uiContext.player?.liveLatencyMode == LiveLatencyMode.LOW_LATENCY) {
            gone()
        }

        // Seeds the playing flag from the current state before any subscription fires; a missing
        // player counts as not playing.
        isSelected = uiContext.player?.state == PrismPlayer.State.PLAYING


        // Any change of content type or live seekability clears activation, restores the default
        // pair and sets a static image; the emitted values themselves are unused.
        uiContext.contentType.combineSubscribe(
            uiContext.liveSeekable
        ) { (streamType, streamEnabled) ->
            if (isActivated) {
                isActivated = false
            }
            currentAnimation = vodAnimation
            setImageResource(com.naver.prismplayer.ui.R.drawable.T4)
        }

        uiContext.playerState.subscribe { state ->
            val isPlaying = when (state) {
                PrismPlayer.State.PLAYING -> true
                PrismPlayer.State.PAUSED, PrismPlayer.State.FINISHED -> false
                // Buffering leaves both isSelected and performedClick untouched, so PLAYING then
                // BUFFERING then PLAYING triggers no animation.
                PrismPlayer.State.BUFFERING -> return@subscribe
                else -> isSelected
            }

            if (isPlaying != isSelected && !performedClick) {
                // Zero speed swaps the icon without running it through; for example, going from
                // paused to playing loads the first file.
                startAnimation(!isSelected, 0f)
            }

            isSelected = isPlaying
            performedClick = false
        }

    }

    private fun startAnimation(isPlay: Boolean, speed: Float = 1f) {
        setAnimation(if (isPlay) currentAnimation.first else currentAnimation.second)
        cancelAnimation()
        this.speed = speed
        playAnimation()
    }

    override fun unbind(uiContext: PrismUiContext) {
        this.uiContext = null
        isSelected = false
    }

    override fun performClick(): Boolean {
        uiContext?.eventListeners?.emit(this, -11)
        performedClick = true
        setImageDrawable(null)

        // Animates from the state before the click, so while playing the first file is used and
        // the player is then paused.
        startAnimation(isSelected)

        if (isSelected) {
            uiContext?.player?.pause()
        } else if (!isSelected) {
            val playerState = uiContext?.player?.state
            // IDLE marks video as requested and tells listeners to replay; FINISHED runs the
            // action given to init, if any.
            if (playerState == PrismPlayer.State.IDLE) {
                uiContext?.isVideoRequested?.value = true
                uiContext?.eventListeners?.forEach { it.playMirrorEffect(true, NextButtonType.REPLAY) }
            } else if (playerState == PrismPlayer.State.FINISHED) {
                startReplayViewerWhenFinished?.invoke()
            } else {
                uiContext?.player?.play()
            }
        }
        return super.performClick()
    }

}
