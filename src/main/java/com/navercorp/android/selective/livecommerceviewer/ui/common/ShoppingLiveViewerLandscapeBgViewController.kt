/*
 * Shows a landscape background image in the shopping viewer and keeps its picture and visibility
 * in step with view model state. On construction it subscribes to either the live or the replay
 * view model, chosen by the request info, and ties each subscription to the view lifecycle. Each
 * URL emission loads a resized thumbnail, and each visibility emission shows or hides that same
 * image view.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentLiveViewerShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLandscapeBgBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayViewModel

internal class ShoppingLiveViewerLandscapeBgViewController(
    val binding: FragmentLiveViewerShoppingBinding,
    val viewModelStoreOwner: ViewModelStoreOwner,
    val viewLifecycleOwner: LifecycleOwner,
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
) {
    /**
     * The second view stub is inflated only on first access, so the background layout joins the
     * hierarchy when the first observed value arrives, and lazy keeps the stub from being inflated
     * a second time.
     */
    private val ivLandscapeBg: ImageView by lazy {
        LayoutShoppingLiveViewerLandscapeBgBinding.bind(binding.secondViewStub.inflate()).backgroundImage
    }

    /**
     * Looked up from the given store owner, so this is the instance other users of that owner
     * already share; creation waits until the live branch actually touches it.
     */
    private val liveViewModel: ShoppingLiveViewerLiveViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveViewModel::class.java]
    }

    private val replayViewModel: ShoppingLiveViewerReplayViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayViewModel::class.java]
    }

    /**
     * Subscriptions start in the constructor, so the view lifecycle owner must already be usable
     * when this controller is created.
     */
    init {
        initObservers()
    }

    private fun initObservers() {
        initLiveObservers()
        initReplayObservers()
    }

    private fun initLiveObservers() {
        // Non-live requests return here, so the live view model is never created for them.
        if (!viewerRequestInfo.isLive()) return

        liveViewModel.apply {
            observe(landscapeBgUrl(), viewLifecycleOwner) { url ->
                setLandscapeBgUrl(url)
            }
            observe(landscapeBgVisible(), viewLifecycleOwner) { show ->
                setIvLandscapeBgVisibility(show)
            }
        }
    }

    private fun initReplayObservers() {
        if (!viewerRequestInfo.isReplay()) return

        replayViewModel.apply {
            observe(replayLandscapeBgUrl(), viewLifecycleOwner) { url ->
                setLandscapeBgUrl(url)
            }
            observe(replayLandscapeBgVisible(), viewLifecycleOwner) { show ->
                setIvLandscapeBgVisibility(show)
            }
        }
    }

    private fun setIvLandscapeBgVisibility(show: Boolean) {
        ivLandscapeBg.setVisibilityTrueVisible(show)
    }

    /**
     * The URL is rewritten to its thumbnail-sized form before loading rather than fetching the raw
     * image.
     */
    private fun setLandscapeBgUrl(url: String) {
        ivLandscapeBg.loadImage(url.getResizeUrl(ThumbnailType.THUMBNAIL))
    }
}
