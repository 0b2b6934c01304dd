/*
 * Drives the replay screen's tooltips (alarm, landscape, related-live and recommend) from a shared
 * view model. Construction subscribes to two view model streams. Each tooltip info is routed by
 * its type to a bind routine that sets text, click handling and position, then shows or hides that
 * view. The hide signal hides the alarm, landscape and related-live tips. Landscape and
 * related-live views come from view stubs inflated on first use and kept in nullable fields, while
 * the alarm and recommend views are taken lazily from the binding.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerToolTipInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerToolTipType
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerHeaderLandscapeBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAlarmTooltipOnceVisibleChecker
import com.navercorp.android.selective.livecommerceviewer.tools.extension.MoveDirection
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.invisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.slideWithListeners
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.PointOffset
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.PointPositionInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.ShoppingLiveViewerToolTipView
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayToolTipViewModel
import kotlinx.coroutines.launch

class ShoppingLiveViewerReplayToolTipViewController(
    private val binding: LayoutShoppingLiveViewerReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner
) {

    /**
     * Resolved lazily, but init calls initObservers, so the view model is obtained as soon as the
     * controller is constructed.
     */
    private val replayToolTipViewModel: ShoppingLiveViewerReplayToolTipViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayToolTipViewModel::class.java]
    }

    private val viewRecommendTip: ShoppingLiveViewerToolTipView by lazy { binding.recommendTooltipView }
    private val viewAlarmTip: ShoppingLiveViewerToolTipView by lazy { binding.alarmTooltipView }
    /**
     * Stays null until bindRelatedLiveTooltip inflates its stub; the visibility setter returns
     * early while it is null.
     */
    private var viewRelatedLiveTip: ShoppingLiveViewerToolTipView? = null
    /**
     * Set once the landscape stub is inflated, so the stub is never inflated twice.
     */
    private var layoutLandscapeToolTip: View? = null
    private var viewLandscapeTip: ShoppingLiveViewerToolTipView? = null

    /**
     * A getter, so each launch uses the lifecycle owner's current scope.
     */
    private val viewLifeCycleScope get() = viewLifecycleOwner.lifecycleScope

    init {
        initObservers()
    }

    private fun notifyTooltipGone() {
        replayToolTipViewModel.updateCurrentTooltipShowing(false)
    }

    /**
     * When autoHide is set, or the tip has not yet animated for this live, it slides up from the
     * bottom after a 300 ms delay (0 ms without autoHide) inside a lifecycle coroutine. Otherwise
     * it simply becomes visible. Hiding goes through hideTooltipIfNeeded, which notifies the view
     * model.
     */
    private fun setAlarmToolTipVisibility(isVisible: Boolean, autoHide: Boolean) {
        if (isVisible) {
            if (autoHide || !replayToolTipViewModel.isVisibleAlarmToolTipAnimEachLiveOnce) {
                viewLifeCycleScope.launch {
                    replayToolTipViewModel.updateShowEnterAnimation(true)
                    viewAlarmTip.slideWithListeners(
                        moveDirection = MoveDirection.BOTTOM,
                        delay = if (autoHide) 300L else 0L,
                        onVisibleListener = { viewAlarmTip.visible() },
                        onInvisibleListener = {
                            if (autoHide && viewAlarmTip.isVisible) {
                                // When the auto-hide slide ends with the tip still showing, this
                                // recursive call hides it and reports the tooltip gone.
                                setAlarmToolTipVisibility(false, false)
                            }
                        }
                    )
                }
            } else {
                viewAlarmTip.visible()
            }
        } else {
            viewAlarmTip.hideTooltipIfNeeded()
        }
    }

    private fun setLandscapeToolTipVisibility(isVisible: Boolean) {
        // Nothing to show or hide until bindLandscapeTooltip has inflated the tip.
        val landscapeToolTip = viewLandscapeTip ?: return

        if (isVisible) {
            showTooltipIfNeeded(landscapeToolTip)
        } else {
            landscapeToolTip.hideTooltipIfNeeded()
        }
    }

    private fun setRecommendToolTipVisibility(isVisible: Boolean) {
        if (isVisible) {
            showTooltipIfNeeded(viewRecommendTip)
        } else {
            // Passes false so hiding does not notify the view model. bindRecommendToolTip hides
            // and then re-shows, so a notification there would report a tooltip gone while one is
            // being shown.
            viewRecommendTip.hideTooltipIfNeeded(false)
        }
    }

    /**
     * Same pattern as the alarm tip, but it slides from the left without a coroutine, and the
     * auto-hide end hides the tip directly instead of recursing.
     */
    private fun setRelatedLiveToolTipVisibility(isVisible: Boolean, autoHide: Boolean) {
        val relatedLiveTip = viewRelatedLiveTip ?: return
        if (isVisible) {
            if (autoHide || !replayToolTipViewModel.isVisibleRelatedLiveToolTipEachLiveOnce) {
                relatedLiveTip.slideWithListeners(
                    moveDirection = MoveDirection.LEFT,
                    delay = if (autoHide) 300L else 0L,
                    onVisibleListener = { relatedLiveTip.visible() },
                    onInvisibleListener = {
                        if (autoHide && relatedLiveTip.isVisible) {
                            relatedLiveTip.hideTooltipIfNeeded()
                        }
                    }
                )
            }
            else {
                relatedLiveTip.visible()
            }
        } else {
            relatedLiveTip.hideTooltipIfNeeded()
        }
    }

    /**
     * Top slide with no delay. When the slide reports invisible, the tip is hidden through the
     * extension, which also notifies the view model.
     */
    private fun showTooltipIfNeeded(view: View) {
        viewLifeCycleScope.launch {
            view.slideWithListeners(
                moveDirection = MoveDirection.TOP,
                onVisibleListener = {
                    view.visible()
                },
                onInvisibleListener = {
                    view.hideTooltipIfNeeded()
                }
            )
        }
    }

    /**
     * Any other tooltip type is ignored.
     */
    private fun bindTooltipInfo(info: ShoppingLiveViewerToolTipInfo) {
        when (info.tooltipType) {
            ShoppingLiveViewerToolTipType.ALARM -> bindAlarmTooltip(info)
            ShoppingLiveViewerToolTipType.LANDSCAPE -> bindLandscapeTooltip(info)
            ShoppingLiveViewerToolTipType.RELATED_LIVE -> bindRelatedLiveTooltip(info)
            ShoppingLiveViewerToolTipType.RECOMMEND -> bindRecommendToolTip(info)
            else -> { }
        }
    }

    /**
     * The click listener is attached before the early returns, so a hidden or empty info still
     * refreshes the clickHide/autoHide values used on click.
     */
    private fun bindAlarmTooltip(info: ShoppingLiveViewerToolTipInfo) {
        val isVisible = info.visible
        val clickHide = info.isClickHide
        val autoHide = info.autoHide

        viewAlarmTip.setOnClickListener {
            onAlarmTooltipClick(clickHide, autoHide, it)
        }

        if (!isVisible) {
            setAlarmToolTipVisibility(false, autoHide)
            return
        }

        val message = info.message
        // A null or empty message hides the tip instead of showing blank text.
        if (message.isNullOrEmpty()) {
            setAlarmToolTipVisibility(false, autoHide)
            return
        }

        viewAlarmTip.setToolTipText(message)
        setAlarmToolTipVisibility(true, autoHide)
        // The alarm tooltip is recorded as shown only after it actually becomes visible.
        ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.markVisible(true)
    }

    /**
     * Clicks hide the tip only when the info allowed click-to-hide.
     */
    private fun onAlarmTooltipClick(clickHide: Boolean, autoHide: Boolean, view: View) {
        if (clickHide) {
            setAlarmToolTipVisibility(false, autoHide)
        }
    }

    /**
     * The stub is inflated only on the first call. If the inflated layout lacks viewLandscapeTip,
     * the layout stays cached and every later call returns at the next null check.
     */
    private fun bindLandscapeTooltip(info: ShoppingLiveViewerToolTipInfo) {
        if (layoutLandscapeToolTip == null) {
            layoutLandscapeToolTip = binding.layoutHeader.headerPortrait.viewStubLandscapeTip.inflate()
            viewLandscapeTip = layoutLandscapeToolTip?.findViewById(R.id.viewLandscapeTip) ?: return
        }

        val landscapeToolTip = viewLandscapeTip ?: return

        // A blank message leaves the tip in whatever state it already had.
        if (info.message.isNullOrBlank()) return

        landscapeToolTip.setOnClickListener {
            onLandscapeTooltipClick(it)
        }
        landscapeToolTip.setToolTipText(info.message)

        // 라이브 PIP 기능이 비활성화 되어있다면, LandscapeTooltip 을 키보드 CL 영역에 맞춰 위치하도록 함
        if (ShoppingLiveViewerSdkUiConfigsManager.isPipEnable().not()) {
            landscapeToolTip.setPointPositionInfo(
                pointWhere = PointPositionInfo.Top(
                    pointOffset = PointOffset.CENTER
                )
            )

            // Constraining both top and bottom to clKeyboard centres the tip vertically on it.
            // Reassigning layoutParams applies the change.
            layoutLandscapeToolTip?.let {
                with(it.layoutParams as ConstraintLayout.LayoutParams) {
                    topToTop = R.id.clKeyboard
                    bottomToBottom = R.id.clKeyboard
                    it.layoutParams = this
                }
            }
        }

        setLandscapeToolTipVisibility(true)
    }

    private fun onLandscapeTooltipClick(view: View) {
        setLandscapeToolTipVisibility(false)
    }

    /**
     * A null message keeps the previously set text. The tip points at the recommend icon with a 4
     * dp gap.
     */
    private fun bindRecommendToolTip(info: ShoppingLiveViewerToolTipInfo) {
        viewRecommendTip.run {
            setOnClickListener {
                onRecommendTooltipClick(it)
            }
            info.message?.let {
                setToolTipText(it)
            }
            setTargetView(
                binding.layoutHeader.headerPortrait.ivRecommend,
                4.dpToPx()
            )
            // Hiding first, without notifying, clears any running animation so the slide restarts
            // from the beginning.
            setRecommendToolTipVisibility(false)
            setRecommendToolTipVisibility(true)
        }
    }

    private fun onRecommendTooltipClick(view: View) {
        setRecommendToolTipVisibility(false)
    }

    private fun bindRelatedLiveTooltip(info: ShoppingLiveViewerToolTipInfo) {
        val isVisible = info.visible
        val clickHide = info.isClickHide
        val autoHide = info.autoHide
        val landscape = info.isLandscape

        // Inflates from the landscape header bound to the root or from the portrait header,
        // depending on the info. The inflated view is kept only if it is a tooltip view. A failure
        // is logged and leaves the field null, so the next call tries again.
        if (viewRelatedLiveTip == null) {
            runCatching {
                if (landscape) {
                    val landscapeHeaderBinding = LayoutShoppingLiveViewerHeaderLandscapeBinding.bind(binding.root)
                    landscapeHeaderBinding.root.findViewById<ViewStub>(R.id.viewStubRelatedLiveTip).inflate()
                } else {
                    binding.layoutHeader.headerPortrait.viewStubRelatedLiveTip.inflate()
                }
            }.fold(
                onSuccess = {
                    viewRelatedLiveTip = it as? ShoppingLiveViewerToolTipView
                }, onFailure = {
                    ShoppingLiveViewerLogger.eWithNelo(
                        TAG,
                        "$TAG > bindRelatedLiveTooltip > info=$info, errorMessage=${it.message}",
                        it
                    )
                    viewRelatedLiveTip = null
                }
            )
        }

        // Nothing can be shown without an inflated tip.
        if (viewRelatedLiveTip == null) return

        val message = info.message
        if (message.isNullOrEmpty()) {
            setRelatedLiveToolTipVisibility(false, autoHide)
            return
        }

        // Text and click listener are applied before the visibility check, so a hidden info still
        // updates them.
        viewRelatedLiveTip?.setToolTipText(message)
        viewRelatedLiveTip?.setOnClickListener {
            onRelatedLiveTooltipClick(clickHide, autoHide, it)
        }

        if (!isVisible) {
            setRelatedLiveToolTipVisibility(false, autoHide)
            return
        }

        setRelatedLiveToolTipVisibility(true, autoHide)
    }

    private fun onRelatedLiveTooltipClick(clickHide: Boolean, autoHide: Boolean, view: View) {
        if (clickHide) {
            setRelatedLiveToolTipVisibility(false, autoHide)
        }
    }

    /**
     * The recommend tip is not covered by this hide path.
     */
    private fun hideCurrentTooltip() {
        setAlarmToolTipVisibility(false, autoHide = false)
        setLandscapeToolTipVisibility(false)
        setRelatedLiveToolTipVisibility(false, autoHide = false)
    }

    /**
     * ### [View.hideTooltipIfNeeded]
     * - Tooltip 이 보여지고 있을 때만 숨기고, isNotify 값에 따라 Tooltip 이 사라졌음을 ViewModel 에 알림.
     *
     * @param isNotify Tooltip 이 사라졌음을 알릴지 여부
     */
    private fun View.hideTooltipIfNeeded(isNotify: Boolean = true) {
        // An already hidden tip returns here, so no duplicate gone notification is sent.
        if (!this.isVisible) {
            return
        }
        // Stops a running slide so it cannot make the view visible again after hiding.
        if (animation != null) {
            clearAnimation()
        }

        invisible()

        if (isNotify) {
            notifyTooltipGone()
        }
    }

    private fun initObservers() {
        with(replayToolTipViewModel) {
            // Every emitted info is routed by type. Repeated infos re-run binding, which restarts
            // the slide animations.
            observe(bindTooltip, viewLifecycleOwner) { info ->
                bindTooltipInfo(info)
            }

            observe(hideCurrentTooltip, viewLifecycleOwner) {
                hideCurrentTooltip()
            }
        }
    }

    companion object {
        /**
         * Prefixes the related-live inflation error log.
         */
        private val TAG = ShoppingLiveViewerReplayToolTipViewController::class.java.simpleName
    }
}
