/*
 * Base for the list rows: each item carries its layout resource and optional click and long-click
 * callbacks. The view holder calls the delegate methods, and these route to the typed abstract
 * hooks. During binding, listeners are first attached to the root, and then the binding is passed
 * on as T.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview

import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle

/**
 * Shopping LIVE viewer Item 클래스
 */
abstract class ShoppingLiveViewerItem<T : ViewBinding>(
    @LayoutRes val layoutRes: Int,
    open val onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)? = null,
    open val onLongClick: ((item: ShoppingLiveViewerItem<*>) -> Boolean)? = null
) {

    /**
     * The listeners are attached on every bind and capture this item, so each callback receives
     * the item that is bound now.
     */
    fun delegateOnBindViewHolder(holder: ShoppingLiveViewerViewHolder, position: Int) {
        val binding = holder.binding
        binding.root.let { root ->
            onClick?.let { onClick ->
                root.clickWithThrottle {
                    onClick.invoke(this)
                }
            }
            // The callback's Boolean is returned as-is, so true consumes the long press.
            onLongClick?.let { onLongClick ->
                root.setOnLongClickListener {
                    onLongClick.invoke(this)
                }
            }
        }
        // T is erased at runtime, so this cast is not checked against the exact binding type.
        @Suppress("UNCHECKED_CAST")
        (binding as? T)?.let { this.onBindViewHolder(holder, it, position) }
    }

    abstract fun onBindViewHolder(holder: ShoppingLiveViewerViewHolder, binding: T, position: Int)

    /**
     * Returns whatever binding the subclass builds from the view.
     */
    fun delegateOnCreateViewHolder(
        view: View,
        viewType: Int
    ): T {
        return this.onCreateViewHolder(view, viewType)
    }

    abstract fun onCreateViewHolder(view: View, viewType: Int): T
}
