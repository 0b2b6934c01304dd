/*
 * Shows a popup that sums up a short-clip reward passed in as a parcelable argument: its title,
 * the points earned, a progress bar of points against the cap, and a cap status line, with a
 * looping animation once the cap is reached. Both view models are taken from the nearest parent
 * ShoppingLiveViewerFragment, so the dialog shares state with that screen. Build it through
 * newInstance so the argument is present. onViewCreated binds the views first and then observes
 * status, and the dialog dismisses itself when reward popups stop being allowed.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.rewards

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipRewardResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShortClipRewardsPopupBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeValue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextColorResource
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipRewardsViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipViewModel
import androidx.core.os.bundleOf

/**
 * **Class to handle the short clip reward popup dialog.**
 */
class ShoppingLiveViewerShortClipRewardsPopupDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding may only be read between those
     * two calls or the !! throws.
     */
    private var viewBinding: LayoutShoppingLiveViewerShortClipRewardsPopupBinding? = null
    private val binding get() = viewBinding!!

    /**
     * Resolved once, on first use. It is null when no ShoppingLiveViewerFragment ancestor is
     * found, and then web view requests are silently skipped.
     */
    private val rewardsViewModel by lazy {
        findParentFragment<ShoppingLiveViewerFragment>()?.let {
            ViewModelProvider(it)[ShoppingLiveViewerShortClipRewardsViewModel::class.java]
        }
    }

    /**
     * Uses the same parent lookup. When it is null no status observer is registered, so the dialog
     * is never dismissed by a status change.
     */
    private val shortClipViewModel by lazy {
        findParentFragment<ShoppingLiveViewerFragment>()?.let {
            ViewModelProvider(it)[ShoppingLiveViewerShortClipViewModel::class.java]
        }
    }

    /**
     * Read from the bundle written by newInstance. If it is null, initView returns at once and the
     * layout keeps its defaults.
     */
    private val shortClipRewardResult by lazy {
        arguments?.getParcelable<ShortClipRewardResult>(shortClipRewardKey)
    }

    override fun getTheme(): Int = R.style.K4

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false leaves attaching the root view to the DialogFragment, which places the
        // view returned here itself.
        viewBinding =
            LayoutShoppingLiveViewerShortClipRewardsPopupBinding.inflate(
                inflater,
                container,
                false,
            )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views after they are destroyed, because the fragment object can outlive its
        // view.
        this.viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initObservers()
    }

    private fun initObservers() {
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed rather than
        // when the fragment is.
        shortClipViewModel?.statusLive?.observeValue(
            viewLifecycleOwner,
            ::onReceiveShortClipStatus,
        )
    }

    private fun initView() {
        // Without a reward nothing is bound, not even the close button's click handler.
        val reward = shortClipRewardResult ?: return

        binding.apply {
            sixthText.text = reward.title
            firstText.clickWithThrottle {
                ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_REWARD_HISTORY)
                showWebViewWithPip(reward.historyLinkUrl)
            }
            secondText.clickWithThrottle {
                ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_REWARD_CRITERIA)
                showWebViewWithPip(reward.detailLinkUrl)
            }
            // A null payPoint is shown as 0 in the same string format used for the cap line.
            thirdText.text = ResourceUtils.getString(R.string.F8, reward.payPoint ?: 0)

            // Posted to the progress bar's queue, so max and progress are set only after this
            // setup pass has finished.
            progressBar.post {
                bindPayPointProgress(
                    binding = this@apply,
                    reward = reward,
                )
            }
            // Only these two action types swap the icon. Any other value keeps the layout's
            // default image.
            when (reward.userActionType) {
                ShortClipUserActionType.PAGE_VIEW -> {
                    firstImage.setImageResource(R.drawable.z3)
                }

                ShortClipUserActionType.PRODUCT_CLICK -> {
                    firstImage.setImageResource(R.drawable.A3)
                }

                else -> Unit
            }

            fifthText.apply {
                // The order of the checks matters. A reward with both maximum and exhausted true
                // shows the maximum text in bold with color G6. With neither flag set, the line
                // shows maxPayPoint in the regular font, so a maxPayPoint of null renders as 0.
                when {
                    reward.maximum == true -> {
                        text = getString(R.string.J8)
                        typeface = Typeface.DEFAULT_BOLD
                        setTextColorResource(R.color.G6)
                    }

                    reward.exhausted == true -> {
                        text = getString(R.string.I8)
                        typeface = Typeface.DEFAULT_BOLD
                        setTextColorResource(R.color.H6)
                    }

                    else -> {
                        text = ResourceUtils.getString(R.string.F8, reward.maxPayPoint ?: 0)
                        typeface = Typeface.DEFAULT
                        setTextColorResource(R.color.F6)
                    }
                }
            }

            // The animation plays only at the cap. The inner when has no else, so PAGE_VIEW and
            // PRODUCT_CLICK must cover every value of the type, and a null type skips the
            // animation.
            if (reward.maximum == true) {
                reward.userActionType?.let {
                    // Lottie parses the asset in the background. The listener runs once the
                    // composition is ready, so the static icon is shown until then.
                    LottieCompositionFactory.fromAsset(
                        context,
                        when (it) {
                            ShortClipUserActionType.PAGE_VIEW -> "rewards/view_popup.json"
                            ShortClipUserActionType.PRODUCT_CLICK -> "rewards/product_popup.json"
                        },
                    ).addListener { lottieComposition ->
                        playRewardAnimation(
                            binding = this@apply,
                            lottieComposition = lottieComposition,
                        )
                    }
                }
            }

            // The close button sends its analytics event before dismissing.
            fourthText.clickWithThrottle {
                ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_REWARD_CLOSE)
                dismiss()
            }
        }
    }

    /**
     * Dismisses the dialog whenever the shared status no longer lets the reward popup show.
     */
    private fun onReceiveShortClipStatus(status: ShoppingLiveViewerShortClipStatus) {
        if (!status.isRewardPopUpVisible) {
            dismiss()
        }
    }

    private fun showWebViewWithPip(
        link: String?,
    ) {
        // A null or empty link does nothing: no request is sent and the dialog stays open.
        if (link.isNullOrEmpty()) {
            return
        }

        // The request is handed to the parent-scoped view model before dismissing. If that view
        // model is null, the dialog still closes.
        rewardsViewModel?.updateShowWebView(
            ShoppingLiveViewerWebViewRequestInfo(
                link,
            ),
        )

        dismiss()
    }

    companion object {
        private const val shortClipRewardKey = "shortClipReward"

        /**
         * Stores the reward under shortClipRewardKey. Arguments survive fragment re-creation,
         * which is why the reward is read from the bundle rather than a constructor field.
         */
        internal fun newInstance(
            shortClipReward: ShortClipRewardResult,
        ): ShoppingLiveViewerShortClipRewardsPopupDialogFragment {
            return ShoppingLiveViewerShortClipRewardsPopupDialogFragment().apply {
                arguments = bundleOf(
                    shortClipRewardKey to shortClipReward,
                )
            }
        }

        private fun bindPayPointProgress(
            binding: LayoutShoppingLiveViewerShortClipRewardsPopupBinding,
            reward: ShortClipRewardResult,
        ) {
            binding.progressBar.apply {
                // For example, a maxPayPoint of 100 and a payPoint of 30 fill the bar 30 percent.
                // A null value becomes 0 on either side.
                max = reward.maxPayPoint ?: 0
                progress = reward.payPoint ?: 0
            }
        }

        private fun playRewardAnimation(
            binding: LayoutShoppingLiveViewerShortClipRewardsPopupBinding,
            lottieComposition: LottieComposition,
        ) {
            // Hides the static icon so the animation view takes its place.
            binding.firstImage.setVisibilityTrueVisible(false)
            binding.progressAnimation.setVisibilityTrueVisible(true)
            binding.progressAnimation.apply {
                // Loops without end until the dialog's view goes away.
                repeatCount = LottieDrawable.INFINITE
                setComposition(lottieComposition)
                playAnimation()
            }
        }
    }
}
