/*
 * Drives the promotion image from the promotion view model. A click asks the view model to show
 * the promotion web view, and the observed visibility flag shows or hides the image. Showing
 * starts a bounce built from two scale animations, and hiding clears any running animation. The
 * view model comes from the given store owner, so it is shared with anything else that reads the
 * same class from that owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString2
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeValue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLivePromotionViewModel
import kotlin.jvm.internal.Ref

/**
 * The live page's promotion button: shown while the broadcast has a promotion (it bounces a few
 * times when it appears), a tap opens the promotion list.
 */
internal class ShoppingLiveViewerLivePromotionViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    val lifecycleOwner: LifecycleOwner,
) {

    private val ivPromotion: AppCompatImageView by lazy { binding.firstImage }

    private val promotionViewModel: ShoppingLiveViewerLivePromotionViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLivePromotionViewModel::class.java]
    }

    init {
        initViews()
        initObservers()
    }

    private fun initViews() {
        ivPromotion.clickWithThrottle {
            promotionViewModel.showPromotionWebView()
        }
        // The description and the button accessibility delegate are set once here, not on each
        // visibility change.
        ivPromotion.contentDescription = ivPromotion.getString2(R.string.U3)
        ivPromotion.setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.V3)
    }

    private fun initObservers() {
        promotionViewModel.isPromotionButtonVisible.observeValue(lifecycleOwner) { setPromotionButtonVisibility(it) }
    }

    private fun setPromotionButtonVisibility(isVisible: Boolean) {
        ivPromotion.setVisibilityTrueVisible(isVisible)
        // Each true value restarts the bounce from the beginning; a false value stops it, so a
        // hidden image keeps no pending animation.
        if (isVisible) startBounceAnimation() else ivPromotion.clearAnimation()
    }

    /** The button grows a little and settles back, [BOUNCE_COUNT] times with a pause between. */
    private fun startBounceAnimation() {
        // Both scales pivot on the image centre (0.5 of its own width and height), so the image
        // grows in place from 1 to 1.15 over 300 ms.
        val bounceUp = ScaleAnimation(
            1f, BOUNCE_SCALE, 1f, BOUNCE_SCALE,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = BOUNCE_DURATION
            interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
        }
        val bounceDown = ScaleAnimation(
            BOUNCE_SCALE, 1f, BOUNCE_SCALE, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // The offset equals the first animation's duration, so the shrink starts when the grow
            // ends and one bounce takes 600 ms: up from 0 to 300 ms, then back down from 300 to
            // 600 ms.
            startOffset = BOUNCE_DURATION
            duration = BOUNCE_DURATION
            interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
        }
        // Passing false means each child keeps its own interpolator instead of sharing the set's.
        val bounce = AnimationSet(false).apply {
            addAnimation(bounceUp)
            addAnimation(bounceDown)
        }
        // The listener is handed a fresh counter starting at zero, the repeat count, the pause and
        // the set itself. No repeat count is set on the animations, so any repetition comes from
        // this listener.
        bounce.setAnimationListener(
            RepeatAnimationListener(Ref.IntRef(), BOUNCE_COUNT, this, ivPromotion, BOUNCE_PAUSE, bounce)
        )
        ivPromotion.startAnimation(bounce)
    }

    companion object {
        private const val BOUNCE_SCALE = 1.15f
        private const val BOUNCE_DURATION = 300L
        private const val BOUNCE_PAUSE = 1000L
        private const val BOUNCE_COUNT = 3
    }
}
