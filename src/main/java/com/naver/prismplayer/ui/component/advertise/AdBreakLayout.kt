/*
 * A FrameLayout that shows an advertisement-break notice, fading it in when a SHOW_AD_BREAK_NOTICE
 * ad event arrives and hiding it two seconds after HIDE_AD_BREAK_NOTICE. Hiding also happens when
 * playback starts or the stream type turns to AD. The shared isShowAdBreakNotice flag in the bound
 * UiContext records whether the notice is up, so a later bind can restore it. While visible, the
 * view shifts vertically as the player overlay appears or disappears.
 */
package com.naver.prismplayer.ui.component.advertise

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.translateY
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.utils.DensityHelper

open class AdBreakLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    UiComponent,
    PlayerEventListener,
    ControlEventListener {

    companion object {
        private const val TRANSLATE_ANIMATE_DURATION = 200L
    }

    private var uiContext: UiContext? = null
    protected var translateByOverlay = true
    private var translateOffset = 0

    init {
        // Defaults to 20dp in pixels; the translateOffset attribute below overrides it when set.
        translateOffset = DensityHelper.dpToPx(resources.displayMetrics, 20f)
        context.obtainStyledAttributes(attrs, R.styleable.AdBreakLayout).apply {
            translateByOverlay = getBoolean(
                R.styleable.AdBreakLayout_translateByOverlay,
                translateByOverlay
            )
            translateOffset = getDimensionPixelOffset(
                R.styleable.AdBreakLayout_translateOffset,
                translateOffset
            )
        }.recycle()
    }

    private fun hide() {
        visibility = View.GONE
        // Clearing the shared flag keeps a later bind from showing the notice again.
        uiContext?.isShowAdBreakNotice?.value = false
    }

    private fun updateVisibility(uiContext: UiContext) {
        // Restores the notice on bind only when the flag is set, but hides it if an ad is already
        // playing.
        if (uiContext.isShowAdBreakNotice.value) {
            if (uiContext.player?.isPlayingAd == true) {
                hide()
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    private fun showWithFade() {
        // A null overlay value, for example before bind, is treated as visible.
        val visible: Boolean? = uiContext?.isOverlayVisible?.value
        translateY(
            visible ?: true,
            translateOffset.toFloat(), 0
        )
        val animation = ObjectAnimator.ofFloat(
            this@AdBreakLayout,
            View.ALPHA,
            0f,
            1f
        )
        animation?.let {
            visibility = View.VISIBLE
            it.duration = 1000
            it.start()
            // Setting the flag lets updateVisibility bring the notice back after a rebind.
            uiContext?.isShowAdBreakNotice?.value = true
        }
    }

    override fun onOverlayVisibilityChanged(visible: Boolean) {
        // Shifts only while the notice is shown, and only if translateByOverlay is enabled.
        if (visibility == View.VISIBLE && translateByOverlay) {
            translateY(
                visible,
                translateOffset.toFloat(), TRANSLATE_ANIMATE_DURATION
            )
        }
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        updateVisibility(uiContext)
        uiContext.streamType.subscribe { streamType ->
            if (streamType == ContentType.AD) {
                hide()
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        this.uiContext = null
        // Hides the view without clearing the shared flag, so the next bind can restore it.
        visibility = View.GONE
    }

    override fun onPlayStarted() {
        hide()
    }

    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            AdEvent.Type.SHOW_AD_BREAK_NOTICE -> showWithFade()
            // The notice stays up for 2000 ms before hide() runs.
            AdEvent.Type.HIDE_AD_BREAK_NOTICE -> postDelayed({ hide() }, 2000)
            else -> {
                // no-op
            }
        }
    }
}
