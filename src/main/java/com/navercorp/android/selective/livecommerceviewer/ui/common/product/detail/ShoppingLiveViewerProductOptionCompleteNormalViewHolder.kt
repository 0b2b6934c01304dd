/*
 * Renders one chosen option line with its name, an editable quantity, the total price and a remove
 * icon whose visibility follows isRemovable. The holder never changes its own data. Quantity edits
 * and removal are reported through the two callbacks, keyed by the option's id list. A quantity
 * can come from the minus and plus icons or from text typed into the field, which is applied when
 * the field loses focus. Each listener captures the data from the latest bind, so the screen shows
 * a new quantity only after the caller binds again with updated data.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.view.inputmethod.EditorInfo
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getDisplayOptionName
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getTotalPriceByItemType
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailCompleteOptionNormalBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.hideKeyboard
import com.navercorp.android.selective.livecommerceviewer.tools.extension.onClickIfKeyboardHidden
import com.navercorp.android.selective.livecommerceviewer.tools.extension.replaceSpecialCharacters
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toNumberFormat
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

class ShoppingLiveViewerProductOptionCompleteNormalViewHolder constructor(
    private val binding: LayoutLiveViewerProductDetailCompleteOptionNormalBinding
) : ShoppingLiveViewerProductOptionCompleteViewHolder(binding) {

    companion object {
        private val TAG = ShoppingLiveViewerProductOptionCompleteNormalViewHolder::class.java.simpleName
    }

    override fun bind(
        data: ShoppingLiveProductOptionCompleteInfo,
        removeCompleteOptionAction: ((List<Long>) -> Unit)?,
        changeCompleteOptionQuantityAction: ((List<Long>, Int) -> Unit)?
    ) {
        bindingData(data)
        bindingVisibility(data)
        bindingListener(
            changeCompleteOptionQuantityAction,
            data,
            removeCompleteOptionAction,
        )
    }

    private fun bindingData(data: ShoppingLiveProductOptionCompleteInfo) {
        val totalPrice = data.getTotalPriceByItemType()
        binding.textView1.transformationMethod = WordBreakTransformationMethod
        binding.textView1.text = data.getDisplayOptionName()
        // The "%,d" format groups digits by the default locale, so 1200 shows as "1,200". The
        // focus listener passes the text through replaceSpecialCharacters before parsing it.
        binding.editText.setText(String.format("%,d", data.quantity))
        // The displayed price comes from getTotalPriceByItemType, formatted with toNumberFormat
        // and placed into the price format string.
        binding.textView2.text = ResourceUtils.getString(R.string.shopping_live_viewer_price_format, totalPrice.toNumberFormat())
    }

    private fun bindingListener(
        changeCompleteOptionQuantityAction: ((List<Long>, Int) -> Unit)?,
        data: ShoppingLiveProductOptionCompleteInfo,
        removeCompleteOptionAction: ((List<Long>) -> Unit)?
    ) {
        // Applies the typed quantity once the field loses focus
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener

            try {
                // Empty or non-numeric text becomes 0 through toIntOrNull, and 0 is then sent as
                // the new quantity. For example, "abc" sends 0.
                val quantity = binding.editText.text?.toString().replaceSpecialCharacters().toIntOrNull() ?: 0
                // The callback receives the full absolute quantity, not a difference from the old
                // value.
                changeCompleteOptionQuantityAction?.invoke(data.optionId, quantity)
            } catch (e: NumberFormatException) {
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "$TAG > bindingListener > input:${binding.editText.text} is not Number",
                    e,
                )
            }
        }

        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The Done action hides the keyboard and returns true, which marks the action as
                // handled. Any other action returns false and keeps its default behaviour.
                binding.editText.hideKeyboard()
                true
            } else {
                false
            }
        }

        binding.imageView2.onClickIfKeyboardHidden {
            // The new value is computed from the bound quantity, so 3 becomes 2 and 1 becomes 0.
            // This holder applies no lower limit and leaves any range check to the callback.
            changeCompleteOptionQuantityAction?.invoke(data.optionId, data.quantity - 1)
        }

        binding.imageView3.onClickIfKeyboardHidden {
            // For example, a bound quantity of 3 sends 4. No upper limit is checked here.
            changeCompleteOptionQuantityAction?.invoke(data.optionId, data.quantity + 1)
        }

        binding.imageView1.onClickIfKeyboardHidden {
            // The remove icon passes the same option id list that the quantity changes use.
            removeCompleteOptionAction?.invoke(data.optionId)
        }
    }

    private fun bindingVisibility(data: ShoppingLiveProductOptionCompleteInfo) {
        binding.imageView1.setVisibilityTrueVisible(data.isRemovable)
    }
}
