package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.navercorp.android.selective.livecommerceviewer.R

/**
 * One side's effect of a double-tap seek on the viewer's player: the seconds sought so far.
 * Each [trigger] adds the seek offset and shows the sum again; [EFFECT_DURATION_MS] after the last
 * trigger, or at once on [cancel], it hides and the complete listener is told the session is over.
 */
class ShoppingLiveCustomDoubleTapEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val EFFECT_DURATION_MS = 700L
    }

    private var seekOffsetSecond: Int = ShoppingLiveCustomDoubleTapView.SEEK_OFFSET_SECOND

    private var seconds = 0

    private var completeListener: (() -> Unit)? = null

    private val secondsText = AppCompatTextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    private val completeRunnable = Runnable { complete() }

    init {
        addView(secondsText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = INVISIBLE
    }

    fun setSeekOffsetSecond(seekOffsetSecond: Int) {
        this.seekOffsetSecond = seekOffsetSecond
    }

    fun setOnDoubleTapEffectCompleteListener(listener: () -> Unit) {
        completeListener = listener
    }

    fun trigger() {
        removeCallbacks(completeRunnable)
        seconds += seekOffsetSecond
        secondsText.text = context.getString(R.string.prism_double_tap_seconds, seconds)
        visibility = VISIBLE
        postDelayed(completeRunnable, EFFECT_DURATION_MS)
    }

    fun cancel() = complete()

    private fun complete() {
        removeCallbacks(completeRunnable)
        seconds = 0
        if (visibility != VISIBLE) return
        visibility = INVISIBLE
        completeListener?.invoke()
    }
}
