/*
 * A text banner variant placed outside the video that is closed rather than folded, and that may
 * show whenever any UI context is bound.
 */
package com.naver.prismplayer.ui.component.advertise

import android.content.Context
import android.util.AttributeSet
import com.naver.prismplayer.ui.UiContext

/**
 * A text banner ad shown outside the video (beside the player view): it is closed, not folded,
 * when its time is over, and shows while the player view is bound.
 * @see TextBannerAdView
 */
open class OuterTextBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextBannerAdView(context, attrs, defStyleAttr) {

    override val hidePolicy: HidePolicy = HidePolicy.CLOSE

    /**
     * Any bound context is enough, with no further condition.
     */
    override fun canShow(uiContext: UiContext?): Boolean = uiContext != null
}
