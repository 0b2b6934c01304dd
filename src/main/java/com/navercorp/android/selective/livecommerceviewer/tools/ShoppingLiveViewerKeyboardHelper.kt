/*
 * One process-wide value: handleWindowInsets writes it, and getHeight reads the last figure, which
 * is 0 until the first insets pass.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import androidx.core.view.WindowInsetsCompat

/**
 * Keeps the soft keyboard's height as the viewer window's insets report it, so views can make room for it.
 */
internal object ShoppingLiveViewerKeyboardHelper {

    private var height: Int = 0

    /**
     * Records the keyboard height from the window insets: the IME inset less the navigation bar below it,
     * 0 while the keyboard is hidden.
     */
    fun handleWindowInsets(windowInsets: WindowInsetsCompat) {
        height = if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
            val imeBottom = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // For example, an IME bottom of 900 and a system bars bottom of 48 give 852. The floor
            // keeps the result at 0 when the IME inset is smaller than the bars.
            val systemBarsBottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            (imeBottom - systemBarsBottom).coerceAtLeast(0)
        } else {
            0
        }
    }

    fun getHeight(): Int = height
}
