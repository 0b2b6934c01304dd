/*
 * A picture-in-picture container that shows itself only while the live stream's status is stopped
 * or ended, and hides itself otherwise. It is driven by each live status value pushed through the
 * model it subscribes to in bind.
 */
package com.naver.prismplayer.ui.pip.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

open class PipLiveStatusLayout @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes, defStyleAttr), UiComponent {
    override fun bind(uiContext: UiContext) {
        uiContext.liveStatusModel.subscribe {
            // Any other status maps to GONE, so the hidden layout takes no room in its parent.
            visibility = when (it.liveStatus) {
                LiveStatus.STOPPED, LiveStatus.ENDED -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    override fun unbind(uiContext: UiContext) {}
}
