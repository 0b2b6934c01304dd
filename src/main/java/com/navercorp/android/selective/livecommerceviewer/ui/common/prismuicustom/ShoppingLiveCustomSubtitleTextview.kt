package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.playback.d2
import com.naver.prismplayer.playback.q0
import com.naver.prismplayer.ui.listeners.f
import com.naver.prismplayer.ui.h
import com.naver.prismplayer.ui.l_2

class ShoppingLiveCustomSubtitleTextview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), h, q0, f{


    private var uiContext: l_2? = null

    private fun updateLayout(orientation: Int) {
        val displayMetrics = resources.displayMetrics
        // Landscape caps width at 350dp, every other orientation at 260dp, converted to pixels for
        // the current display.
        val widthDp = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            350f
        } else {
            260f
        }
        maxWidth = com.naver.prismplayer.ui.f0.a.d(displayMetrics, widthDp)
    }

    private fun updateLayout(visible: Boolean) {
        val layoutParams = this.layoutParams
        val displayMetrics = resources.displayMetrics
        // Bottom margin is 40dp only when visible and the duration from uiContext is positive,
        // otherwise 15dp; a missing uiContext counts as zero duration.
        val marginDP = if (visible) {
            val duration = uiContext?.j()?.e()?.toInt() ?: 0
            if (duration > 0) 40f else 15f
        } else {
            15f
        }
        val marginPX = com.naver.prismplayer.ui.f0.a.d(displayMetrics, marginDP)
        // Only these four parent LayoutParams types get the margin; any other type is reassigned
        // unchanged.
        when (layoutParams) {
            is LinearLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
            is RelativeLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
            is FrameLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
            is ConstraintLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
        }
        // Reassigning layoutParams makes the view apply the changed margin.
        this.layoutParams = layoutParams
    }

    override fun a(uiContext: l_2) {
        this.uiContext = uiContext

        // While loading, the subtitle is hidden; other states leave visibility as the last cue set
        // it.
        uiContext.y().j {
            if(it == d2.d.LOADING) {
                visibility = GONE
            }
        }

        uiContext.k().j {
            if(it is com.naver.prismplayer.j4.f3.a.h){
                setCueText("")
            }
        }

        // Clears any cue left from before this binding when the check passes.
        if(com.naver.prismplayer.j4.f3.b.j()){
            setCueText("")
        }
    }

    /**
     * Unbinding hides the view and drops the uiContext reference so later margin updates fall back
     * to zero duration.
     */
    override fun b(uiContext: l_2) {
        this.visibility = GONE
        this.uiContext = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCueText(text: String) {
        setCueText(text)
    }

    /**
     * Blank text, including whitespace-only cues, hides the view, so an empty cue both clears the
     * subtitle and removes it from layout.
     */
    fun setCueText(text: String) {
        setText(text)
        this.visibility = if (text.isBlank()) GONE else VISIBLE
    }


    override fun A0(visible: Boolean) {

    }
}
