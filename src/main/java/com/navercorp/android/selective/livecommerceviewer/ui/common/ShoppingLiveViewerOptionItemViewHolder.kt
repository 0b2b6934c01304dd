/*
 * Binds one option row from the item at the given position. It sets the title with a trailing
 * icon, an optional description, a check icon taken from the SDK UI config, and the row's selected
 * state. Row height follows the description: 72dp when the description has text and 52dp when it
 * is empty.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHeight
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible

class ShoppingLiveViewerOptionItemViewHolder(view: View) : ShoppingLiveViewerOptionViewHolder(view) {
    val title: TextView = view.findViewById(R.id.eg)
    private val description: TextView = view.findViewById(R.id.bg)
    val selected: ImageView = view.findViewById(R.id.s5)

    override fun bindViewHolder(
        holder: ShoppingLiveViewerOptionViewHolder,
        position: Int,
        items: List<ShoppingLiveViewerOptionItem>
    ) {
        // A position outside the list binds nothing, so a recycled view keeps whatever it showed
        // before.
        items.getOrNull(position)?.let { item ->
            title.apply {
                setText(item.title)
                // The drawable goes only at the end (right) side; a 0 for the other sides means no
                // drawable there.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, item.titleDrawableResId, 0)
                compoundDrawablePadding = item.titleDrawablePadding
            }

            val descriptionText = item.description
            // An empty description hides the text view and shrinks the row; for example, "" gives
            // a hidden description and a 52dp row.
            val hasDescription = descriptionText.isNotEmpty()
            description.apply {
                text = descriptionText
                setVisibilityTrueVisible(hasDescription)
            }
            holder.itemView.apply {
                setHeight(if (hasDescription) 72.dpToPx() else 52.dpToPx())
            }

            selected.apply {
                setVisibilityTrueVisible(item.isSelected)
                // The resource is read from the shared config on every bind, so a changed config
                // shows up on the next bind.
                setImageResource(ShoppingLiveViewerSdkUiConfigsManager.optionSelectResId)
            }
            // Marking the row itself as selected lets state-based backgrounds or colors follow the
            // chosen option.
            itemView.isSelected = item.isSelected
        }
    }
}
