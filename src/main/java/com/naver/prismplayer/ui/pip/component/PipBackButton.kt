/*
 * An image button that runs its normal click handling and then asks PipSession to dispatch a back
 * click for it; the click counts as handled if either side handled it.
 */
package com.naver.prismplayer.ui.pip.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.naver.prismplayer.R
import com.naver.prismplayer.ui.listener.ClickEvent
import com.naver.prismplayer.ui.pip.PipSession

/**
 * Brings the PIP session whose window holds it back to the full viewer; a click listener set on it runs as well.
 */
class PipBackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // The default icon is set only when the layout gave none.
        if (drawable == null) setImageResource(R.drawable.prismplayer_pip_back)
        isClickable = true
    }

    override fun performClick(): Boolean {
        val handled = super.performClick()
        // super.performClick runs first so a set OnClickListener fires too; dispatchClick sits
        // left of || so it is called even when handled is already true.
        return PipSession.dispatchClick(this, ClickEvent(this, PipSession.CLICK_BACK)) || handled
    }
}
