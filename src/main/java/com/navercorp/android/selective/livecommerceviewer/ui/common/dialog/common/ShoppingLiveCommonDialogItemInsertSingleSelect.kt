/*
 * Builds a single-choice list inside a radio group, with one item per option, so that a click on
 * any item leaves only that item selected. Options come from either constructor, as plain labels
 * that all start unselected or as label and flag pairs. initViews turns them into items, and the
 * chosen item is kept in selectedItem for getSelectedItem.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import com.navercorp.android.selective.livecommerceviewer.R

internal class ShoppingLiveCommonDialogItemInsertSingleSelect : IShoppingLiveCommonDialogItemInsert {

    constructor(vararg _options: String) {
        _options.forEach { s ->
            options.add(Pair(s, false))
        }
    }

    constructor(_options: List<Pair<String, Boolean>>){
        for (option in _options) {
            options.add(option)
        }
    }

    private val selectItems = mutableListOf<ShoppingLiveCommonDialogItemInsertSingleSelectItem>()
    private val options = mutableListOf<Pair<String, Boolean>>()

    private var selectedItem: ShoppingLiveCommonDialogItemInsertSingleSelectItem? = null

    override fun initViews(rootView: View, inflater: LayoutInflater) {
        val radioGroup = rootView.findViewById<RadioGroup>(R.id.C8)
            ?: return

        // If several pairs are flagged true, each one shows as selected, but selectedItem ends up
        // holding the last of them.
        options.forEachIndexed { index, s ->
            val selectItem = ShoppingLiveCommonDialogItemInsertSingleSelectItem(s.first).apply {
                setOnClickListener {
                    selectRadioButton(index)
                }
            }
            selectItems.add(selectItem)
            selectItem.inflateInViewGroup(inflater, radioGroup).apply {
                // Applies the initial state and records a preselected option as selectedItem, so
                // getSelectedItem returns it without a click.
                selectItem.setSelected(s.second)
                if (s.second) selectedItem = selectItem
            }
        }
    }

    /**
     * Visits every option index. For example, with three options and position 1, items 0 and 2 are
     * cleared, and item 1 is set and becomes selectedItem.
     */
    private fun selectRadioButton(position: Int) {
        options.indices.forEach {
            if (position == it) {
                selectItems[it].setSelected(true)
                selectedItem = selectItems[it]
            } else {
                selectItems[it].setSelected(false)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.x0
    }

    /**
     * Null until a preselected option is inflated or an item is clicked.
     */
    fun getSelectedItem(): ShoppingLiveCommonDialogItemInsertSingleSelectItem?{
        return selectedItem
    }
}
