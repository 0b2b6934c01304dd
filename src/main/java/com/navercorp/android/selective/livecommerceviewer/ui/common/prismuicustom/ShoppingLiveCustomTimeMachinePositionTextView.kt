/*
 * Extends the library position text view to stay hidden outside time machine mode. Seek bar
 * updates and content type changes both recheck the mode flag and set GONE when it is off. This
 * code never sets VISIBLE itself and leaves showing the view to the superclass.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.prismplayer.ui.component.TimeMachinePositionTextView
import com.naver.prismplayer.ui.PrismUiContext

class ShoppingLiveCustomTimeMachinePositionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TimeMachinePositionTextView(context, attrs, defStyleAttr)  {

    private var uiContext: PrismUiContext? = null

    override fun onUpdateSeekBar(currentPosition: Long, duration: Long) {
        super.onUpdateSeekBar(currentPosition, duration)

        // Before bind the stored context is null, so the mode reads false and every update hides
        // the view.
        val isTimeMachineMode = uiContext?.isTimeMachineMode?.value ?: false
        if(!isTimeMachineMode){
            visibility = View.GONE
        }
    }

    override fun bind(uiContext: PrismUiContext){
        super.bind(uiContext)
        this.uiContext = uiContext

        uiContext
            .contentType
            .subscribe {
                // Reads the flag from the bound context passed in, not the stored field.
                val isTimeMachineMode = uiContext.isTimeMachineMode.value

                if (!isTimeMachineMode) {
                    visibility = View.GONE
                }
            }
    }

}
