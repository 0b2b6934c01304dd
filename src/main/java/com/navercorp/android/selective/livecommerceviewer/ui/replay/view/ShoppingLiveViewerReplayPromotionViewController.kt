/*
 * Connects the replay screen's promotion image button to a view model shared through the given
 * store owner. Construction wires the button's click and accessibility first, then subscribes to
 * two view-model streams tied to the view lifecycle. A throttled click asks the view model to show
 * the promotion web view. Orientation changes re-anchor the button through a ConstraintSet, and a
 * boolean stream shows or hides it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString2
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeValue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayPromotionViewModel

internal class ShoppingLiveViewerReplayPromotionViewController(
    private val binding: LayoutShoppingLiveViewerReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) {

    private val ivPromotion: AppCompatImageView by lazy { binding.ivPromotion }

    /**
     * Created lazily on first use, which happens during init. ViewModelProvider returns the same
     * instance to anything else using the same store owner, so clicks and observed state reach a
     * shared model.
     */
    private val promotionViewModel: ShoppingLiveViewerReplayPromotionViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayPromotionViewModel::class.java]
    }

    /**
     * Both steps run in the constructor, so the binding's views must already be inflated when this
     * controller is created.
     */
    init {
        initViews()
        initObservers()
    }

    private fun initObservers() {
        promotionViewModel.isLandscape.observeValue(viewLifecycleOwner) { onRotation(it) }
        promotionViewModel.isPromotionButtonVisible.observeValue(viewLifecycleOwner) { setPromotionButtonVisibility(it) }
    }

    private fun initViews() {
        ivPromotion.clickWithThrottle {
            promotionViewModel.showPromotionWebView()
        }
        ivPromotion.contentDescription = ivPromotion.getString2(R.string.U3)
        ivPromotion.setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.V3)
    }

    // Re-anchors the promotion button depending on the screen orientation.
    private fun onRotation(isLandscape: Boolean) {
        val constraintLayout = binding.root
        val promotionViewId = ivPromotion.id
        val constraintSet = ConstraintSet()
        // Cloning copies every view's current constraints, so only the promotion button changes.
        // Clearing START, TOP and END removes the previous orientation's anchors. Without this, a
        // landscape END link plus a leftover portrait START link would pin both sides of the
        // button. BOTTOM is left as it is.
        constraintSet.clone(constraintLayout)
        constraintSet.clear(promotionViewId, ConstraintSet.START)
        constraintSet.clear(promotionViewId, ConstraintSet.TOP)
        constraintSet.clear(promotionViewId, ConstraintSet.END)

        // Landscape puts the button 12dp in from the parent's end and 8dp below the header.
        // Portrait puts it 6dp below view h8 and 16dp in from the parent's start.
        if (isLandscape) {
            constraintSet.connect(promotionViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 12.dpToPx())
            constraintSet.connect(promotionViewId, ConstraintSet.TOP, binding.layoutHeader.root.id, ConstraintSet.BOTTOM, 8.dpToPx())
        } else {
            constraintSet.connect(promotionViewId, ConstraintSet.TOP, R.id.h8, ConstraintSet.BOTTOM, 6.dpToPx())
            constraintSet.connect(promotionViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 16.dpToPx())
        }
        // This writes the full set back onto the root, so the root must be a ConstraintLayout.
        constraintSet.applyTo(constraintLayout)
    }

    private fun setPromotionButtonVisibility(isVisible: Boolean) {
        ivPromotion.setVisibilityTrueVisible(isVisible)
    }

    companion object {
        private val TAG: String = ShoppingLiveViewerReplayPromotionViewController::class.java.simpleName

        private const val PROMOTION_BUTTON_WIDTH = 73
        private const val PROMOTION_BUTTON_HEIGHT = 56
    }
}
