/*
 * Shows one completed option's quantity in an editable field and turns user edits into
 * quantity-change requests. bind first fills the field from the info, then attaches listeners that
 * capture that same info. Each callback reports info.optionId with a quantity taken either from
 * the bound value or from the typed text. Typed text is committed when the field loses focus,
 * while the IME done action only hides the keyboard.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailCompleteOptionSimpleBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.hideKeyboard
import com.navercorp.android.selective.livecommerceviewer.tools.extension.onClickIfKeyboardHidden
import com.navercorp.android.selective.livecommerceviewer.tools.extension.replaceSpecialCharacters
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

class ShoppingLiveViewerProductDetailOptionCompleteSimpleViewHolder(
    private val binding: LayoutLiveViewerProductDetailCompleteOptionSimpleBinding,
) : ShoppingLiveViewerProductOptionCompleteViewHolder(binding) {

    private fun bindingData(info: ShoppingLiveProductOptionCompleteInfo) {
        // The default locale's grouping separator is used, so 1234 shows as 1,234 where commas
        // group digits; the focus handler runs the text through replaceSpecialCharacters before
        // parsing it back.
        binding.editText.setText(String.format("%,d", info.quantity))
    }

    private fun bindingListener(
        changeAction: ((optionIds: List<Long>, quantity: Int) -> Unit)?,
        info: ShoppingLiveProductOptionCompleteInfo) {

        // These setOn calls replace any listener an earlier bind set, so a recycled holder reports
        // the info from its latest bind.
        binding.editText.setOnFocusChangeListener { v, hasFocus ->
            onEditFocusChanged(changeAction, info, v, hasFocus)
        }

        binding.editText.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }

        binding.imageView1.onClickIfKeyboardHidden {
            // Steps from the bound quantity, not the field's current text, and nothing here bounds
            // it: quantity 1 requests 0.
            changeAction?.invoke(info.optionId, info.quantity - 1)
        }

        binding.imageView2.onClickIfKeyboardHidden {
            changeAction?.invoke(info.optionId, info.quantity + 1)
        }
    }

    // Applies the typed quantity once the input field loses focus
    private fun onEditFocusChanged(
        changeAction: ((optionIds: List<Long>, quantity: Int) -> Unit)?,
        info: ShoppingLiveProductOptionCompleteInfo,
        view: View,
        hasFocus: Boolean) {

        // Gaining focus does nothing; only losing it commits the typed value.
        if (hasFocus) return

        try {
            val quantity = binding.editText.text?.toString()
                .replaceSpecialCharacters()
                .toIntOrNull() ?: 0
            changeAction?.invoke(info.optionId, quantity)
        } catch (e: NumberFormatException) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > bindingListener > input:${binding.editText.text} is not Number",
                e,
            )
        }
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true only for IME_ACTION_DONE, consuming it after hiding the keyboard; any other
        // action returns false and gets the default editor handling.
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                binding.editText.hideKeyboard()
                return true
            }
        }
        return false
    }

    override fun bind(
        data: ShoppingLiveProductOptionCompleteInfo,
        removeCompleteOptionAction: ((optionIds: List<Long>) -> Unit)?,
        changeCompleteOptionQuantityAction: ((optionIds: List<Long>, quantity: Int) -> Unit)?) {

        bindingData(data)
        bindingListener(changeCompleteOptionQuantityAction, data)
    }

    companion object {
        private val TAG = ShoppingLiveViewerProductDetailOptionCompleteSimpleViewHolder::class.java.simpleName
    }
}
