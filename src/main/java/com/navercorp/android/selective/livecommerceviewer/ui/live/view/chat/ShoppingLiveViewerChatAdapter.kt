/*
 * Lists chat items for the live page's chat view, treating two items as the same when their chat
 * ids match, and forwarding every row tap to one callback. While isShowFadeIn is true, each row
 * fades in as it attaches. The fade duration grows by one step per row, so the rows appear one
 * after another. Setting the flag to true again restarts the sequence from one step.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AnimUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatListViewHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

internal class ShoppingLiveViewerChatAdapter(private val onClick: () -> Unit) :
    ShoppingLiveViewerListAdapter(DiffUtil) {
    companion object {
        private val DiffUtil = object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
            override fun areContentsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                // Contents count as equal whenever the ids match, so the diff alone never rebinds
                // a row whose id is unchanged. refresh rebinds all rows.
                return areItemsTheSame(oldItem, newItem)
            }

            // 채팅 아이템의 id로 같은 항목인지 판단
            override fun areItemsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                val oldItemData = (oldItem as? IShoppingLiveViewerChatItem)
                val newItemData = (newItem as? IShoppingLiveViewerChatItem)
                // Items that are not chat items give null on both sides, so any two of them count
                // as the same item.
                return oldItemData?.id == newItemData?.id
            }
        }

        private const val FADE_IN_DURATION = 50L
    }

    var isShowFadeIn = false
        set(value) {
            // Setting true resets the running duration to one step. Setting false leaves the sum
            // as it is.
            if (value) {
                fadeInDurationSum = FADE_IN_DURATION
            }
            field = value
        }
    private var fadeInDurationSum = FADE_IN_DURATION

    override fun onBindViewHolder(holder: ShoppingLiveViewerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener is set on every bind, replacing the one left from the row's earlier item.
        holder.binding.root.clickWithThrottle { onClick() }
    }

    override fun onViewAttachedToWindow(holder: ShoppingLiveViewerViewHolder) {
        if (isShowFadeIn) {
            val position = holder.bindingAdapterPosition
            val itemCount = itemCount
            val tag = ShoppingLiveViewerChatListViewHelper.TAG
            Logger.d(tag, "$tag > [fade in] position:$position > itemCount:$itemCount")
            // 붙는 순서대로 페이드인 시간을 늘려 순차적으로 나타나게 함
            AnimUtils.fadeIn(holder.itemView, fadeInDurationSum)
            fadeInDurationSum += FADE_IN_DURATION
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        // Rebinds every row, including those the diff skips because their id is unchanged.
        notifyDataSetChanged()
    }
}
