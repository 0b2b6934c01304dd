/*
 * Connects the replay screen's user-action area (profile, alarm, like and FAQ) to three view
 * models taken from the same ViewModelStoreOwner. Clicks go to the view models, and their LiveData
 * values are drawn on the views. The constructor first points the mutable view references at the
 * portrait layout, then sets click handlers and accessibility, and finally starts the observers.
 * The isLandscape observer handles rotation: it inflates the landscape layout on the first
 * landscape change and moves the like, count, animation and FAQ references between the two
 * layouts. It then writes the current values again onto whichever views are now in use.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.airbnb.lottie.LottieAnimationView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayUserActionLandscapeBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimens
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getFormattedNumber
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setAlarmStatus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setMargins
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueGone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.showLikeButtonAnimation
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImageWithPlaceholder
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayLikeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayViewModel

internal class ShoppingLiveViewerReplayUserActionViewController(
    private val binding: LayoutShoppingLiveViewerReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) {

    private val layoutUserAction: View by lazy { binding.layoutUserAction.root }
    private val layoutUserActionPortrait by lazy { binding.layoutUserAction.layoutUserActionPortrait.root }
    private val layoutProfile: View by lazy { binding.layoutUserAction.layoutUserActionPortrait.layoutProfile }
    private val ivProfile by lazy { binding.layoutUserAction.layoutUserActionPortrait.ivProfile }
    private val ivAlarm by lazy { binding.layoutUserAction.layoutUserActionPortrait.ivAlarm }

    /**
     * These four references point at either the portrait or the landscape copy and are reassigned
     * on rotation. Observers and setters read the field each time they run, so they always update
     * the copy that is currently shown.
     */
    private var viewStartLike: View
    private var tvLikeCount: TextView
    private var viewLottieBottomLike: LottieAnimationView
    private var ivFaq: ImageView

    private val replayViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner).get(ShoppingLiveViewerReplayViewModel::class.java)
    }

    private val replayLikeViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner).get(ShoppingLiveViewerReplayLikeViewModel::class.java)
    }

    private val replayAlarmViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner).get(ShoppingLiveViewerReplayAlarmViewModel::class.java)
    }

    /**
     * Stays null until the first landscape rotation. Once inflated, the view is kept and reused
     * for every later rotation.
     */
    private var layoutUserActionLandscape: View? = null

    private val context: Context
        get() = layoutUserAction.context

    init {
        // 기본 초기화
        viewStartLike = binding.layoutUserAction.layoutUserActionPortrait.viewStartLike
        tvLikeCount = binding.layoutUserAction.layoutUserActionPortrait.tvLikeCount
        viewLottieBottomLike = binding.layoutUserAction.layoutUserActionPortrait.viewLottieBottomLike
        ivFaq = binding.layoutUserAction.layoutUserActionPortrait.ivFaq

        // Click handlers and accessibility are set on the portrait views assigned above before any
        // observer starts. So if a value arrives straight away, such as isLandscape, it lands on
        // views that are already set up.
        initViews()
        initAccessibility()
        initObservers()
    }

    private fun initObservers() {
        replayViewModel.apply {
            observe(isLayoutProfileVisible, viewLifecycleOwner) { setLayoutProfileVisibility(it) }
            observe(profileImageUrl, viewLifecycleOwner) { setProfileThumb(it) }
            observe(isUserActionVisible, viewLifecycleOwner) { layoutUserAction.setVisibilityTrueVisible(it) }
            observe(isFaqVisible, viewLifecycleOwner) { setIvFaqVisibility(it) }
            observe(isLandscape, viewLifecycleOwner) { onRotation(it) }
        }

        replayLikeViewModel.apply {
            observe(isStartLikeVisible, viewLifecycleOwner) { setStartLikeVisibility(it) }
            observe(showLikeButtonClickAnim, viewLifecycleOwner) {
                viewLottieBottomLike.showLikeButtonAnimation()
            }
            observe(likeCount, viewLifecycleOwner) { setTvLikeCount(it) }
        }

        replayAlarmViewModel.apply {
            observe(isAlarmOn, viewLifecycleOwner) { ivAlarm.setAlarmStatus(it) }
        }
    }

    /**
     * Views are swapped before contents are refreshed, so the stored values are written to the
     * newly selected copies. Both margins use the same dimensions in either orientation.
     */
    private fun onRotation(isLandscape: Boolean) {
        updateViewsByRotation(isLandscape)
        updateViewsContentsByRotation()
        layoutUserAction.apply {
            setMargins(right = context.getDimens(R.dimen.p6))
            setMargins(bottom = context.getDimens(R.dimen.j6))
        }
    }

    private fun initViews() {
        // Profile and FAQ taps use the default throttle of clickWithThrottle, and the alarm uses a
        // 1000 ms interval. The like view uses a plain listener, so every tap reaches
        // onClickStartLike.
        ivFaq.clickWithThrottle { replayViewModel.onClickFaq() }
        viewStartLike.setOnClickListener { replayLikeViewModel.onClickStartLike() }
        ivProfile.clickWithThrottle { replayAlarmViewModel.onClickProfile() }
        ivAlarm.clickWithThrottle(1000L) { replayAlarmViewModel.onClickAlarm() }
    }

    private fun setIvFaqVisibility(isVisible: Boolean) {
        ivFaq.setVisibilityTrueVisible(isVisible)
    }

    private fun setLayoutProfileVisibility(isVisible: Boolean) {
        layoutProfile.setVisibilityTrueVisible(isVisible)
    }

    private fun setProfileThumb(url: String) {
        ivProfile.loadImageWithPlaceholder(
            url.getResizeUrl(ThumbnailType.SQUARE_SMALL),
            placeholderResId = R.drawable.i3,
            errorResId = R.drawable.i3
        )
    }

    private fun setStartLikeVisibility(isVisible: Boolean) {
        // The like button and its count label are always shown or hidden together.
        viewStartLike.setVisibilityTrueVisible(isVisible)
        tvLikeCount.setVisibilityTrueVisible(isVisible)
    }

    private fun setTvLikeCount(count: Long) {
        // The label shows the formatted text. The raw count is passed into string g3 to form the
        // like button's content description, so screen readers hear the number.
        tvLikeCount.text = count.getFormattedNumber(context, 1000000L)
        viewStartLike.contentDescription = ResourceUtils.getString(R.string.g3, count)
    }

    private fun updateViewsByRotation(isLandscape: Boolean) {
        // True only while nothing has been inflated yet and the new state is landscape. This keeps
        // the stub's inflate() to a single call, because later rotations reuse the stored view.
        val shouldInflate = layoutUserActionLandscape == null && isLandscape
        if (shouldInflate) {
            layoutUserActionLandscape = binding.layoutUserAction.layoutUserActionLandscape.inflate()
        }

        // Still portrait and never inflated: the portrait views are already in use and there is
        // nothing to hide, so return.
        val landscape = layoutUserActionLandscape ?: return

        layoutUserActionPortrait.setVisibilityTrueGone(isLandscape)
        landscape.setVisibilityTrueVisible(isLandscape)

        val portraitBinding = binding.layoutUserAction.layoutUserActionPortrait
        // Binds again over the inflated view on every rotation to reach its children, without
        // inflating anything new.
        val landscapeBinding = LayoutShoppingLiveViewerReplayUserActionLandscapeBinding.bind(landscape)

        // For example, isLandscape = true points viewStartLike at the landscape copy, and a later
        // false points it back to the portrait copy.
        viewStartLike = if (isLandscape) landscapeBinding.viewStartLike else portraitBinding.viewStartLike
        tvLikeCount = if (isLandscape) landscapeBinding.tvLikeCount else portraitBinding.tvLikeCount
        viewLottieBottomLike = if (isLandscape) landscapeBinding.viewLottieBottomLike else portraitBinding.viewLottieBottomLike
        ivFaq = if (isLandscape) landscapeBinding.ivFaq else portraitBinding.ivFaq

        // Listeners and accessibility go on the landscape copies only when they are first created.
        // Later rotations reuse them, and the portrait copies keep the setup done in init.
        // ivProfile and ivAlarm exist only in the portrait layout, so their listeners are simply
        // set again.
        if (shouldInflate) {
            initViews()
            initAccessibility()
        }
    }

    private fun updateViewsContentsByRotation() {
        // Writes the latest values onto the newly selected views, because the observers earlier
        // wrote to the previous copies. A null value means nothing has been posted yet, and it is
        // skipped.
        replayViewModel.isFaqVisible.value?.let { setIvFaqVisibility(it) }
        replayLikeViewModel.apply {
            likeCount.value?.let { setTvLikeCount(it) }
            isStartLikeVisible.value?.let { setStartLikeVisibility(it) }
        }
    }

    private fun initAccessibility() {
        ivFaq.contentDescription = ivFaq.getString(R.string.e3)
        ivFaq.setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.f3)

        ivProfile.contentDescription = ivProfile.getString(R.string.i3)
        ivProfile.setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.j3)

        // The count text is hidden from accessibility because viewStartLike's content description
        // already speaks the count (see setTvLikeCount).
        tvLikeCount.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        viewStartLike.setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.h3)
    }
}
