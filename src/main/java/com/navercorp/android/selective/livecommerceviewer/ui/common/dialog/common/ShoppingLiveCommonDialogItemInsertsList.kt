/*
 * Collects dialog insert rows into one container item. init drops null entries passed to the
 * constructor, and add appends more inserts and returns this for chaining. initViews inflates each
 * insert, in list order, into the layout's LinearLayout, so inserts added after initViews has run
 * are not inflated by that call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.android.selective.livecommerceviewer.R

class ShoppingLiveCommonDialogItemInsertsList(
    vararg _insertsList: IShoppingLiveCommonDialogItemInsert?
) : IShoppingLiveCommonDialogItem {

    override fun initViews(
        rootView: View,
        inflater: LayoutInflater
    ) {
        // Returns without inflating anything when the container is missing from the layout.
        rootView.findViewById<LinearLayout?>(R.id.C8) ?: return
        insertsList.forEach {
            it.inflateInViewGroup(
                inflater,
                rootView.findViewById(R.id.C8)
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.A0
    }

    val insertsList: MutableList<IShoppingLiveCommonDialogItemInsert> = mutableListOf()

    init {
        _insertsList.forEach { e: IShoppingLiveCommonDialogItemInsert? ->
            if(e != null) {
                insertsList.add(e)
            }
        }
    }

    fun add(_insertsList: List<IShoppingLiveCommonDialogItemInsert>) : ShoppingLiveCommonDialogItemInsertsList {
        _insertsList.forEach { e: IShoppingLiveCommonDialogItemInsert ->
            this.insertsList.add(e)
        }
        return this
    }
}
