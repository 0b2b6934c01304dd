/*
 * Wires the portrait user-action row to three view models from one store owner: like, coupon and
 * alarm. Clicks flow into the view models, and the LiveData they expose, observed with the view
 * lifecycle, set the counts, the visibility, the like animation and the alarm icon. The views are
 * read lazily from the nested portrait binding, so nothing is looked up before init runs the click
 * setup and then the observers.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getFormattedNumber
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setAlarmStatus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveCouponViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLikeViewModel

/**
 * The live page's user actions beside the chat: the like button with its count and animation,
 * the coupon icon with the channel's coupon count, and the alarm status (a tap turns the channel's alarm on or off).
 */
internal class ShoppingLiveViewerLiveUserActionViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) {
    private val portrait by lazy { binding.liveUserActionBinding.portrait }
    private val ivAlarm by lazy { portrait.image1 }
    private val ivCoupon by lazy { portrait.image2 }
    private val tvCouponCount by lazy { portrait.text1 }
    private val tvLikeCount by lazy { portrait.text2 }
    private val viewLottieBottomLike by lazy { portrait.animation }
    private val viewStartLike by lazy { portrait.container }

    private val context: Context
        get() = binding.root.context

    private val liveLikeViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveLikeViewModel::class.java]
    }

    private val liveCouponViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveCouponViewModel::class.java]
    }

    private val liveAlarmViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveAlarmViewModel::class.java]
    }

    init {
        initViews()
        initObservers()
    }

    private fun initViews() {
        // Every tap counts: the like view model gathers a burst of taps into one request.
        viewStartLike.setOnClickListener { liveLikeViewModel.onClickStartLike() }
        ivCoupon.clickWithThrottle { liveCouponViewModel.onClickCoupon() }
        // The alarm tap is throttled to one per 1000 ms, because each accepted tap either starts
        // login or opens the alarm dialog.
        ivAlarm.clickWithThrottle(1000L) { liveAlarmViewModel.onClickAlarm() }
    }

    private fun initObservers() {
        liveLikeViewModel.apply {
            observe(isStartLikeVisible, viewLifecycleOwner) { setStartLikeVisibility(it) }
            // Each emission of the click-animation event replays the lottie animation; the emitted
            // value itself is ignored.
            observe(showLikeButtonClickAnim, viewLifecycleOwner) { viewLottieBottomLike.playAnimation() }
            observe(likeCount, viewLifecycleOwner) { setTvLikeCount(it) }
        }
        liveCouponViewModel.apply {
            observe(couponCount, viewLifecycleOwner) { setCouponIcon(it) }
            observe(isCouponIconVisible, viewLifecycleOwner) { setCouponIconVisibility(it) }
            observe(isAlarmOn, viewLifecycleOwner) { ivAlarm.setAlarmStatus(it) }
        }
    }

    /** The like button and its count are shown or hidden together. */
    private fun setStartLikeVisibility(isVisible: Boolean) {
        viewStartLike.setVisibilityTrueVisible(isVisible)
        tvLikeCount.setVisibilityTrueVisible(isVisible)
    }

    private fun setTvLikeCount(count: Long) {
        // The shown text goes through getFormattedNumber, while the spoken description gets the
        // raw count, so screen readers hear the exact number.
        tvLikeCount.text = count.getFormattedNumber(context, 1000000L)
        viewStartLike.contentDescription = ResourceUtils.getString(R.string.g3, count)
    }

    /** The coupon icon shows how many coupons the channel offers; none leaves the count empty. */
    fun setCouponIcon(couponCount: Int) {
        // Zero or a negative count blanks the text and hides it; for example, 3 shows "3" and 0
        // shows nothing.
        tvCouponCount.text = if (couponCount > 0) couponCount.toString() else ""
        tvCouponCount.setVisibilityTrueVisible(couponCount > 0)
    }

    /**
     * This observer is not given the count, so it reads the count's current value from the view
     * model.
     */
    fun setCouponIconVisibility(isVisible: Boolean) {
        ivCoupon.setVisibilityTrueVisible(isVisible)
        // The count text needs both a visible icon and a positive stored count. For example, a
        // visible icon with a count of 0 or null hides the text, and a visible icon with a count
        // of 2 shows it.
        tvCouponCount.setVisibilityTrueVisible(isVisible && (liveCouponViewModel.couponCount.value ?: 0) > 0)
    }
}
