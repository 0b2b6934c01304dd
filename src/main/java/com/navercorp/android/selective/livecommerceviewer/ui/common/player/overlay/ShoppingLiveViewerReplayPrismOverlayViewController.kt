/*
 * Builds the replay overlay once, at construction. Three view models come from the same store
 * owner, so they are shared with the page. The overlay view model is registered with the player
 * manager to receive overlay visibility. Highlight state reaches the views through handler objects
 * that are given this controller. The public methods here apply that state to the highlight button
 * and list, and swap the list's adapter whenever the highlight type's diff callback changes.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerPrismComponentReplayBinding
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNonNull
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.ShoppingLiveViewerPlayerViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPlayControlButton
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayHighlightViewModel

/**
 * The replay's player overlay (over the page's PrismPlayerView): the seek controller, whose seek
 * bar follows the player and seeks it when dragged, the highlight button and the highlight list (a
 * tapped highlight seeks the player), and the overlay layout that toggles the page's views on a tap.
 */
internal class ShoppingLiveViewerReplayPrismOverlayViewController(
    private val binding: LayoutShoppingLiveViewerPrismComponentReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
    private val prismPlayerManager: ShoppingLivePrismPlayerManager,
) {

    /**
     * Each of these is created on first use, with the owner passed in as its scope, so other users
     * of the same owner get the same instances.
     */
    val shoppingLiveViewerPrismOverlayViewModel: ShoppingLiveViewerPrismOverlayViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerPrismOverlayViewModel::class.java]
    }

    private val highlightViewModel: ShoppingLiveViewerReplayHighlightViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayHighlightViewModel::class.java]
    }

    private val playerViewModel: ShoppingLiveViewerPlayerViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerPlayerViewModel::class.java]
    }

    /**
     * The diff callback the current highlight adapter was built with. It is compared by identity
     * to decide whether the adapter can be kept.
     */
    private var highlightDiffUtil: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>? = null

    /**
     * Views are set up before observers, so the list has its layout manager before the first
     * highlights arrive.
     */
    init {
        initViews()
        initObservers()
    }

    private fun initViews() {
        binding.overlayLayout.listener = ShoppingLiveViewerReplayPrismOverlayListener(this)
        // the overlay layout's show and hide reach the overlay view model, which toggles the page's views
        prismPlayerManager.addUiEventListener(shoppingLiveViewerPrismOverlayViewModel)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // The highlight list starts hidden and shows only when the highlights are opened.
        binding.recyclerView.setVisibilityTrueVisible(false)
        // Throttled, so a quick double tap opens or closes the highlights only once.
        binding.seekControllerBinding.ivComma.clickWithThrottle {
            highlightViewModel.onClickReplayHighlightBtn()
        }
        binding.seekControllerBinding.btnPlayControl.init(object : ShoppingLiveCustomPlayControlButton.Listener {
            override fun onClickIfFinished() {
                playerViewModel.onClickPlayBtnIfFinished()
            }
        })
    }

    private fun initObservers() {
        // Each handler is given this controller and receives only non-null values.
        highlightViewModel.highlightInfoList.observeNonNull(viewLifecycleOwner, ShoppingLiveViewerReplayHighlightListHandler(this))
        highlightViewModel.isIvHighLightVisible.observeNonNull(viewLifecycleOwner, ShoppingLiveViewerReplayHighlightVisibilityHandler(this))
        highlightViewModel.isHighlightVisible.observeNonNull(viewLifecycleOwner, ShoppingLiveViewerReplayIsHighlightVisibleHandler(this))
        // the seek controller steps aside while the page's views are toggled away
        shoppingLiveViewerPrismOverlayViewModel.isPlayerLayoutToggled.observeNonNull(viewLifecycleOwner) { toggled ->
            binding.seekControllerBinding.root.setVisibilityTrueVisible(!toggled)
        }
        // Each emission restarts the seek bar's position updates from the player.
        playerViewModel.updateSeekBar.observeNonNull(viewLifecycleOwner) {
            binding.seekControllerBinding.playTimeSeekBar.startUpdateSeekBar()
        }
    }

    /** The highlight list's rows; a list of the other thumbnail type gets an adapter that compares its rows. */
    fun submitHighlightInfoList(highlightItems: List<ShoppingLiveViewerItem<*>>) {
        // The first call finds no adapter and builds one with this callback. A later call with the
        // same callback instance reuses that adapter, so submitList only diffs the rows. A
        // different callback, after a change of highlight type, builds and installs a new adapter
        // and drops the old rows.
        val diffUtil = highlightViewModel.diffUtilByHighlightType
        val adapter = (binding.recyclerView.adapter as? ShoppingLiveViewerListAdapter)
            ?.takeIf { highlightDiffUtil === diffUtil }
            ?: ShoppingLiveViewerListAdapter(diffUtil).also {
                highlightDiffUtil = diffUtil
                binding.recyclerView.adapter = it
            }
        adapter.submitList(highlightItems)
    }

    /** The highlight button shows when the replay has highlights. */
    fun setIvHighlightVisibility(isVisible: Boolean) {
        // The highlight button is in the seek controller, so it also hides while the page's views
        // are toggled away.
        binding.seekControllerBinding.ivComma.setVisibilityTrueVisible(isVisible)
    }

    /** The highlight list shows while the highlights are open. */
    fun onChangeIsHighlightVisible(isHighlightVisible: Boolean) {
        // Only the list's visibility changes here; its rows stay as submitted.
        binding.recyclerView.setVisibilityTrueVisible(isHighlightVisible)
    }
}
