/*
 * Bottom overlay that adds one visibility rule to BottomOverlayLayout: bind runs the parent's
 * binding first, then subscribes to uiContext.streamType and sets GONE while the type is AD and
 * VISIBLE for any other type, including on later changes.
 */
package com.naver.prismplayer.ui.pip.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.component.viewgroup.BottomOverlayLayout

/**
 * PIP 상태에서는 AD일 때 숨기기 위한 레이아웃
 */
open class PipBottomOverlayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomOverlayLayout(context, attrs, defStyleAttr) {

    override fun bind(uiContext: UiContext) {
        super.bind(uiContext)
        uiContext.streamType.subscribe { streamType ->
            visibility = if (streamType == ContentType.AD) View.GONE else View.VISIBLE
        }
    }
}
