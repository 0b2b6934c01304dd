/*
 * FrameLayout component that follows uiContext.videoSize once bound and shows itself only for
 * wider-than-tall sizes; unbind does nothing.
 */
package com.naver.prismplayer.ui.pip.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

/**
 * 세로 영상일 때 숨겨지는 레이아웃
 */
open class PortraitVideoHideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), UiComponent {

    override fun bind(uiContext: UiContext) {
        // Shown only when first is strictly greater than second: (1920, 1080) gives VISIBLE, while
        // (1080, 1920) and a square (1080, 1080) both give GONE.
        uiContext.videoSize.subscribe { size ->
            visibility = if (size.first > size.second) View.VISIBLE else View.GONE
        }
    }

    override fun unbind(uiContext: UiContext) {
    }
}
