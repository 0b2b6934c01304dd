/*
 * Renders one option group row: its name, its selected value, its enabled and expanded states and,
 * when the group has options, a nested list of its items. bind runs the data binding, then
 * visibility, then the row click listener, all from the same group info. Item clicks reach
 * optionItemClickAction through the nested adapter. A row click reports the group's regOrder to
 * optionGroupTitleClickAction. The holder never changes isExpand itself, so expanding or
 * collapsing shows only after it is bound again with new info.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionGroupInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.hasSelectedOptionValue
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailGroupOptionBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.onClickIfKeyboardHidden
import com.navercorp.android.selective.livecommerceviewer.tools.extension.removeAllItemDecoration
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible

class ShoppingLiveViewerProductDetailOptionGroupViewHolder(
    private val binding: LayoutLiveViewerProductDetailGroupOptionBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built once per holder and reused on every bind. The R.drawable.pb drawable is set only if it
     * resolves; otherwise the decoration keeps its default divider.
     */
    private val itemDecoration: DividerItemDecoration =
        DividerItemDecoration(
            binding.recyclerView.context, LinearLayoutManager.VERTICAL).apply {
            ContextCompat.getDrawable(binding.recyclerView.context, R.drawable.pb)?.let {
                setDrawable(it)
            }
        }

    private fun bindingData(
        info: ShoppingLiveProductDetailDisplayOptionGroupInfo,
        optionItemClickAction: ((info: ShoppingLiveProductDetailDisplayOptionItemInfo) -> Unit)?) {

        // With no items, the adapter from an earlier bind is detached so its old list is not
        // shown.
        if (info.optionList.isNotEmpty()) {
            // A fresh adapter is made on each bind, so item clicks go to the action passed in the
            // latest bind.
            val adapter = ShoppingLiveViewerProductOptionAdapter(optionItemClickAction).also {
                binding.recyclerView.adapter = it
            }
            adapter.submitList(info.optionList)
        } else {
            binding.recyclerView.adapter = null
        }
        // Item animations are off for the nested list, so resubmitted lists change without
        // animating.
        binding.recyclerView.itemAnimator = null
        // Clearing the decorations before adding the shared instance keeps repeated binds from
        // stacking extra dividers.
        binding.recyclerView.removeAllItemDecoration()
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.imageView2.setImageDrawable(getOptionOpenStatusDrawable(info))
        binding.textView1.text = info.groupName
        binding.textView2.text = info.selectedValue
        binding.textView1.isEnabled = info.isEnable
        binding.root.isEnabled = info.isEnable
        // The root's selected state mirrors isExpand, separately from its enabled state.
        binding.root.isSelected = info.isExpand
    }

    private fun bindingListener(
        optionGroupTitleClickAction: ((regOrder: Int) -> Unit)?,
        info: ShoppingLiveProductDetailDisplayOptionGroupInfo) {

        binding.root.onClickIfKeyboardHidden {
            // Sends the regOrder captured at this bind.
            optionGroupTitleClickAction?.invoke(info.regOrder)
        }
    }

    private fun bindingVisibility(info: ShoppingLiveProductDetailDisplayOptionGroupInfo) {
        // firstGroup follows isExpand and secondGroup follows whether a value is selected, so a
        // collapsed group that has a selection still shows secondGroup.
        binding.firstGroup.setVisibilityTrueVisible(info.isExpand)
        binding.secondGroup.setVisibilityTrueVisible(info.hasSelectedOptionValue())
        binding.imageView3.setVisibilityTrueVisible(info.isRequiredOption)
    }

    private fun getOptionOpenStatusDrawable(
        info: ShoppingLiveProductDetailDisplayOptionGroupInfo): Drawable? {

        return ContextCompat.getDrawable(binding.imageView2.context,
            when {
                !info.isEnable -> R.drawable.S1
                !info.isExpand -> R.drawable.T1
                else -> R.drawable.X1
            }
        )
    }

    fun bind(
        optionGroupInfo: ShoppingLiveProductDetailDisplayOptionGroupInfo,
        optionItemClickAction: ((info: ShoppingLiveProductDetailDisplayOptionItemInfo) -> Unit)? = null,
        optionGroupTitleClickAction: ((regOrder: Int) -> Unit)? = null
    ) {
        bindingData(
            optionGroupInfo,
            optionItemClickAction
        )
        bindingVisibility(optionGroupInfo)
        bindingListener(
            optionGroupTitleClickAction,
            optionGroupInfo
        )
    }
}
