/*
 * Lays out one title row followed by the option rows, both kept in the adapter's own title and
 * items fields, which setOptions replaces together before a full refresh. A tap on an enabled
 * option row hands its item to onClick.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle

/**
 * The second step of a more sheet: the title of the chosen option (resolution, subtitle ...) and
 * its values; a tap on a value hands its item to [onClick].
 */
class ShoppingLiveViewerSubOptionAdapter(
    private val onClick: (ShoppingLiveViewerOptionItem) -> Unit
) : androidx.recyclerview.widget.RecyclerView.Adapter<ShoppingLiveViewerOptionViewHolder>() {

    private var title: String = ""
    private var items: List<ShoppingLiveViewerOptionItem> = emptyList()

    /** Shows [options] under [title]. */
    @SuppressLint("NotifyDataSetChanged")
    fun setOptions(title: String, options: List<ShoppingLiveViewerOptionItem>) {
        this.title = title
        this.items = options
        notifyDataSetChanged()
    }

    /**
     * One row more than the options, for the title, so an empty list still shows the title.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_TITLE else TYPE_OPTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingLiveViewerOptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_TITLE) {
            TitleViewHolder(inflater.inflate(R.layout.shopping_live_viewer_sub_option_title, parent, false))
        } else {
            ShoppingLiveViewerOptionItemViewHolder(inflater.inflate(R.layout.shopping_live_viewer_option_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ShoppingLiveViewerOptionViewHolder, position: Int) {
        // Position 1 is item 0; the title row at position 0 gets index -1, which TitleViewHolder
        // never reads.
        val index = position - 1
        holder.bindViewHolder(holder, index, items)
        if (holder is TitleViewHolder) return
        // getOrNull keeps a missing index from throwing and leaves that row without a listener.
        val item = items.getOrNull(index) ?: return
        holder.itemView.isEnabled = item.isEnabled
        // Set again on each bind, so a recycled row always clicks the item it now shows; the
        // throttle limits repeated taps, and a disabled item never reaches onClick.
        holder.itemView.clickWithThrottle {
            if (item.isEnabled) onClick(item)
        }
    }

    private inner class TitleViewHolder(view: View) : ShoppingLiveViewerOptionViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.shopping_live_viewer_sub_option_title)

        override fun bindViewHolder(
            holder: ShoppingLiveViewerOptionViewHolder,
            position: Int,
            items: List<ShoppingLiveViewerOptionItem>
        ) {
            // Reads the adapter's title field, which is why this holder is an inner class.
            titleView.text = title
        }
    }

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_OPTION = 1
    }
}
