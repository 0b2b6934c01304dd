/*
 * Connects the live player's overlay to the page's view models in both directions. View-model
 * state drives the views: the real-time button follows the live-edge flag, overlay visibility
 * follows the toggle, and finishing follows its event. The player's UI events flow back the other
 * way: overlay visibility changes reach onOverlayVisibilityChanged, which flips the toggle only
 * when the two disagree. That check keeps the two directions from echoing each other.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerPrismComponentLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNonNull
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.ShoppingLiveViewerPlayerViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPlayControlButton
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveViewModel
import com.naver.prismplayer.ui.listener.UiEventListener

/**
 * 라이브 플레이어 위의 Overlay(재생 버튼, 실시간 보기, 탐색 바, 더블탭, 자막)를 페이지의 ViewModel에 연결한다.
 *
 * The overlay shows while the page's layout is toggled (its chat and products folded away); a tap
 * on the player toggles both, a right swipe leaves the viewer, and the real-time button takes a
 * player behind the live edge back to it.
 */
internal class ShoppingLiveViewerLivePrismOverlayViewController(
    private val binding: LayoutShoppingLiveViewerPrismComponentLiveBinding,
    private val fragment: ShoppingLiveViewerFragment,
    private val viewLifecycleOwner: LifecycleOwner,
) : UiEventListener {

    /**
     * Scoped to the fragment, so this controller shares the fragment's own
     * ShoppingLiveViewerLiveViewModel instance. It is created on the first access, which happens
     * in initObservers.
     */
    val shoppingLiveViewerPrismOverlayViewModel: ShoppingLiveViewerLiveViewModel by lazy {
        ViewModelProvider(fragment)[ShoppingLiveViewerLiveViewModel::class.java]
    }

    /**
     * Read through the fragment on every access, so no player view model is cached here.
     */
    val shoppingLiveViewerPlayerViewModel: ShoppingLiveViewerPlayerViewModel
        get() = fragment.playerViewModel

    /**
     * Views and observers are set up before the controller joins the player's UI listeners, so
     * every event it receives finds them ready. No listener is added while the fragment has no
     * player manager.
     */
    init {
        initViews()
        initObservers()
        fragment.prismPlayerManager?.addUiEventListener(this)
    }

    private fun initViews() {
        binding.overlayLayout.listener = ShoppingLiveViewerLivePrismOverlayListener(this)
        // The double-tap view is set up for live playback, not replay.
        binding.doubleTapView.setReplay(false)
        binding.playControlButton.init(object : ShoppingLiveCustomPlayControlButton.Listener {
            // The player view model receives only taps made after playback has finished.
            override fun onClickIfFinished() {
                shoppingLiveViewerPlayerViewModel.onClickPlayBtnIfFinished()
            }
        })
        binding.realTimeBinding.root.setOnClickListener {
            shoppingLiveViewerPlayerViewModel.onClickLiveWatchRealTime()
        }
    }

    private fun initObservers() {
        // The real-time button is offered only while the player plays behind the live edge.
        shoppingLiveViewerPlayerViewModel.isPlayingInLiveEdge.observeNonNull(viewLifecycleOwner) { isInLiveEdge ->
            binding.realTimeBinding.root.isVisible = !isInLiveEdge
        }
        shoppingLiveViewerPrismOverlayViewModel.isToggled.observeNonNull(viewLifecycleOwner) { isToggled ->
            val overlay = binding.overlayLayout
            // The overlay is shown or hidden only when its visibility differs from the toggle.
            // Repeated values therefore change nothing.
            if (isToggled && !overlay.isVisible) {
                overlay.show(false)
            } else if (!isToggled && overlay.isVisible) {
                overlay.hide(false)
            }
        }
        shoppingLiveViewerPrismOverlayViewModel.finishViewer.observeNonNull(viewLifecycleOwner) {
            fragment.finish()
        }
    }

    /** The overlay shown or hidden by a tap on the player toggles the page's layout with it. */
    override fun onOverlayVisibilityChanged(visible: Boolean) {
        // The value is compared before toggling so a change the toggle itself caused is not
        // reversed. For example, isToggled turns true, the overlay shows and reports visible true,
        // and since the values already match nothing is toggled again.
        if (shoppingLiveViewerPrismOverlayViewModel.isToggledValue != visible) {
            shoppingLiveViewerPrismOverlayViewModel.toggleControlView()
        }
    }
}
