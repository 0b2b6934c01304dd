/*
 * Runs the replay screen's header bar. It takes the header views from the replay layout binding
 * and sends their clicks to the replay, more, tooltip and recommend-popup view models. It also
 * copies view model state into those views: title, marquee, button visibility and logos.
 * Construction looks up views, sets clicks, sets accessibility and then registers observers, in
 * that order. When the landscape flag changes, most view fields are switched to the landscape
 * header, which is inflated from a stub on first use. The current title and visibilities are then
 * applied again so the active views match state.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerHeaderLandscapeBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.bindSolutionServiceLogo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString2
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueGone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerLogoInflateHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayToolTipViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayViewModel
import kotlinx.coroutines.launch

/**
 * Every observer and the PiP coroutine are tied to viewLifecycleOwner, so they stop when that
 * lifecycle ends.
 */
internal class ShoppingLiveViewerReplayHeaderViewController(
    private val binding: LayoutShoppingLiveViewerReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) {
    /**
     * Each lazy gets its view model from a ViewModelProvider on viewModelStoreOwner. The provider
     * returns the existing instance for that owner and class when there is one, so other code
     * using the same owner shares these objects.
     */
    private val replayViewModelLazy = lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayViewModel::class.java]
    }
    private val replayMoreViewModelLazy = lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayMoreViewModel::class.java]
    }
    private val recommendPopupViewModelLazy = lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerRecommendPopupViewModel::class.java]
    }
    private val replayTooltipViewModelLazy = lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayToolTipViewModel::class.java]
    }

    /**
     * Stays null until landscape is first needed. Once set, it also shows that the stub has been
     * inflated, since a ViewStub can be inflated only once.
     */
    private var layoutHeaderLandscape: View? = null
    private val layoutHeaderPortraitLazy = lazy { binding.layoutHeader.headerPortrait.root }

    /**
     * These fields start out on portrait views, and most are reassigned on rotation.
     * lottieSeasonalServiceLogo, ivServiceLogo and ivRecommend are never reassigned, so they
     * always refer to the portrait header.
     */
    private lateinit var lottieSeasonalServiceLogo: LottieAnimationView
    private lateinit var ivServiceLogo: ImageView
    private lateinit var ivRecommend: ImageView
    private lateinit var ivBackShortClip: ImageView
    private lateinit var ivPip: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivMore: ImageView
    private lateinit var ivRotation: ImageView

    /**
     * The helper captures the replay view model's liveId and the three logo views the first time
     * it is used, which is on the first seasonal logo update. Those views are portrait-only and
     * never reassigned, so the captured references stay valid across rotations.
     */
    private val logoInflateHelperLazy = lazy {
        ShoppingLiveViewerLogoInflateHelper(
            TAG,
            getReplayViewModelInstance().liveId,
            lottieSeasonalServiceLogo,
            ivServiceLogo,
            ivRecommend
        )
    }

    /**
     * The view fields must be assigned before initViews and initAccessibility, which read them.
     * Observers come last so that any value they deliver finds the views already set up.
     */
    init {
        lottieSeasonalServiceLogo = binding.layoutHeader.headerPortrait.lottieSeasonalServiceLogo
        ivServiceLogo = binding.layoutHeader.headerPortrait.ivServiceLogo
        ivRecommend = binding.layoutHeader.headerPortrait.ivRecommend
        ivBackShortClip = binding.layoutHeader.headerPortrait.ivBackShortClip
        ivPip = binding.layoutHeader.headerPortrait.ivPip
        ivClose = binding.layoutHeader.headerPortrait.ivClose
        tvTitle = binding.layoutHeader.headerPortrait.titleText
        ivMore = binding.layoutHeader.headerPortrait.ivMore
        ivRotation = binding.layoutHeader.headerPortrait.ivRotation

        initViews()
        initAccessibility(false)
        initObservers()
    }

    /**
     * Null and blank URLs both reach the helper as null, so a URL of only spaces clears the
     * seasonal logo the same way a missing URL does.
     */
    private fun onSeasonalLogoUrlChanged(url: String?) {
        getLogoInflateHelper().let { helper ->
            if (url.isNullOrBlank()) {
                helper.bindSeasonalLogoView(null)
                return
            }
            helper.bindSeasonalLogoView(url)
        }
    }

    /**
     * This runs once for the portrait views at construction and once more when the landscape
     * header is first inflated, so each layout gets its listeners a single time.
     */
    private fun initViews() {
        // The PiP button is shown only when PiP is enabled in the SDK UI configuration. This is
        // checked once per layout, when its listeners are set up, and again once the page's checks
        // before starting, which bring the configuration on the process's first viewer, are done.
        val pip = ivPip
        pip.setVisibilityTrueVisible(ShoppingLiveViewerSdkUiConfigsManager.isPipEnable())
        // The coroutine updates the captured pip rather than the ivPip field. If a rotation
        // reassigns ivPip before awaitReady returns, the view checked first is still the one
        // updated. If the owner is not a ShoppingLiveViewerFragment, the cast yields null and the
        // check repeats at once.
        viewLifecycleOwner.lifecycleScope.launch {
            (viewModelStoreOwner as? ShoppingLiveViewerFragment)?.awaitReady()
            pip.setVisibilityTrueVisible(ShoppingLiveViewerSdkUiConfigsManager.isPipEnable())
        }
        // Each lambda looks up its view model only when clicked, so wiring the listeners creates
        // no view model.
        ivPip.clickWithThrottle { getReplayViewModelInstance().onClickPip() }
        ivServiceLogo.clickWithThrottle { getReplayViewModelInstance().onClickServiceLogo() }
        lottieSeasonalServiceLogo.clickWithThrottle { getReplayViewModelInstance().onClickServiceLogo() }
        ivBackShortClip.clickWithThrottle { getReplayViewModelInstance().onClickBackShortClip() }
        // Close goes through onClickClose, which logs the event and checks the recommend popup,
        // instead of going straight to the view model.
        ivClose.clickWithThrottle { onClickClose() }
        tvTitle.clickWithThrottle { getReplayViewModelInstance().onClickTitle() }
        ivRotation.clickWithThrottle { getReplayViewModelInstance().onClickRotation() }
        ivMore.clickWithThrottle { getReplayMoreViewModelInstance().onClickMore() }
        ivRecommend.clickWithThrottle { getReplayTooltipViewModelInstance().onClickRecommend() }
    }

    /**
     * The close event is always sent. The replay view model gets the close only when
     * handleCloseClick returns false, meaning the recommend popup view model did not consume the
     * click.
     */
    private fun onClickClose() {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CLOSE)
        if (!getRecommendPopupViewModel().handleCloseClick()) {
            getReplayViewModelInstance().onClickClose()
        }
    }

    /**
     * Views are switched first so the content refresh writes into the layout that is now active.
     */
    private fun onRotation(isLandscape: Boolean) {
        updateViewsByRotation(isLandscape)
        updateViewsContentsByRotation()
    }

    private fun setIvBackShortClipVisible(isVisible: Boolean) {
        ivBackShortClip.setVisibilityTrueVisible(isVisible)

    }

    private fun setIvMoreVisibility(isVisible: Boolean) {
        ivMore.setVisibilityTrueVisible(isVisible)

    }

    private fun setIvRotationVisibility(isVisible: Boolean) {
        ivRotation.setVisibilityTrueVisible(isVisible)

    }

    private fun setIvServiceLogoVisibility(isVisible: Boolean) {
        ivServiceLogo.setVisibilityTrueVisible(isVisible)
    }

    private fun setTitle(title: String) {
        tvTitle.text = title
    }

    /**
     * A selected TextView is what lets a marquee-ellipsized title scroll; clearing the selection
     * stops it.
     */
    private fun startTitleMarquee(isStart: Boolean) {
        tvTitle.isSelected = isStart
    }

    // The landscape header is inflated on first use; the header views are then switched to the active layout.
    private fun updateViewsByRotation(isLandscape: Boolean) {
        // This is true only on the first switch to landscape. For example: at start, portrait
        // gives false with no stub inflated; landscape then gives true and inflates; portrait
        // gives false; landscape again gives false because the layout already exists.
        val doLayoutInitialize = layoutHeaderLandscape == null && isLandscape
        if (doLayoutInitialize) {
            layoutHeaderLandscape = binding.layoutHeader.layoutHeaderLandscapeStub.inflate()
        }

        // Before any landscape inflation, a portrait update returns here and keeps the portrait
        // views assigned in the constructor. This happens when the first landscape value delivered
        // is false.
        val layoutHeaderLandscape = layoutHeaderLandscape ?: return

        getLayoutHeaderPortrait().setVisibilityTrueGone(isLandscape)
        layoutHeaderLandscape.setVisibilityTrueVisible(isLandscape)

        // Only the six views found in both layouts are swapped. The service logo, seasonal logo
        // and recommend views keep their portrait references.
        if (isLandscape) {
            val landscapeBinding = LayoutShoppingLiveViewerHeaderLandscapeBinding.bind(layoutHeaderLandscape)
            ivBackShortClip = landscapeBinding.ivBackShortClip
            ivPip = landscapeBinding.ivPip
            tvTitle = landscapeBinding.titleText
            ivClose = landscapeBinding.ivClose
            ivMore = landscapeBinding.ivMore
            ivRotation = landscapeBinding.ivRotation
        } else {
            val portraitBinding = binding.layoutHeader.headerPortrait
            ivBackShortClip = portraitBinding.ivBackShortClip
            ivPip = portraitBinding.ivPip
            tvTitle = portraitBinding.titleText
            ivClose = portraitBinding.ivClose
            ivMore = portraitBinding.ivMore
            ivRotation = portraitBinding.ivRotation
        }
        // Listeners and accessibility are set up here only for the newly inflated landscape views.
        // The portrait views got theirs in the constructor, and later rotations reuse both sets.
        // Passing true gives the landscape rotation button its own description strings.
        if (doLayoutInitialize) {
            initViews()
            initAccessibility(true)
        }
    }

    /**
     * Observers only write into whichever views are current when a value arrives, so after a
     * switch the current values are pulled from the view models. A null value, meaning nothing has
     * been posted yet, is skipped and leaves the view as laid out.
     */
    private fun updateViewsContentsByRotation() {
        getReplayViewModelInstance().run {
            replayTitle.getValue()?.let { setTitle(it) }
            isRotationButtonVisible.getValue()?.let { setIvRotationVisibility(it) }
            isBackShortClipVisible.getValue()?.let { setIvBackShortClipVisible(it) }
        }
        getReplayMoreViewModelInstance().run {
            isMoreButtonVisible.getValue()?.let {
                setIvMoreVisibility(it)
            }
        }
    }

    private fun getLayoutHeaderPortrait(): View {
        return layoutHeaderPortraitLazy.value
    }

    private fun getLogoInflateHelper(): ShoppingLiveViewerLogoInflateHelper {
        return logoInflateHelperLazy.value
    }

    private fun getRecommendPopupViewModel(): ShoppingLiveViewerRecommendPopupViewModel {
        return recommendPopupViewModelLazy.value
    }

    private fun getReplayMoreViewModelInstance(): ShoppingLiveViewerReplayMoreViewModel {
        return replayMoreViewModelLazy.value
    }

    private fun getReplayTooltipViewModelInstance(): ShoppingLiveViewerReplayToolTipViewModel {
        return replayTooltipViewModelLazy.value
    }

    private fun getReplayViewModelInstance(): ShoppingLiveViewerReplayViewModel {
        return replayViewModelLazy.value
    }

    /**
     * isLandscape chooses which string pair the rotation button gets. Each button receives a
     * content description plus a button-role accessibility delegate with a second string resource.
     * The title gets only the delegate.
     */
    private fun initAccessibility(isLandscape: Boolean) {
        tvTitle.setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.n4)
        ivPip.run {
            contentDescription = getString2(R.string.e4)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.f4)
        }
        ivClose.run {
            contentDescription = getString2(R.string.a4)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.b4)
        }
        ivServiceLogo.run {
            contentDescription = getString2(R.string.k4)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.l4)
        }
        ivMore.run {
            contentDescription = getString2(R.string.c4)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.d4)
        }
        ivRotation.run {
            if (isLandscape) {
                contentDescription = getString2(R.string.i4)
                setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.j4)
            } else {
                contentDescription = getString2(R.string.g4)
                setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.h4)
            }
        }
    }

    /**
     * The isLandscapeMode observer calls onRotation, which reassigns the view fields that the
     * other observers write into. seasonalLogoUrl is observed through its own observe method, not
     * the extension, and its value is passed on as nullable.
     */
    private fun initObservers() {
        getReplayViewModelInstance().run {
            // Logo binding always targets the portrait service logo view, since that field is
            // never reassigned.
            observe(solutionServiceLogoUrl, viewLifecycleOwner) { logoUrl ->
                ivServiceLogo.bindSolutionServiceLogo(logoUrl)
            }
            observe(isServiceLogoVisible, viewLifecycleOwner) { visible -> setIvServiceLogoVisibility(visible) }
            seasonalLogoUrl.observe(viewLifecycleOwner) { liveSeasonalLogoUrl ->
                onSeasonalLogoUrlChanged(liveSeasonalLogoUrl)
            }
            observe(replayTitle, viewLifecycleOwner) { title -> setTitle(title) }
            observe(isTitleMarqueeStarted, viewLifecycleOwner) { isStart -> startTitleMarquee(isStart) }
            observe(isRotationButtonVisible, viewLifecycleOwner) { isVisible -> setIvRotationVisibility(isVisible) }
            observe(isLandscapeMode, viewLifecycleOwner) { isLandscape -> onRotation(isLandscape) }
            observe(isBackShortClipVisible, viewLifecycleOwner) { isVisible -> setIvBackShortClipVisible(isVisible) }
            // ivRecommend is never reassigned, so this always updates the portrait header's
            // recommend button.
            observe(isRecommendVisible, viewLifecycleOwner) { isVisible -> ivRecommend.setVisibilityTrueVisible(isVisible) }
        }
        // The more button's visibility comes from the separate more view model, not the replay
        // one.
        observe(
            getReplayMoreViewModelInstance().isMoreButtonVisible,
            viewLifecycleOwner
        ) { isVisible -> setIvMoreVisibility(isVisible) }
    }

    companion object {
        /**
         * Passed to the logo inflate helper to identify this controller.
         */
        private val TAG = ShoppingLiveViewerReplayHeaderViewController::class.java.simpleName
    }
}
