/*
 * Keeps the group-live bar in step with the group-live view model. Visibility and display info are
 * observed on the view lifecycle owner, and the bar's tap sends the current info's link back to
 * the view model. The controller registers its observers in init, so it must be built once the
 * binding's views exist. The view model is shared with any other controller using the same store
 * owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getFormattedNumber
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerGroupLiveViewModel

/**
 * The group-live bar of the live page: the group's title with the likes and viewers of all its
 * broadcasts; a tap opens the group's page.
 */
internal class ShoppingLiveViewerGroupLiveViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) {
    /**
     * Lazy, but first read in init, so both this and the view model are resolved at construction.
     */
    private val layoutGroupLive by lazy { binding.groupLiveBinding }

    private val groupLiveViewModel: ShoppingLiveViewerGroupLiveViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerGroupLiveViewModel::class.java]
    }

    init {
        layoutGroupLive.root.clickWithThrottle {
            // A tap before any display info arrives does nothing; otherwise the current info's
            // link goes to onClickGroupLive.
            groupLiveViewModel.groupLiveDisplayInfo.value?.let { groupLiveViewModel.onClickGroupLive(it.linkUrl) }
        }
        observe(groupLiveViewModel.isGroupLiveVisible, viewLifecycleOwner) { layoutGroupLive.root.setVisibilityTrueVisible(it) }
        // Null info leaves the last bound texts in place.
        observe(groupLiveViewModel.groupLiveDisplayInfo, viewLifecycleOwner) { it?.let(::bindGroupLive) }
    }

    /**
     * textView1 shows the likes, textView2 the title and textView3 the viewer count, both counts
     * formatted by getFormattedNumber with the view's context.
     */
    private fun bindGroupLive(info: ShoppingLiveViewerGroupLiveDisplayInfo) {
        val context = layoutGroupLive.root.context
        layoutGroupLive.textView1.text = info.likeCount.getFormattedNumber(context)
        layoutGroupLive.textView2.text = info.title
        layoutGroupLive.textView3.text = info.viewCount.getFormattedNumber(context)
    }
}
