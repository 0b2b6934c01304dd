/*
 * Items of a common dialog supply a layout and a binder, and inflateInViewGroup inflates each one,
 * attaches it to the container, then binds it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface IShoppingLiveCommonDialogItem {
    fun getLayoutResId(): Int

    fun initViews(rootView: View, inflater: LayoutInflater)

    fun inflateInViewGroup(inflater: LayoutInflater, container: ViewGroup): View? {
        // Passing false makes inflate return the new view itself rather than the container, so the
        // next line attaches it only once.
        val inflatedView = inflater.inflate(getLayoutResId(), container, false)
        container.addView(inflatedView)
        initViews(inflatedView, inflater)
        return inflatedView
    }

    fun addToList(list: MutableList<IShoppingLiveCommonDialogItem>) {
        list.add(this)
    }
}
