/*
 * A ConstraintLayout component that shows itself only when the bound player has finished and the
 * finish behavior is NEXT_VIDEO, and stays INVISIBLE otherwise. bind stores the context and
 * subscribes to both player state and finish behavior, so a change in either recomputes visibility
 * from the current values of both; unbind hides the view and drops the context.
 */
package com.naver.prismplayer.ui.component.viewgroup

import com.naver.prismplayer.player.PrismPlayer
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.playback.MediaPlayer
import com.naver.prismplayer.ui.FinishBehavior
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

open class NextVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UiComponent {

    /**
     * Null before bind and after unbind, and while it is null updateVisibility never sees
     * FINISHED, so it sets INVISIBLE.
     */
    private var uiContext: UiContext? = null

    // Visible only once playback has finished and the finish behavior asks for the next video.
    private fun updateVisibility() {
        if (uiContext?.playerState?.value != PrismPlayer.State.FINISHED) {
            this.visibility = View.INVISIBLE
            return
        }
        when (uiContext?.finishBehavior?.value) {
            FinishBehavior.NEXT_VIDEO -> {
                this.visibility = View.VISIBLE
            }
            else -> this.visibility = View.INVISIBLE
        }
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        uiContext.playerState.subscribe { updateVisibility() }
        uiContext.finishBehavior.subscribe { updateVisibility() }
    }

    override fun unbind(uiContext: UiContext) {
        // INVISIBLE rather than GONE, so the view keeps its space in the parent layout.
        this@NextVideoLayout.visibility = View.INVISIBLE
        this.uiContext = null
    }
}
