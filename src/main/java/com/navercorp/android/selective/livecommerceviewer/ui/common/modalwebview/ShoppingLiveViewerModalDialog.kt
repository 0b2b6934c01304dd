/*
 * Hosts the modal sheet in an AppCompatDialog whose window is stretched to full screen on start; a
 * null context fails at construction through requireNotNull.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog

/**
 * The window of ShoppingLiveViewerModalFragment: a full-screen dialog (its style from the display info) in which
 * the modal's own bottom sheet ([ShoppingLiveViewerModalBehavior]) moves.
 */
internal class ShoppingLiveViewerModalDialog(
    context: Context?,
    @StyleRes themeResId: Int,
) : AppCompatDialog(requireNotNull(context), themeResId) {

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the base class, so the window always spans the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
