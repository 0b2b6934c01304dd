/*
 * A body item shows a message and fills two EditTexts with a time given in milliseconds, converted
 * by extension helpers into minutes and seconds, then makes a LinearLayout visible.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToMinutes
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToOnlySecondsInTotalTime
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible

internal open class ShoppingLiveCommonDialogItemBodyTimeSet(
    private val message: String?,
    private val currentMilli: Long
) : IShoppingLiveCommonDialogItemBody {
    /**
     * This item shares its layout with ShoppingLiveCommonDialogItemBody, and each lookup below
     * uses a null-safe call, so a view the layout lacks is skipped.
     */
    override fun getLayoutResId() = R.layout.n0

    override fun initViews(rootView: View, inflater: LayoutInflater) {
        rootView.findViewById<TextView>(R.id.Of)?.run {
            setVisibilityTrueVisible(message != null)
            text = message
        }

        rootView.findViewById<EditText>(R.id.X2)?.run {
            setText(currentMilli.millisToMinutes().toString())
        }

        rootView.findViewById<EditText>(R.id.a3)?.run {
            setText(currentMilli.millisToOnlySecondsInTotalTime().toString())
        }

        // This LinearLayout is shown unconditionally, unlike the message view, whose visibility
        // depends on message.
        rootView.findViewById<LinearLayout>(R.id.G8)?.run {
            visible()
        }
    }
}
