/*
 * Writes picture-in-picture launch data into a Bundle: here, the on-screen rect of the view the
 * window starts from.
 */
package com.naver.prismplayer.ui.layout

import android.graphics.Rect
import android.os.Bundle
import android.view.View

/**
 * What a screen hands on in the extras of the picture-in-picture it starts.
 */
object ResultIntentHelper {

    object extras {
        const val EXTRA_TARGET_RECT = "com.naver.prismplayer.ui.layout.TARGET_RECT"

        /** Puts where [targetView] shows on the screen (its visible rect) into [bundle]; no view: nothing. */
        fun putTargetView(bundle: Bundle, targetView: View?): Bundle {
            val view = targetView ?: return bundle
            val rect = Rect()
            // Returns false when no part of the view is visible, and then no rect is stored.
            if (view.getGlobalVisibleRect(rect)) {
                bundle.putParcelable(EXTRA_TARGET_RECT, rect)
            }
            // The same bundle comes back, for chaining.
            return bundle
        }
    }
}
