/*
 * Shows the player's subtitle cue text, hiding itself whenever the text is blank, when the player
 * enters LOADING, and on unbind. bind keeps the UI context and subscribes to player state and
 * media text, clearing the view when media text becomes null. Cue text reaches the view through
 * onCueText. The layout helpers size the view from orientation and bottom-margin visibility.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.utils.DensityHelper

class ShoppingLiveCustomSubtitleTextview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), PrismPlayerUi, EventListener, UiEventListener{


    private var uiContext: PrismUiContext? = null

    /**
     * Caps the text width at 350dp in landscape and 260dp in any other orientation, converted to
     * pixels for the current display density.
     */
    private fun updateLayout(orientation: Int) {
        val displayMetrics = resources.displayMetrics
        val widthDp = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            350f
        } else {
            260f
        }
        maxWidth = DensityHelper.dpToPx(displayMetrics, widthDp)
    }

    private fun updateLayout(visible: Boolean) {
        val layoutParams = this.layoutParams
        val displayMetrics = resources.displayMetrics
        // The margin is 40dp only when visible and the bound context reports a positive duration;
        // a null context, missing duration or duration of zero gives 15dp.
        val marginDP = if (visible) {
            val duration = uiContext?.duration?.value?.toInt() ?: 0
            if (duration > 0) 40f else 15f
        } else {
            15f
        }
        val marginPX = DensityHelper.dpToPx(displayMetrics, marginDP)
        // Params of any other type, or null params, keep their existing margin.
        when (layoutParams) {
            is LinearLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
            is RelativeLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
            is FrameLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
            is ConstraintLayout.LayoutParams -> layoutParams.bottomMargin = marginPX
        }
        // Reassigning the params makes the view request a new layout, so the changed margin takes
        // effect.
        this.layoutParams = layoutParams
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext

        // The text is left as is here and only the view is hidden, so it stays hidden until
        // setCueText gets non-blank text.
        uiContext.playerState.subscribe {
            if(it == PrismPlayer.State.LOADING) {
                visibility = GONE
            }
        }

        uiContext.mediaText.subscribe {
            if(it == null){
                setCueText("")
            }
        }

        // Clears the view at bind time when no media text is already set.
        if(uiContext.mediaText.value == null){
            setCueText("")
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        this.visibility = GONE
        this.uiContext = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCueText(text: String) {
        setCueText(text)
    }

    fun setCueText(text: String) {
        setText(text)
        // Whitespace-only text also hides the view, though the text is still stored.
        this.visibility = if (text.isBlank()) GONE else VISIBLE
    }


    override fun onOverlayVisibilityChanged(visible: Boolean) {

    }
}
