/*
 * A body item shows a message and an optional sub-message, each bound to a separate TextView in
 * its layout.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible

internal open class ShoppingLiveCommonDialogItemBody(
    private val message: String?,
    private val subMessage: String? = null
) : IShoppingLiveCommonDialogItemBody {
    override fun getLayoutResId() = R.layout.n0

    override fun initViews(rootView: View, inflater: LayoutInflater) {
        rootView.findViewById<TextView>(R.id.Of)?.run {
            // The flag passed here depends on whether message is non-null, and the message is
            // assigned as the text even when it is null.
            setVisibilityTrueVisible(message != null)
            text = message
        }
        rootView.findViewById<TextView>(R.id.jh)?.run {
            // subMessage defaults to null, so the flag passed here is false unless a sub-message
            // is given.
            setVisibilityTrueVisible(subMessage != null)
            text = subMessage
        }
    }
}
