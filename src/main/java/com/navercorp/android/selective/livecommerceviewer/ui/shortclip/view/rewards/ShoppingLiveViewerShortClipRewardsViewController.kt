/*
 * Drives the short-clip rewards overlay by inflating a view stub into the rewards layout, wiring
 * its click handlers and subscribing to the rewards and product view models so that visibility,
 * point text and animations follow their LiveData. A modal web view event from the product view
 * model becomes a product reward request built from each product's display info. Tapping a reward
 * area opens a popup dialog for the stored result. One-time Lottie animations play a point file
 * once and then swap to a looping ready file. Construct this only once the fragment's view exists,
 * because the observers bind to the view lifecycle owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.rewards

import android.animation.Animator
import android.content.Context
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipRewardResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShortClipRewardsBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeValue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimatorListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductBannerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipRewardsViewModel

internal class ShoppingLiveViewerShortClipRewardsViewController(
    private val fragment: ShoppingLiveViewerFragment,
    private val shortClipBinding: LayoutShoppingLiveViewerShortClipBinding,
) {

    companion object {
        private val TAG = ShoppingLiveViewerShortClipRewardsViewController::class.java.simpleName
    }

    /**
     * Both view models come from the fragment-scoped viewModels delegate, so they are the same
     * instances other code gets from this fragment with that delegate.
     */
    private val productViewModel: ShoppingLiveViewerShortClipProductViewModel by fragment.viewModels()
    private val rewardsViewModel: ShoppingLiveViewerShortClipRewardsViewModel by fragment.viewModels()

    private var _shortClipRewardsBinding: LayoutShoppingLiveViewerShortClipRewardsBinding? = null
    /**
     * Asserts non-null, so every setter below throws if it runs before initViews has bound the
     * layout.
     */
    private val shortClipRewardsBinding get() = _shortClipRewardsBinding!!

    private val viewLifecycleOwner: LifecycleOwner get() = fragment.viewLifecycleOwner

    /**
     * initViews must run first, because LiveData can deliver a current value as soon as an
     * observer is added, and every setter dereferences the rewards binding.
     */
    init {
        initViews()
        initObservers()
    }

    private fun initObservers() {
        // Each modal web view event from the product side is turned into a product reward request.
        productViewModel.showModalWebView.observeValue(viewLifecycleOwner, ::requestProductRewards)

        rewardsViewModel.apply {
            this.isRewardsVisible.observeValue(viewLifecycleOwner, ::setShortClipRewardsViewVisibility)
            this.isLoginIconVisible.observeValue(viewLifecycleOwner, ::setRewardsLoginIconVisibility)
            this.isWatchingRewardVisible.observeValue(viewLifecycleOwner, ::setWatchingPointIconVisibility)
            this.isProductRewardVisible.observeValue(viewLifecycleOwner, ::setProductPointIconVisibility)
            this.isWatchingRewardCompleteVisible.observeValue(viewLifecycleOwner, ::setWatchingRewardCompleteVisibility)
            this.isProductRewardCompleteVisible.observeValue(viewLifecycleOwner, ::setProductRewardCompleteVisibility)

            // These point values are observed as nullable Ints with plain observe, not
            // observeValue, and their text is built with toString.
            this.watchingRewardPoint.observe(viewLifecycleOwner, ::setWatchingRewardPoint)
            this.productRewardPoint.observe(viewLifecycleOwner, ::setProductRewardPoint)

            this.showOneTimeAnimation.observe(viewLifecycleOwner) {
                playOneTimeAnimation(it)
            }
        }
    }

    private fun initViews() {
        // A ViewStub can be inflated only once, so the null check keeps a second call from
        // inflating again.
        if (_shortClipRewardsBinding == null) {
            _shortClipRewardsBinding = LayoutShoppingLiveViewerShortClipRewardsBinding.bind(shortClipBinding.viewStub3.inflate()).apply {
                ivRewardsNaverLogin.clickWithThrottle {
                    ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_REWARD_LOGIN)
                    // Sends an analytics event first, then starts login through the SDK config
                    // manager with this fragment.
                    ShoppingLiveViewerSdkConfigsManager.login(fragment, -1)
                }
                clRewardsWatching.clickWithThrottle {
                    ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_REWARD_WATCH)
                    // Passes whatever result the view model holds at tap time; a null result opens
                    // nothing.
                    showRewardsPopup(rewardsViewModel.watchingShortClipRewardResult)
                }
                clRewardsProduct.clickWithThrottle {
                    ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_REWARD_PRODUCT)
                    showRewardsPopup(rewardsViewModel.productShortClipRewardResult)
                }
            }
        }
    }

    private fun setShortClipRewardsViewVisibility(isVisible: Boolean) {
        shortClipRewardsBinding.root.setVisibilityTrueVisible(isVisible)
    }

    private fun setRewardsLoginIconVisibility(isVisible: Boolean?) {
        shortClipRewardsBinding.ivRewardsNaverLogin.setVisibilityTrueVisible(isVisible)
    }

    private fun setWatchingPointIconVisibility(isVisible: Boolean) {
        shortClipRewardsBinding.clRewardsWatching.setVisibilityTrueVisible(isVisible)
    }

    private fun setProductPointIconVisibility(isVisible: Boolean) {
        shortClipRewardsBinding.clRewardsProduct.setVisibilityTrueVisible(isVisible)
    }

    private fun setProductRewardCompleteVisibility(isVisible: Boolean) {
        shortClipRewardsBinding.ivRewardsProductPointComplete.setVisibilityTrueVisible(isVisible)
    }

    private fun setWatchingRewardCompleteVisibility(isVisible: Boolean) {
        shortClipRewardsBinding.ivRewardsWatchingPointComplete.setVisibilityTrueVisible(isVisible)
    }

    private fun setWatchingRewardPoint(point: Int?) {
        shortClipRewardsBinding.subtitleText.text = point.toString()
    }

    private fun setProductRewardPoint(point: Int?) {
        shortClipRewardsBinding.titleText.text = point.toString()
    }

    private fun showRewardsPopup(result: ShortClipRewardResult?) {
        result ?: return
        // Uses the child fragment manager, so the popup belongs to the host fragment rather than
        // the activity.
        ShoppingLiveViewerShortClipRewardsPopupDialogFragment
            .newInstance(result)
            .show(fragment.childFragmentManager, TAG)
    }

    private fun requestProductRewards(info: ShoppingLiveViewerModalWebViewRequestInfo) {
        // The flag is set before the product checks, so it stays true even when no request is
        // sent.
        rewardsViewModel.isShownWebView = true

        try {
            // Every item must yield a productItemDisplay: the !! throws for an item of another
            // type or one with null productInfo. That throw is caught below, so one missing entry
            // cancels the whole request. For example, a list holding a banner with display info
            // and a product whose productInfo is null sends nothing.
            val products = when (val value = productViewModel.shortClipProductItemList.value) {
                null -> null
                else -> value.map { item ->
                    when (item) {
                        is ShoppingLiveViewerExternalProductBannerItem -> item.productInfo?.productItemDisplay
                        is ShoppingLiveViewerExternalProductItem -> item.productInfo?.productItemDisplay
                        is ShoppingLiveViewerProductItem -> item.productInfo?.productItemDisplay
                        else -> null
                    }!!
                }
            }

            // A null product list or an empty one means there is nothing to request.
            if (products.isNullOrEmpty()) {
                return
            }

            // bannerUrl is null when there is no short-clip result or no banner.
            rewardsViewModel.requestProductRewards(
                url = info.url,
                bannerUrl = productViewModel.shortClipResult.value?.banner?.link,
                productItemDisplayList = products,
            )
        } catch (e: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > initObservers()", e)
        }
    }

    /**
     * The type picks the view and the two asset files: PAGE_VIEW uses secondAnimation with
     * view_point then view, and PRODUCT_CLICK uses firstAnimation with product_point then product.
     * Because the vals must be definitely assigned, the when covers every constant of the enum.
     */
    private fun playOneTimeAnimation(type: ShortClipUserActionType) {
        val view: LottieAnimationView
        val willPlayFile: String
        val readyFile: String

        when (type) {
            ShortClipUserActionType.PAGE_VIEW -> {
                view = shortClipRewardsBinding.secondAnimation
                willPlayFile = "rewards/view_point.json"
                readyFile = "rewards/view.json"
            }

            ShortClipUserActionType.PRODUCT_CLICK -> {
                view = shortClipRewardsBinding.firstAnimation
                willPlayFile = "rewards/product_point.json"
                readyFile = "rewards/product.json"
            }
        }

        // Starts playback only; the loaded composition is not used.
        fun playAnimationView(v: LottieAnimationView, c: LottieComposition) = kotlin.run {
            v.playAnimation()
        }

        // Zero repeats, so the point animation runs once and reaches onAnimationEnd.
        view.repeatCount = 0
        // Once the one-time animation ends, switch to the looping "ready" animation
        view.addAnimatorListener(object : DefaultAnimatorListener() {
            // Animator calls onAnimationEnd after onAnimationCancel as well, so resetting this
            // flag on cancel keeps a cancelled run from switching to the ready file.
            var isAnimationStart = false

            override fun onAnimationStart(animation: Animator) {
                isAnimationStart = true
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimationStart = false
            }

            override fun onAnimationEnd(animation: Animator) {
                if(!isAnimationStart) return;
                // The listener is removed before the looping ready file is set, so later end
                // events do not load it again.
                view.removeAnimatorListener(this)
                startLottieTask(view.context, readyFile) {
                    view.repeatCount = LottieDrawable.INFINITE
                    // Sets the composition through the view's message queue rather than directly
                    // inside the task callback.
                    view.post { view.setComposition(it) }
                }
            }
        })
        // This listener fires for each composition set on the view, so both the point file and the
        // later ready file start playing as soon as they are set.
        view.addLottieOnCompositionLoadedListener { playAnimationView(view, it) }
        startLottieTask(view.context, willPlayFile) {
            fun setView(v: LottieAnimationView, c: LottieComposition) = kotlin.run {
                v.setComposition(c);
            }
            // A product click waits 2000 ms before the point animation is set; a page view sets it
            // at once.
            val waitTime = if (type == ShortClipUserActionType.PRODUCT_CLICK) 2000L else 0L
            view.postDelayed({ setView(view, it) }, waitTime)
        }
    }

    /**
     * Loads a composition from assets and runs action at most once with a non-null result. Only a
     * success listener is added, so a failed load never calls action.
     */
    private fun startLottieTask(context: Context, fileName: String, action: (LottieComposition) -> Unit) {
        val lottieTask: LottieTask<LottieComposition> = LottieCompositionFactory.fromAsset(context, fileName)
        val listener = object: LottieListener<LottieComposition> {
            override fun onResult(composition: LottieComposition?) {
                // The listener removes itself before doing anything else, so it handles only the
                // first result the task reports.
                lottieTask.removeListener(this)
                composition ?: return
                action(composition)
            }
        }
        lottieTask.addListener(listener)
    }
}
