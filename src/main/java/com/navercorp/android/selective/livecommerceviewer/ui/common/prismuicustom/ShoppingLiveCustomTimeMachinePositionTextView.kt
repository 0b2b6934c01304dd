package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.prismplayer.ui.component.TimeMachinePositionTextView
import com.naver.prismplayer.ui.l_2

class ShoppingLiveCustomTimeMachinePositionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TimeMachinePositionTextView(context, attrs, defStyleAttr)  {

    private var uiContext: l_2? = null

    override fun P(currentPosition: Long, duration: Long) {
        super.P(currentPosition, duration)

        // With no bound uiContext this counts as not time-machine mode and hides the view after
        // each position update.
        val isTimeMachineMode = uiContext?.X()?.e() ?: false
        if(!isTimeMachineMode){
            visibility = View.GONE
        }
    }

    override fun a(uiContext: l_2){
        super.a(uiContext)
        this.uiContext = uiContext

        // Re-checks the mode whenever this source emits, so the view hides without waiting for the
        // next position update; it is never made visible here.
        uiContext
            .L()
            .j {
                val isTimeMachineMode = uiContext.X().e()

                if (!isTimeMachineMode) {
                    visibility = View.GONE
                }
            }
    }

}
