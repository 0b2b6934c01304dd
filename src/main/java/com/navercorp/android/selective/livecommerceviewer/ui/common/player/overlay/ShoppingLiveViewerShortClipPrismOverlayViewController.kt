/*
 * Wires the short-clip overlay views to the player. It takes the overlay view model from the
 * fragment's ViewModelProvider, gives the overlay layout a listener that holds this controller,
 * and routes finished-clip play clicks to the player view model. It also restarts the seek bar on
 * each updateSeekBar event. All wiring runs once from init, so the binding's views and the
 * fragment's playerViewModel must be ready when the controller is built.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerPrismComponentShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNonNull
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPlayControlButton

/**
 * The short clip's player overlay (over the page's PrismPlayerView): the play button, which plays a
 * finished clip again, and the overlay layout (over the seek bar and remaining time), whose show
 * and hide toggle the page's views and whose right swipe opens the replay the clip was cut from.
 */
internal class ShoppingLiveViewerShortClipPrismOverlayViewController(
    private val binding: LayoutShoppingLiveViewerPrismComponentShortClipBinding,
    private val fragment: ShoppingLiveViewerFragment,
    private val viewLifecycleOwner: LifecycleOwner,
) {

    /**
     * Scoped to the fragment, so any other code that asks the fragment's provider for this class
     * gets the same instance.
     */
    val shoppingLiveViewerPrismOverlayViewModel: ShoppingLiveViewerPrismOverlayViewModel by lazy {
        ViewModelProvider(fragment)[ShoppingLiveViewerPrismOverlayViewModel::class.java]
    }

    init {
        initViews()
    }

    private fun initViews() {
        binding.overlayLayout.listener = ShoppingLiveViewerShortClipPrismOverlayListener(this)
        // the overlay layout's show and hide reach the overlay view model, which toggles the page's views
        fragment.prismPlayerManager?.addUiEventListener(shoppingLiveViewerPrismOverlayViewModel)
        binding.playControlButton.init(object : ShoppingLiveCustomPlayControlButton.Listener {
            override fun onClickIfFinished() {
                fragment.playerViewModel.onClickPlayBtnIfFinished()
            }
        })
        // Observed with the view's lifecycle owner, so the seek bar stops being driven once the
        // fragment's view is gone.
        fragment.playerViewModel.updateSeekBar.observeNonNull(viewLifecycleOwner) {
            binding.seekBar.startUpdateSeekBar()
        }
    }
}
