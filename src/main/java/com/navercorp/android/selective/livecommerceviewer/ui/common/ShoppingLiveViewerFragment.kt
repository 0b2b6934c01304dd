/*
 * Builds and runs one pager page of the viewer, for a live, a replay or a short clip. The request
 * info in the arguments fixes the page's kind, which picks its data store, layout stub,
 * controllers and checks before starting. onViewCreated connects the player manager, the PIP
 * manager and, for a live, the standby player to the player view model, then runs the kind's init,
 * which binds view models to controllers and routes their web, PIP, snack-bar and viewer-switch
 * requests. onResume either starts the checks or, once they are done, starts the page;
 * onDestroyView drops objects bound to the view, and onDestroy releases the checks.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.app.PictureInPictureParams
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.ShoppingLiveViewerBeforeStartingRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.api.lcs.ShoppingLiveLcsRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentLiveViewerShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.ShoppingLiveViewerSwipeGuideBinding
import com.naver.prismplayer.player.PlayerFocus
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismStandbyPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLiveViewerPlayerType
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveFragmentPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.OverlayPipBackInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAlarmTooltipOnceVisibleChecker
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerRequestLcsHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerRequestLcsInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNew
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNonNull
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImageUrl
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.IShoppingLiveViewerBeforeStarting
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.IShoppingLiveViewerBeforeStartingCallback
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.ShoppingLiveViewerBeforeStartingLive
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.ShoppingLiveViewerBeforeStartingReplay
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.ShoppingLiveViewerBeforeStartingShortClip
import com.navercorp.android.selective.livecommerceviewer.tools.subscriber.ShoppingLiveViewerSubscriber
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ToastUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.IShoppingLiveViewerNaverAppModalCallback
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewCallBack
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ShoppingLiveViewerWebViewProviderFactory
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.ShoppingLiveViewerPagerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.ShoppingLiveViewerPlayerViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.ShoppingLiveViewerPrismVideoViewController
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay.ShoppingLiveViewerReplayPrismOverlayViewController
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay.ShoppingLiveViewerPrismOverlayViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerLiveDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveCouponViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveHeadsUpViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerGroupLiveViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveToolTipViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLivePromotionViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLikeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveWatchingRewardViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveBottomProductViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerGroupLiveViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveToolTipViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveHeadsUpViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveLoungeBannerViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveHeaderViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLivePromotionViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveUserActionViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerLiveChatViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerLiveChatWriteViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.ShoppingLiveViewerReplayDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.ShoppingLiveViewerShortClipDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayBottomProductViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayMoreBottomSheetFragment
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayHeaderViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayPromotionViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayHeadsUpViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayToolTipViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayUserActionViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayChatViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayChatViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayHeadsUpViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayHighlightViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayLikeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayPromotionViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.ShoppingLiveViewerShortClipDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.ShoppingLiveViewerShortClipHeadsUpViewController
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.ShoppingLiveViewerShortClipViewController
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.more.ShoppingLiveViewerShortClipMoreBottomSheetFragment
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.product.ShoppingLiveViewerShortClipProductViewController
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.rewards.ShoppingLiveViewerShortClipRewardsViewController
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipHeadsUpViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipRewardsViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipViewModel
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * One page of the viewer's pager: a live, a replay or a short clip. It owns the page's data store
 * (the state its view models share), makes those view models (defaultViewModelProviderFactory
 * hands each the store), drives the page's player through ShoppingLivePrismPlayerManager and
 * shows the broadcast's title, viewer count and status screens. The first time the page is
 * selected it runs the checks before starting (the service's configuration, the user); the page
 * is ready, and starts, once they are done.
 */
class ShoppingLiveViewerFragment : ShoppingLiveViewerBaseFragment() {

    companion object {
        private val TAG: String = ShoppingLiveViewerFragment::class.java.simpleName

        fun logTag(): String = TAG

        /**
         * The request info travels in the arguments, so a page the system recreates can rebuild
         * its data store from the same key that dataStore reads.
         */
        fun newInstance(viewerRequestInfo: ShoppingLiveViewerRequestInfo) = ShoppingLiveViewerFragment().apply {
            arguments = Bundle().apply { putParcelable("liveViewerRequestInfo", viewerRequestInfo) }
        }
    }

    private var _binding: FragmentLiveViewerShoppingBinding? = null
    private var liveBinding: LayoutShoppingLiveViewerLiveBinding? = null

    /** The page's shared state, of the page's kind. */
    internal val dataStore: ShoppingLiveViewerBaseDataStore by lazy {
        // The base class's viewerRequestInfo is tried first, then the arguments; if both are null,
        // requireNotNull throws. The first access fixes the kind. Replay is tested before short
        // clip, and everything else gets a live store.
        val requestInfo = requireNotNull(viewerRequestInfo ?: arguments?.getParcelable("liveViewerRequestInfo"))
        when {
            requestInfo.isReplay() -> ShoppingLiveViewerReplayDataStore(requestInfo)
            requestInfo.isShortClip() -> ShoppingLiveViewerShortClipDataStore(requestInfo)
            else -> ShoppingLiveViewerLiveDataStore(requestInfo)
        }
    }

    /**
     * Makes the page's view models: each takes the page's data store (as the producer type its
     * constructor names) or nothing.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory by lazy {
        // Every ViewModelProvider(this) lookup in this page goes through this factory, so all of
        // the page's view models share one data store.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val store = dataStore
                // Takes the first public constructor with a single parameter that the store is an
                // instance of. On a replay page, for example, a constructor taking the replay
                // store or the base store matches, while one taking the live store does not and
                // the lookup moves on.
                modelClass.constructors.firstOrNull { it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(store) }?.let {
                    it.isAccessible = true
                    // Made accessible first, so a constructor that is not visible to this class
                    // can still be called.
                    return modelClass.cast(it.newInstance(store))!!
                }
                // When no single-store constructor fits, a no-argument constructor is required;
                // getDeclaredConstructor throws NoSuchMethodException for a model that has
                // neither.
                val noArgs = modelClass.getDeclaredConstructor().apply { isAccessible = true }
                return noArgs.newInstance()
            }
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever the page has no
     * view.
     */
    internal var prismPlayerManager: ShoppingLivePrismPlayerManager? = null
        private set

    /** The page's PIP (in-app and OS); its player manager follows it. */
    internal var pipManager: ShoppingLiveViewerPipManager? = null
        private set

    /** The page's video: the player's scale, shadows, loading, zoom and the standby video, bound to the view models. */
    private var videoViewController: ShoppingLiveViewerPrismVideoViewController? = null

    /** The replay's player overlay (seek bar, highlights), made once its layout is inflated. */
    private var overlayController: ShoppingLiveViewerReplayPrismOverlayViewController? = null

    /**
     * Called from the replay overlay's init once its layout exists; cleared in onDestroyView.
     */
    internal fun setOverlayController(controller: ShoppingLiveViewerReplayPrismOverlayViewController) {
        overlayController = controller
    }

    /** What the page needs to come back from a PIP of its broadcast (a live's tool tips already shown stay shown). */
    internal val pipViewerId: OverlayPipBackInfo?
        get() = viewerRequestInfo?.let {
            // The tool-tip flags exist only for a live. On a live, the provider returns the page's
            // existing tool-tip model, not a new one; on any other page both flags come out false.
            val toolTip = if (it.isLive()) ViewModelProvider(this)[ShoppingLiveViewerLiveToolTipViewModel::class.java] else null
            OverlayPipBackInfo(
                it, it.liveId,
                isLandscapeToolTipVisible = toolTip?.isVisibleLandscapeToolTipEachLiveOnce == true,
                isSubtitleOn = dataStore.isUseSubtitle.value == true,
                isVisibleRebateToolTipEachLiveOnce = toolTip?.isVisibleRebateToolTipEachLiveOnce == true,
                isVisibleAlarmToolTipAppLaunchOnce = ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.isVisibleOnce(),
            )
        }

    /**
     * Kept in the fragment's ViewModelStore, so the same instance outlives a view recreation.
     * onViewCreated wires each new player manager to it again.
     */
    internal val playerViewModel: ShoppingLiveViewerPlayerViewModel by lazy {
        ViewModelProvider(this)[ShoppingLiveViewerPlayerViewModel::class.java]
    }

    /**
     * Shared with the checks before starting and disposed only in onDestroy, so their requests
     * outlive view recreation but not the fragment.
     */
    private val disposables = CompositeDisposable()
    private val lcsRepository = ShoppingLiveLcsRepository()

    /** The page's view was logged once already (later selections are not its first view). */
    private var isLcsSent = false
    /**
     * Non-null once the checks have begun; it is the guard that keeps a second onResume from
     * running them again.
     */
    private var beforeStarting: IShoppingLiveViewerBeforeStarting? = null

    /** Completed once the checks before starting are done. */
    private val ready = CompletableDeferred<Unit>()

    /** The checks before starting are done. */
    val isReady: Boolean
        get() = ready.isCompleted

    /** Suspends until the page is ready (its checks before starting are done). */
    suspend fun awaitReady() {
        // Returns at once when the checks are done. onNetworkOffBeforeStarting only shows a toast,
        // so after that a caller keeps waiting.
        ready.await()
    }

    /** Runs the checks before starting of the page's kind, once. */
    private fun startBeforeStarting(requestInfo: ShoppingLiveViewerRequestInfo) {
        // Only the first call builds the checks; later resumes return here until the checks
        // complete and isReady takes over.
        if (beforeStarting != null) return
        val callback = object : IShoppingLiveViewerBeforeStartingCallback {
            override fun onSuccessRequestConfiguration(response: ShoppingLiveInitConfigurationResult) {
                // The configuration is stored under the broadcast's liveId; onPageStarted later
                // reads it back into the store.
                ShoppingLiveViewerSdkConfigsManager.setShoppingLiveInitConfigurationResult(requestInfo.liveId, response)
            }

            // the user known, the terms they have agreed to are synced from the server (when due)
            override fun onSuccessRequestUser(response: ShoppingLiveViewerUserResult) {
                when {
                    // Only live and replay models have an agreement helper; on a short clip the
                    // user response needs nothing more here.
                    requestInfo.isLive() -> ViewModelProvider(this@ShoppingLiveViewerFragment)[ShoppingLiveViewerLiveViewModel::class.java].agreementHelper
                    requestInfo.isReplay() -> ViewModelProvider(this@ShoppingLiveViewerFragment)[ShoppingLiveViewerReplayViewModel::class.java].agreementHelper
                    else -> null
                }?.onSuccessRequestUser(TAG)
            }

            override fun afterStartingAction() {
                ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > afterStartingAction > ${requestInfo.viewerInfoString}")
                // The deferred is completed before the page starts, so isReady is already true
                // inside onPageStarted and anything waiting in awaitReady resumes.
                ready.complete(Unit)
                // A page that was paused while its checks ran is not started here; its next
                // onResume sees isReady and starts it then.
                if (isResumed) onPageStarted()
            }

            override fun onNetworkOffBeforeStarting() {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > onNetworkOffBeforeStarting > ${requestInfo.viewerInfoString}")
                // The deferred is not completed here, so the page stays not ready.
                ToastUtils.show(R.string.error_network_disconnected)
            }
        }
        val repository = ShoppingLiveViewerBeforeStartingRepository()
        // The same order as dataStore (replay, then short clip, then live), so the checks match
        // the store's kind.
        beforeStarting = when {
            requestInfo.isReplay() -> ShoppingLiveViewerBeforeStartingReplay(requestInfo, disposables, repository, callback)
            requestInfo.isShortClip() -> ShoppingLiveViewerBeforeStartingShortClip(requestInfo, disposables, repository, callback)
            else -> ShoppingLiveViewerBeforeStartingLive(requestInfo, disposables, repository, callback)
        }.also { it.initStart() }
    }

    /** The selected, ready page: its models get the service's configuration and the signed-in user and start (live info, play info, chat); the pager looks up the pages around it. */
    private fun onPageStarted() {
        // The configuration and the user go into the store before the page is marked selected, so
        // whatever reacts to the selection finds them already there.
        dataStore.updateInitConfigurationResult(ShoppingLiveViewerSdkConfigsManager.getInitConfigurationResult())
        dataStore.updateUserResult(ShoppingLiveViewerSdkConfigsManager.getUserResult())
        dataStore.updateIsPageSelected(true)
        // Runs on every start, so a page selected again is logged again, with reason "selected".
        viewerRequestInfo?.let { requestLcs(it) }
        (parentFragment as? ShoppingLiveViewerPagerFragment)?.onPageStarted(this)
        showSwipeGuideIfNeeded()
    }

    /** The swipe guide over the page, once, on a viewer that swipes; a tap takes it away and lets what waited for it show. */
    private fun showSwipeGuideIfNeeded() {
        // With no view there is nowhere to lay the guide.
        val root = _binding?.root ?: return
        // seen once tapped away; a page resumed while its guide is up lays no second one
        if (ShoppingLiveViewerPreferenceManager.isSwipeGuideShown() || root.findViewById<View>(R.id.ij) != null) return
        // a viewer that does not swipe lays no guide: what waited for it while its configuration was not yet known shows now
        if (!ShoppingLiveViewerSdkUiConfigsManager.isSwipeEnable(viewerRequestInfo?.isShortClip() == true)) return dataStore.updateIsSwipeGuideVisible(false)
        // Inflated with attach set to true, so the guide is added as the root's last child and
        // draws over the page.
        val guide = ShoppingLiveViewerSwipeGuideBinding.inflate(layoutInflater, root, true).root
        // The store is told before the tap listener exists, so what waits for the guide to go
        // stays hidden while it is up.
        dataStore.updateIsSwipeGuideVisible(true)
        guide.setOnClickListener {
            root.removeView(guide)
            // Stored only on a tap. A guide that is never tapped is laid again on a later start,
            // on this page or another.
            ShoppingLiveViewerPreferenceManager.setSwipeGuideShown(true)
            dataStore.updateIsSwipeGuideVisible(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in _binding until onDestroyView, so the observers and inits below can reach the
        // layout.
        val binding = FragmentLiveViewerShoppingBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the base class's argument check fails, the page finishes, and no player, PIP or
        // observer is set up.
        if (finishIfInvalidArguments()) {
            finish()
            return
        }
        val binding = _binding ?: return
        // Tied to viewLifecycleOwner, so the manager lasts only as long as this view.
        val manager = ShoppingLivePrismPlayerManager(viewLifecycleOwner, binding.prismPlayerView, dataStore)
        // a page plays only while it is the pager's resumed (selected) page
        manager.exposureRatio = 1f
        // The player view model receives the player's state, UI and analytics events for every
        // kind of page.
        manager.addEventListener(playerViewModel)
        manager.addUiEventListener(playerViewModel)
        manager.addAnalyticsListener(playerViewModel)
        prismPlayerManager = manager
        viewerRequestInfo?.let { requestInfo ->
            val pip = ShoppingLiveFragmentPipManager(requireActivity(), requestInfo, binding.prismPlayerView, binding.pipShoppingLayout.textView)
            // Each side listens to the other: the player manager hears PIP changes, and the PIP
            // manager hears the player manager.
            pip.pipListeners.add(manager)
            manager.playerManagerListener = pip
            pip.eventListener = playerViewModel
            pipManager = pip
            // a live page plays the broadcast's standby video before it starts
            val standbyManager = if (requestInfo.isLive()) {
                // The standby manager observes the view lifecycle and joins the PIP listeners,
                // like the main player.
                ShoppingLivePrismStandbyPlayerManager(binding.standbyPlayerLayout.root, requestInfo).also {
                    it.addEventListener(playerViewModel.standbyPlayerEventListener)
                    viewLifecycleOwner.lifecycle.addObserver(it)
                    pip.pipListeners.add(it)
                    it.setPlayerManagerListener(pip)
                }
            } else {
                null
            }
            // Replays and short clips pass a null standby manager; startPip and onUserLeaveHint
            // read it back through this controller.
            videoViewController = ShoppingLiveViewerPrismVideoViewController(binding, this, viewLifecycleOwner, manager, pip, standbyManager)
            // Only constructed; this page keeps no reference to it.
            ShoppingLiveViewerLandscapeBgViewController(binding, this, viewLifecycleOwner, requestInfo)
        }

        // The player view model's and the recommend popup's requests are routed on every kind of
        // page, before the kind's own models.
        observeWebViewRequests(playerViewModel, ViewModelProvider(this)[ShoppingLiveViewerRecommendPopupViewModel::class.java])
        // At most one layout stub is inflated; the order of these checks decides the kind.
        if (viewerRequestInfo?.isLive() == true) {
            initLive(binding, manager)
        } else if (viewerRequestInfo?.isReplay() == true) {
            initReplay(binding, manager)
        } else if (viewerRequestInfo?.isShortClip() == true) {
            initShortClip(binding, manager)
        }
        // the recommend popup its model asks for on the first close of a live or replay
        ViewModelProvider(this)[ShoppingLiveViewerRecommendPopupViewModel::class.java].showRecommendPopupEvent.observe(viewLifecycleOwner) { event ->
            event.getContent()?.let { ShoppingLiveViewerRecommendPopupFragment().show(childFragmentManager, ShoppingLiveViewerRecommendPopupFragment.TAG) }
        }
        // back from its overlay PIP window: the page's parts take the window's player in the state it plays
        if (ShoppingLiveViewerOverlayPipBackHelper.isOverlayPipBack(viewerRequestInfo?.viewerId)) {
            // The player that currently holds the focus gives the state; with no focused player,
            // IDLE is passed.
            pipManager?.onBackOverlayPip(PlayerFocus.getFocus()?.player?.state ?: PrismPlayer.State.IDLE)
        }
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onViewCreated > ${viewerRequestInfo?.viewerInfoString}")
    }

    /** The live page: its layout over the player, and the live model's info, status screens and play info. */
    private fun initLive(binding: FragmentLiveViewerShoppingBinding, manager: ShoppingLivePrismPlayerManager) {
        // A ViewStub inflates only once, so the init functions must run once per view.
        val stub = binding.firstViewStub
        stub.layoutResource = R.layout.w1
        val live = LayoutShoppingLiveViewerLiveBinding.bind(stub.inflate())
        liveBinding = live
        val liveViewModel = ViewModelProvider(this)[ShoppingLiveViewerLiveViewModel::class.java]
        initLiveFeatures(live)
        // the chat, the group bar and the watching reward are polled with the broadcast; the live session's updates reach the page's models
        val provider = ViewModelProvider(this)
        val chat = provider[ShoppingLiveViewerLiveChatViewModel::class.java]
        val group = provider[ShoppingLiveViewerGroupLiveViewModel::class.java]
        // The live model's polling results go to these three models.
        liveViewModel.addPollingCallbackListeners(listOf(chat, group, provider[ShoppingLiveViewerLiveWatchingRewardViewModel::class.java]))
        // The live model passes socket messages to each model in this list.
        liveViewModel.setSocketListeners(listOf(chat, group, provider[ShoppingLiveViewerLiveLikeViewModel::class.java],
            provider[ShoppingLiveViewerLiveHeadsUpViewModel::class.java], provider[ShoppingLiveViewerLivePromotionViewModel::class.java]))
        // the live overlay (play button, real time, seek bar, double tap) over the player, built once its layout is inflated
        val overlay = AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding.inflate(layoutInflater, binding.prismPlayerView, true).asyncLayout
        overlay.runWhenReady(InitLivePrismOverlayAction(overlay, this))

        // A null title is shown as empty text.
        liveViewModel.title.observe(viewLifecycleOwner) { title ->
            live.headerBinding.headerPortrait.titleText.text = title.orEmpty()
        }
        // A null count hides the badge; 1234 is put into the format string as "1234".
        liveViewModel.viewerCount.observe(viewLifecycleOwner) { count ->
            live.topBadgeBinding.badgeText.text = count?.let { getString(R.string.shopping_live_viewer_viewer_count, it.toString()) }.orEmpty()
            live.topBadgeBinding.badgeText.isVisible = count != null
        }
        // The standby image is loaded only when the layer turns visible, from the live info held
        // at that moment.
        liveViewModel.isStandbyViewVisible.observe(viewLifecycleOwner) { visible ->
            binding.standbyImageLayout.root.isVisible = visible
            if (visible) {
                binding.standbyImageLayout.image.loadImageUrl(liveViewModel.liveInfoResultValue?.standByImage)
            }
            // The other flag's current value is read, and null counts as false, so the status
            // layer always reflects both flags.
            updateStatusScreen(live, visible, liveViewModel.isFinishViewVisible.value == true)
        }
        liveViewModel.isFinishViewVisible.observe(viewLifecycleOwner) { visible ->
            updateStatusScreen(live, liveViewModel.isStandbyViewVisible.value == true, visible)
            // The PIP manager is told only when the finish view turns on, not when it turns off.
            if (visible) pipManager?.onShowLiveFinishView()
        }
        // Each live status received is forwarded to the PIP manager.
        liveViewModel.liveStatus.observeNonNull(viewLifecycleOwner) { status -> pipManager?.onReceiveLiveStatus(status) }
    }

    /** The live page's features over the player: the chat list and write area, likes and coupons, the product strip, heads-up layers, the group bar, the promotion button, the header's buttons, the tool tips, and the dialogs its models ask for. */
    private fun initLiveFeatures(live: LayoutShoppingLiveViewerLiveBinding) {
        val owner = viewLifecycleOwner
        // Controllers added as lifecycle observers get the view's lifecycle events; the ones only
        // constructed get none from here.
        owner.lifecycle.addObserver(ShoppingLiveViewerLiveChatViewController(live, this, owner))
        owner.lifecycle.addObserver(ShoppingLiveViewerLiveChatWriteViewController(live, this, owner))
        ShoppingLiveViewerLiveUserActionViewController(live, this, owner)
        owner.lifecycle.addObserver(ShoppingLiveViewerLiveBottomProductViewController(live, this, owner))
        ShoppingLiveViewerLiveHeadsUpViewController(live, this, owner)
        val lounge = ViewModelProvider(this)[ShoppingLiveViewerLiveLoungeViewModel::class.java]
        // The channel name is fetched through the lambda each time it is needed, so the banner
        // sees the live info loaded later.
        ShoppingLiveViewerLiveLoungeBannerViewController(live.liveUnderChatBinding.viewStub, lounge, owner) { lounge.liveInfoResultValue?.channelName }
        ShoppingLiveViewerGroupLiveViewController(live, this, owner)
        ShoppingLiveViewerLivePromotionViewController(live, this, owner)
        ShoppingLiveViewerLiveHeaderViewController(live, this, owner)
        ShoppingLiveViewerLiveToolTipViewController(live, this, owner)
        ShoppingLiveViewerLiveDialogHelper(this)
        val provider = ViewModelProvider(this)
        // Each of these models can open web pages, PIP, snack bars or a viewer switch from the
        // live page.
        observeWebViewRequests(
            provider[ShoppingLiveViewerLiveViewModel::class.java], provider[ShoppingLiveViewerLiveChatViewModel::class.java],
            provider[ShoppingLiveViewerLiveProductViewModel::class.java], provider[ShoppingLiveViewerLiveCouponViewModel::class.java],
            provider[ShoppingLiveViewerLiveLoungeViewModel::class.java], provider[ShoppingLiveViewerLiveMoreViewModel::class.java],
            provider[ShoppingLiveViewerLiveHeadsUpViewModel::class.java], provider[ShoppingLiveViewerGroupLiveViewModel::class.java],
            provider[ShoppingLiveViewerLiveAlarmViewModel::class.java],
        )
    }

    /**
     * The replay page: the replay model hands its VOD to the player; the products shown by time and
     * the highlights follow the player, and a chosen highlight (or the link's) seeks it.
     */
    private fun initReplay(binding: FragmentLiveViewerShoppingBinding, manager: ShoppingLivePrismPlayerManager) {
        val stub = binding.firstViewStub
        stub.layoutResource = R.layout.Q1
        // The replay layout is bound from the inflated stub; the stub cannot be inflated again.
        val replay = LayoutShoppingLiveViewerReplayBinding.bind(stub.inflate())
        ShoppingLiveViewerReplayHeaderViewController(replay, this, viewLifecycleOwner)
        ShoppingLiveViewerReplayUserActionViewController(replay, this, viewLifecycleOwner)
        viewLifecycleOwner.lifecycle.addObserver(ShoppingLiveViewerReplayBottomProductViewController(replay, this, viewLifecycleOwner))
        ShoppingLiveViewerReplayPromotionViewController(replay, this, viewLifecycleOwner)
        ShoppingLiveViewerReplayToolTipViewController(replay, this, viewLifecycleOwner)
        ShoppingLiveViewerReplayHeadsUpViewController(replay, this, viewLifecycleOwner)
        ShoppingLiveViewerReplayDialogHelper(this)
        val moreViewModel = ViewModelProvider(this)[ShoppingLiveViewerReplayMoreViewModel::class.java]
        // The tag lookup keeps a second sheet from opening while one is already shown.
        moreViewModel.showMoreDialog.observe(viewLifecycleOwner) { show ->
            if (show && childFragmentManager.findFragmentByTag(ShoppingLiveViewerReplayMoreBottomSheetFragment.TAG) == null) {
                ShoppingLiveViewerReplayMoreBottomSheetFragment().showAsChild(this, manager)
            }
        }
        // Speed, subtitle and resolution picked in the more sheet are applied straight to the
        // player manager.
        moreViewModel.changePlaybackSpeed.observe(viewLifecycleOwner) { speed -> manager.updatePlaybackSpeed(speed) }
        moreViewModel.changeSubTitle.observe(viewLifecycleOwner) { subtitle -> manager.changeSubtitle(subtitle) }
        moreViewModel.changeResolution.observe(viewLifecycleOwner) { resolution -> manager.changeLiveResolution(resolution) }
        val provider = ViewModelProvider(this)
        val replayViewModel = provider[ShoppingLiveViewerReplayViewModel::class.java]
        // The player learns whether the replay's subtitle URL can be used.
        replayViewModel.isSubtitleValid.observe(viewLifecycleOwner) { valid -> manager.setSubTitleUrlValid(valid) }
        // the replay's subtitle view shows the player's cues
        binding.prismPlayerView.attachOverlay(replay.subtitleText)
        val highlightViewModel = provider[ShoppingLiveViewerReplayHighlightViewModel::class.java]
        // The product and highlight models follow player events, and the highlight model also gets
        // UI events, so a chosen highlight can seek.
        manager.addEventListener(provider[ShoppingLiveViewerReplayProductViewModel::class.java])
        manager.addEventListener(highlightViewModel)
        manager.addUiEventListener(highlightViewModel)
        // the replay's chat and notices follow the played position
        val chatViewModel = provider[ShoppingLiveViewerReplayChatViewModel::class.java]
        manager.addEventListener(chatViewModel)
        // The chat model hears player events and also the view's lifecycle, so it can follow both
        // playback and the page's start and stop.
        viewLifecycleOwner.lifecycle.addObserver(chatViewModel)
        viewLifecycleOwner.lifecycle.addObserver(ShoppingLiveViewerReplayChatViewController(replay, this, viewLifecycleOwner))
        // the subtitle reminder and the like animations follow the player and the page's start and stop
        val headsUpViewModel = provider[ShoppingLiveViewerReplayHeadsUpViewModel::class.java]
        manager.addEventListener(headsUpViewModel)
        viewLifecycleOwner.lifecycle.addObserver(headsUpViewModel)
        val likeViewModel = provider[ShoppingLiveViewerReplayLikeViewModel::class.java]
        manager.addEventListener(likeViewModel)
        viewLifecycleOwner.lifecycle.addObserver(likeViewModel)
        // the player's overlay (seek bar, highlights) is inflated in the background into the player view
        val overlay = AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding.inflate(layoutInflater, binding.prismPlayerView, true).asyncLayout
        // The overlay action runs once the background layout is ready, after this function has
        // returned.
        overlay.runWhenReady(InitReplayPrismOverlayAction(overlay, this))
        // The replay overlay's view model is also routed, so its requests open web pages and PIP
        // like the others.
        observeWebViewRequests(
            replayViewModel, provider[ShoppingLiveViewerReplayProductViewModel::class.java],
            provider[ShoppingLiveViewerReplayAlarmViewModel::class.java], provider[ShoppingLiveViewerReplayHeadsUpViewModel::class.java],
            provider[ShoppingLiveViewerReplayPromotionViewModel::class.java], moreViewModel, chatViewModel,
            provider[ShoppingLiveViewerPrismOverlayViewModel::class.java],
        )
    }

    /**
     * The web pages the page's view models ask for: a web modal over the page, a web view, a web
     * view with PIP. Web views wait until the page is ready and for the delay their request gives.
     * Also the in-app PIP, the snack bars and the viewer switches they ask for.
     */
    private fun observeWebViewRequests(vararg viewModels: ShoppingLiveViewerBaseViewModel) {
        val owner = viewLifecycleOwner
        // Every model is observed on the same six events, all bound to the view's lifecycle.
        viewModels.forEach { viewModel ->
            observeNew(viewModel.showModalWebView, owner) { info -> showModalWebView(viewModel, info) }
            // Launched in the view's scope, so a pending delayed web view is cancelled when the
            // view is destroyed.
            observeNew(viewModel.showWebView, owner) { info -> owner.lifecycleScope.launch { showWebViewAfterDelay(info, this@ShoppingLiveViewerFragment) } }
            observeNew(viewModel.showWebViewWithPip, owner, LiveObservers8Pip2(this))
            // the in-app PIP (the replay's PIP button) and the messages (snack bars) they ask for
            observeNew(viewModel.startPip, owner) { owner.lifecycleScope.launch { startPipAfterDelay(0L, this@ShoppingLiveViewerFragment, isResumed) } }
            // Dropped when the page has no view.
            observeNew(viewModel.showSnackBar, owner) { info -> view?.let { ShoppingLiveViewerSnackBarInfo.showSnackBar(info, it) } }
            // Ignored when the page is not inside a root fragment.
            observeNew(viewModel.changeViewer, owner) { info -> findParentFragment<ShoppingLiveViewerRootFragment>()?.changeLive(info) }
        }
    }

    /** Holds the page's web modals: shown as dialogs over the page, so they have no container (id 0). */
    private val modalCallback = object : IShoppingLiveViewerNaverAppModalCallback {
        override val fragmentLayoutId: Int = 0

        // Modals live in the child manager, so they go away with the page.
        override val viewerFragmentManager: FragmentManager
            get() = childFragmentManager
    }

    /**
     * Opens [info] in a web modal over the page. What its page sends through the JS bridge goes to
     * the model that asked: the terms-agreement page's answer runs the action that waited for it.
     * A modal that switches to another broadcast switches the viewer. The host app's requests
     * through the event bus (sign-in page, notice landing) come with no model.
     */
    internal fun showModalWebView(viewModel: ShoppingLiveViewerBaseViewModel?, info: ShoppingLiveViewerModalWebViewRequestInfo) {
        // Each modal gets its own provider, which is passed to the agreement helper so the page's
        // answer can act on it.
        val provider = ShoppingLiveViewerWebViewProviderFactory.getModalWebViewProvider(modalCallback)
        provider.showModalWebView(info, object : ModalWebViewCallBack {
            override fun onReceiveDataFromWeb(json: String) {
                // JSON that fails to parse, or that parses to null, is dropped without a reaction.
                val result = runCatching { Gson().fromJson(json, ShoppingLiveViewerWebDataResult::class.java) }.getOrNull() ?: return
                // Only live and replay models have a helper; a short-clip model or a null model
                // (host requests) sends the answer nowhere.
                val agreementHelper = when (viewModel) {
                    is ShoppingLiveViewerLiveBaseViewModel -> viewModel.agreementHelper
                    is ShoppingLiveViewerReplayBaseViewModel -> viewModel.agreementHelper
                    else -> null
                }
                // The action the request carried runs only through the helper, once it has the
                // answer.
                agreementHelper?.onUpdateAgreements(result, provider, info.linkedAction)
            }

            override fun onChangLive(url: String) {
                // The URL becomes a fresh request info, and the root fragment switches the viewer
                // to it.
                findParentFragment<ShoppingLiveViewerRootFragment>()?.changeLive(ShoppingLiveViewerRequestInfo(url))
            }

            // a product page opened over the viewer has closed, so heads-up layers may show again; on a
            // short clip, the product reward's point and animation wait for the modal to hide
            override fun onWebViewClosed() {
                // The product-detail flag is cleared on every modal close, whatever page the modal
                // showed.
                ShoppingLiveViewerPreferenceManager.setProductDetailOpened(false)
                // On a short clip the rewards model is told that the modal is hiding; other kinds
                // need nothing here.
                if (viewerRequestInfo?.isShortClip() == true) ViewModelProvider(this@ShoppingLiveViewerFragment)[ShoppingLiveViewerShortClipRewardsViewModel::class.java].onWebModalHideStart()
            }
        })
    }

    /** The short-clip page: the clip's video to the player; its products and rewards load with the clip. */
    private fun initShortClip(binding: FragmentLiveViewerShoppingBinding, manager: ShoppingLivePrismPlayerManager) {
        val stub = binding.firstViewStub
        stub.layoutResource = R.layout.Y1
        // The short-clip layout replaces the stub, which is used up.
        val shortClip = LayoutShoppingLiveViewerShortClipBinding.bind(stub.inflate())
        // These controllers hold the page and the binding, and observe nothing on the lifecycle
        // from here.
        ShoppingLiveViewerShortClipViewController(this, shortClip)
        ShoppingLiveViewerShortClipRewardsViewController(this, shortClip)
        ShoppingLiveViewerShortClipHeadsUpViewController(this, shortClip)
        // Only the product controller is added as a lifecycle observer.
        viewLifecycleOwner.lifecycle.addObserver(ShoppingLiveViewerShortClipProductViewController(this, shortClip))
        ShoppingLiveViewerShortClipDialogHelper(this)
        // the clip's lounge banner, in its layout's stub of the live page's lounge-banner id
        ShoppingLiveViewerLiveLoungeBannerViewController(shortClip.wrapShortClipViewCtrClose, ViewModelProvider(this)[ShoppingLiveViewerShortClipLoungeViewModel::class.java],
            viewLifecycleOwner) { ViewModelProvider(this)[ShoppingLiveViewerShortClipViewModel::class.java].channelName.value }
        // the more button opens the clip's more sheet (its player's resolutions)
        shortClip.btnMore.setOnClickListener { viewerRequestInfo?.let { ShoppingLiveViewerShortClipMoreBottomSheetFragment().showAsChild(this, manager, it) } }
        // The main short-clip model is looked up once here and used for both the routing and the
        // player.
        val provider = ViewModelProvider(this)
        val shortClipViewModel = provider[ShoppingLiveViewerShortClipViewModel::class.java]
        observeWebViewRequests(
            provider[ShoppingLiveViewerShortClipProductViewModel::class.java], provider[ShoppingLiveViewerShortClipRewardsViewModel::class.java],
            provider[ShoppingLiveViewerShortClipHeadsUpViewModel::class.java], shortClipViewModel,
            provider[ShoppingLiveViewerShortClipAlarmViewModel::class.java], provider[ShoppingLiveViewerPrismOverlayViewModel::class.java],
        )
        // Every new player info re-initialises the player manager, so a changed clip reloads the
        // video.
        shortClipViewModel.shortClipPlayerInfo.observe(viewLifecycleOwner) { info -> manager.init(info) }
        // the player's overlay (play button, seek bar, remaining time) is inflated in the background into the player view
        val overlay = AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding.inflate(layoutInflater, binding.prismPlayerView, true).asyncLayout
        // The overlay action runs once its layout is ready.
        overlay.runWhenReady(InitShortClipPrismOverlayAction(overlay, this))
    }

    /** Logs the page's view to the LCS collector: its first view, then each time it is selected again. */
    private fun requestLcs(requestInfo: ShoppingLiveViewerRequestInfo) {
        // The flag flips on the first call. The first start logs "first" with getLcsUrl(true);
        // every later start logs "selected" with getLcsUrl(false).
        val isFirst = !isLcsSent
        isLcsSent = true
        val lcsInfo = ShoppingLiveViewerRequestLcsInfo(
            reason = if (isFirst) "first" else "selected",
            url = requestInfo.url,
            referer = null,
            prevUrl = null,
            lcsUrl = requestInfo.getLcsUrl(isFirst),
        )
        // The same info object goes to the helper on success and on failure.
        val helper = ShoppingLiveViewerRequestLcsHelper(TAG, requestInfo)
        // The request is held by lcsRepository, which is disposed in onDestroy.
        lcsRepository.requestLce(requestInfo, isFirst, object : ShoppingLiveViewerSubscriber<Unit?>() {
            override fun onResponse(response: Unit?) = helper.onSuccess(lcsInfo)

            override fun onError(error: RetrofitError) = helper.onFailure(error, lcsInfo)
        })
    }

    /** The status layer says that the broadcast starts soon, or that it has ended. */
    private fun updateStatusScreen(live: LayoutShoppingLiveViewerLiveBinding, isStandby: Boolean, isFinished: Boolean) {
        val status = live.liveStatusBinding
        // The layer shows when either flag is set.
        status.root.isVisible = isStandby || isFinished
        // Finished wins over standby: with both set, the finished text is shown.
        status.firstText.text = when {
            isFinished -> getString(R.string.shopping_live_viewer_status_finished)
            isStandby -> getString(R.string.shopping_live_viewer_status_standby)
            else -> ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the pager's selected page is resumed: it plays, the others stay stopped.
        prismPlayerManager?.exposureRatio = 0f
        // A ready page starts at once. Otherwise the checks begin, and their callback starts the
        // page if it is still resumed then.
        if (isReady) {
            onPageStarted()
        } else {
            viewerRequestInfo?.let { startBeforeStarting(it) }
        }
    }

    override fun onPause() {
        // The ratio and the selected flag are reset before super.onPause.
        prismPlayerManager?.exposureRatio = 1f
        dataStore.updateIsPageSelected(false)
        super.onPause()
    }

    fun stopPlayback() {
        // Delegates to the player manager with false; nothing happens without a view.
        prismPlayerManager?.stopPlayer(false)
    }

    fun onUserLeaveHint() {
        // PIP is tried only when the SDK allows it and either the main or the standby player is
        // alive.
        if (ShoppingLiveViewerSdkUiConfigsManager.isPipEnable() && (playerViewModel.isPlayerAlive() || videoViewController?.standbyPlayerManager?.isPlayerAlive() == true)) {
            startPip(true)
        }
    }

    /** The overlay PIP window when the app may draw over other apps, else the OS picture-in-picture of the viewer's activity (from Android 8). */
    fun startPip(isFromUserLeaveHint: Boolean) {
        val activity = activity ?: return
        // a standby page's overlay PIP takes its standby player, a STANDBY_PLAYER in the back info
        val standby = videoViewController?.standbyPlayerManager?.takeIf { it.isPlayerAlive() }
        // With a live standby player, the back info carries that player's info and the
        // STANDBY_PLAYER type; otherwise info is null and pipViewerId is used as it is.
        val info = standby?.let { pipViewerId?.copy(playerInfo = it.getPlayerInfo(), playerType = ShoppingLiveViewerPlayerType.STANDBY_PLAYER) }
        // When the overlay PIP starts, the OS picture-in-picture is not tried.
        if (pipManager?.startOverlayPip(info ?: pipViewerId, standby?.player ?: prismPlayerManager?.player) == true) return
        // PictureInPictureParams needs API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startPip > isFromUserLeaveHint:$isFromUserLeaveHint")
        // runCatching drops any failure from entering picture-in-picture, so it never reaches the
        // caller.
        runCatching { activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build()) }
    }

    fun showWebViewWithPip(info: ShoppingLiveViewerWebViewRequestInfo) {
        // Goes through the same delayed path as showWebView requests, in the view's scope.
        viewLifecycleOwner.lifecycleScope.launch { showWebViewAfterDelay(info, this@ShoppingLiveViewerFragment) }
    }

    /** A page for a new window opens in the full-screen web view; any other over the pager, in the viewer's root. */
    fun showWebView(info: ShoppingLiveViewerWebViewRequestInfo) {
        // New-window pages go to the web-view provider with the activity context and never reach
        // the root fragment.
        if (info.isNewWindow) {
            ShoppingLiveViewerWebViewProviderFactory.getWebViewProvider().showWebView(requireContext(), info)
            return
        }
        // Ignored when the page is not inside a root fragment.
        findParentFragment<ShoppingLiveViewerRootFragment>()?.showWebViewFragment(info.url)
    }

    /** Shows or takes away the web view the viewer's root shows over the pager (visible again only with a page: [showWebView]). */
    fun setWebViewVisible(visible: Boolean) {
        val root = findParentFragment<ShoppingLiveViewerRootFragment>() ?: return
        // Only hiding acts; true does nothing here, and only an open web view is closed.
        if (!visible && root.isWebViewFragmentShown()) root.closeWebViewFragment()
    }

    override fun onStart() {
        super.onStart()
        // The PIP manager follows the fragment's start and stop.
        pipManager?.onStart()
    }

    @Deprecated("Deprecated in Java")
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // The OS PIP change is forwarded to the PIP manager.
        pipManager?.onOsPipModeChanged(isInPictureInPictureMode)
    }

    override fun onStop() {
        // The PIP manager is stopped before super.onStop.
        pipManager?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // The PIP manager is destroyed first; then every reference bound to the view is cleared,
        // while the view models and the data store stay.
        pipManager?.onDestroy()
        pipManager = null
        videoViewController = null
        prismPlayerManager = null
        liveBinding = null
        overlayController = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The checks are released before the shared disposables are disposed; the LCS requests go
        // with lcsRepository.
        beforeStarting?.release()
        disposables.dispose()
        lcsRepository.dispose()
        super.onDestroy()
    }
}
