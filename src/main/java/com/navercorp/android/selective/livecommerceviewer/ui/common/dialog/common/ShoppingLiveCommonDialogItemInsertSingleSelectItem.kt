/*
 * Builds one selectable option row for a common dialog. initViews fills in the option text,
 * attaches the stored click listener and keeps the root view, so that setSelected can later toggle
 * the selection state of its image view. setOnClickListener must run before initViews, and
 * initViews must run before setSelected, because both fields are lateinit.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate

class ShoppingLiveCommonDialogItemInsertSingleSelectItem(private val optionText: String) :
    IShoppingLiveCommonDialogItemInsert {
    private lateinit var listener: ((View) -> Unit)
    private lateinit var rootView: View

    fun getOptionText(): String {
        return optionText
    }

    fun setOnClickListener(listener: (View) -> Unit) {
        this.listener = listener
    }

    fun setSelected(isSelected: Boolean) {
        rootView.findViewById<ImageView?>(R.id.q5)?.isSelected = isSelected
    }

    /**
     * The isChecked lambda reads the image's selection state each time accessibility asks, so it
     * follows later setSelected calls without registering the delegate again.
     */
    private fun initAccessibility(view: View) {
        view.setAccessibilityDelegate(
            AccessibilityDelegateTypes.RADIO_BUTTON,
            isChecked = {
                view.findViewById<ImageView>(R.id.q5).isSelected
            })
    }

    override fun initViews(
        rootView: View,
        inflater: LayoutInflater
    ) {
        rootView.findViewById<TextView?>(R.id.bg)?.let {
            it.text = optionText
        }
        rootView.setOnClickListener(listener)
        this.rootView = rootView

        this.initAccessibility(rootView)
    }

    override fun getLayoutResId(): Int {
        return R.layout.w0
    }
}
