/*
 * Renders one checkable option row in a multi-select dialog, where the checked state lives on the
 * check image view rather than in a field. initViews binds the text and icon, and installs a click
 * handler that flips that state and reports the new state with the row's index. It also stores the
 * root so the getter and setter can reach the image later. The callback is optional, so a row
 * without one still toggles.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate

class ShoppingLiveCommonDialogItemInsertMultiSelectItem(
    private val optionText: String,
    private val onClickOptionItem: ((Boolean, Int) -> Unit)? = null,
    private val index: Int
) : IShoppingLiveCommonDialogItemInsert {

    /**
     * Set only in initViews; isSelected and setSelected read it, so calling them before initViews
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    override fun initViews(rootView: View, inflater: LayoutInflater) {
        rootView.findViewById<ImageView>(R.id.q5)?.apply {
            setBackgroundResource(ShoppingLiveViewerSdkUiConfigsManager.dialogMultiOptionResId)
        }

        rootView.findViewById<TextView>(R.id.bg)?.apply {
            text = optionText
        }

        rootView.setOnClickListener { view ->
            handleClick(this, view)
        }

        this.rootView = rootView

        initAccessibility(rootView)
    }

    override fun getLayoutResId(): Int {
        return R.layout.u0
    }

    companion object {
        private fun handleClick(
            option: ShoppingLiveCommonDialogItemInsertMultiSelectItem,
            view: View
        ) {
            // Toggles the check state; stays unchecked when the check image is missing
            val isSelected = view.findViewById<ImageView>(R.id.q5)?.isSelected == false
            view.findViewById<ImageView>(R.id.q5)?.isSelected = isSelected
            option.onClickOptionItem?.invoke(isSelected, option.index)
        }
    }

    private fun initAccessibility(view: View) {
        view.setAccessibilityDelegate(
            types = AccessibilityDelegateTypes.CHECKBOX,
            isChecked = {
                view.findViewById<ImageView>(R.id.q5).isSelected
            }
        )
    }

    fun getOptionText() = optionText

    /**
     * Returns false when the check image is absent, which matches the unchecked result of the
     * click toggle.
     */
    fun isSelected() = rootView.findViewById<ImageView>(R.id.q5)?.isSelected == true

    fun setSelected(isSelected: Boolean) {
        rootView.findViewById<ImageView>(R.id.q5)?.isSelected = isSelected
    }

}
