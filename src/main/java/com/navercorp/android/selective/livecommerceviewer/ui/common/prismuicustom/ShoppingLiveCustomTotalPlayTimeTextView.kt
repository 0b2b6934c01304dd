/*
 * Shows the total duration of the media playing in the player UI, refreshed from the seek-bar
 * update callback. bind stores the player UI context and unbind clears it. The duration text is
 * rewritten only while a context is bound and its player reports itself seekable.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.utils.MediaTimeFormatter
import com.navercorp.android.selective.livecommerceviewer.tools.extension.compareAndSetText

internal class ShoppingLiveCustomTotalPlayTimeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr),
    PrismPlayerUi,
    UiEventListener {

    private var uiContext: PrismUiContext? = null

    private val mediaTimeFormatter = MediaTimeFormatter()

    override fun onUpdateSeekBar(
        currentPosition: Long,
        duration: Long,
    ) {
        // The current position is ignored. If no context is bound, there is no player, or the
        // player is not seekable, the previous text is kept.
        if (uiContext?.player?.isSeekable == true) {
            compareAndSetText(mediaTimeFormatter.formatDuration(duration))
        }
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext
    }

    override fun unbind(uiContext: PrismUiContext) {
        // The passed context is ignored, so the stored reference is cleared whichever context is
        // unbound.
        this.uiContext = null
    }
}
