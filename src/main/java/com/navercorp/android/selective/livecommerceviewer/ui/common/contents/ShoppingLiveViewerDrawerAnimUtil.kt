/*
 * Turns a drawer slideOffset into alpha values. The background fades in with a floor, while viewer
 * components fade out linearly.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger

object ShoppingLiveViewerDrawerAnimUtil {
    private const val CONTENTS_BG_MIN_ALPHA = 0.4f
    private const val CONTENTS_BG_MAX_ALPHA = 0.9f
    
    /**
     * 뷰어 드로어의 스크롤 길이(slideOffset)에 따라 contentsBg의 alpha 값 조정
     */
    fun fadeContentsBg(view: View, slideOffset: Float) {
        // Scales 0.9 by the offset and raises the result to at least 0.4. For example, offset 0.3
        // gives 0.27, which is raised to 0.4; 0.5 gives 0.45; 1 gives 0.9.
        val bgAlpha = (CONTENTS_BG_MAX_ALPHA * slideOffset).run {
            if (this < CONTENTS_BG_MIN_ALPHA) CONTENTS_BG_MIN_ALPHA else this
        }
        Logger.d("fadeContentsBg", "slideOffSet:" + slideOffset + " alpha:" + bgAlpha)
        
        view.alpha = bgAlpha
    }
    
    /**
     * 뷰어 드로어의 스크롤 길이(slideOffset)에 따라 alpha 값 조정
     */
    fun fadeViewerComponents(view: View, slideOffset: Float) {
        // The inverse of the offset: 0 leaves the view opaque, 0.25 gives 0.75, and 1 makes it
        // fully transparent.
        val alpha = 1f - slideOffset
        Logger.d("fadeViewerComponents", "slideOffSet:" + slideOffset + " alpha:" + alpha)
        
        view.alpha = alpha
    }
}
