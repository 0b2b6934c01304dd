/*
 * Shows and hides the tooltip bubbles on the live viewer screen, driven by
 * ShoppingLiveViewerLiveToolTipViewModel. Construction registers observers on three view-model
 * streams. Each info from bindTooltip is routed by its tooltip type to a bind method, which sets
 * the text and click handling and then toggles visibility with animations launched in the view
 * lifecycle scope. The landscape and related-live tooltips come from view stubs inflated on first
 * use and kept in nullable fields, so their visibility helpers do nothing until inflation has
 * produced a tooltip view.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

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
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAlarmTooltipOnceVisibleChecker
import com.navercorp.android.selective.livecommerceviewer.tools.extension.MoveDirection
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.invisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.moveAndFadeAlternate
import com.navercorp.android.selective.livecommerceviewer.tools.extension.slideWithListeners
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.PointOffset
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.PointPositionInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.ShoppingLiveViewerToolTipView
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveToolTipViewModel
import kotlinx.coroutines.launch

class ShoppingLiveViewerLiveToolTipViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner
) {

    companion object {
        private val TAG = ShoppingLiveViewerLiveToolTipViewController::class.java.simpleName
    }


    /**
     * Resolved lazily from the store owner on first access, which happens during init. It is the
     * same instance any other holder of that owner receives.
     */
    private val liveToolTipViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveToolTipViewModel::class.java]
    }

    /**
     * Read through a getter, so every launch uses the current owner's lifecycle scope and its
     * coroutines are cancelled with that lifecycle.
     */
    private val viewLifeCycleScope get() = viewLifecycleOwner.lifecycleScope


    /**
     * The three fixed tooltips already exist in the live layout binding; lazy only defers reading
     * the binding field.
     */
    private val viewRecommendTip by lazy {
        binding.thirdToolTipView
    }
    private val rebateTip by lazy {
        binding.firstToolTipView
    }
    private val viewAlarmTip by lazy {
        binding.secondToolTipView
    }


    /**
     * Root of the inflated landscape stub. Null means the stub has not been inflated yet, which is
     * how bindLandscapeTooltip inflates it only once.
     */
    private var layoutLandscapeToolTip: View? = null

    private var viewLandscapeTip: ShoppingLiveViewerToolTipView? = null

    /**
     * Set only when the inflated stub root is a ShoppingLiveViewerToolTipView. While it stays
     * null, each related-live bind tries to inflate again.
     */
    private var relatedLiveTip: ShoppingLiveViewerToolTipView? = null

    /**
     * Observer 초기화 및 등록
     */
    private fun initObservers() = with(liveToolTipViewModel) {
        // hideCurrentTooltip clears the alarm, rebate, landscape and related-live tooltips. The
        // recommend tooltip is hidden only by its own stream, and that hide does not report back
        // to the view model.
        observe(bindTooltip, viewLifecycleOwner, ::bindTooltipInfo)

        observe(hideCurrentTooltip, viewLifecycleOwner) {
            notifyTooltipGoneAll()
        }

        observe(hideRecommendToolTip, viewLifecycleOwner) {
            setRecommendToolTipVisibility(false)
        }
    }

    init {
        initObservers()
    }

    /**
     * Reached from hideTooltip whenever a visible tooltip is hidden with triggerVisibilityChange
     * set.
     */
    private fun hideCurrentTooltip() {
        liveToolTipViewModel.updateCurrentTooltipShowing(false)
    }

    private fun setAlarmToolTipVisibility(isVisible: Boolean, isAutoHide: Boolean) {
        if (isVisible) {
            // The slide is skipped only for a show that is not auto-hide after the view model
            // reports the alarm animation already ran for this live. Example: isAutoHide false
            // with the flag true gives a plain visible(). isAutoHide true always slides, after a
            // 300 ms delay.
            val skipAnimation = !isAutoHide && liveToolTipViewModel.isVisibleAlarmToolTipAnimEachLiveOnce
            if (skipAnimation) {
                // 이미 애니메이션을 보여준 경우 바로 노출
                viewAlarmTip.visible()
                return
            }

            viewLifeCycleScope.launch {
                // Marks the enter animation as shown before the slide starts.
                liveToolTipViewModel.updateShowEnterAnimation(true)
                viewAlarmTip.slideWithListeners(
                    MoveDirection.BOTTOM,
                    delay = if (isAutoHide) 300L else 0L,
                    onVisibleListener = {
                        viewAlarmTip.visible()
                    },
                    onInvisibleListener = {
                        if (isAutoHide && viewAlarmTip.isVisible) {
                            // An auto-hide tooltip that is still visible when the slide ends its
                            // hide phase is hidden here. That ends in hideTooltip and notifies the
                            // view model.
                            setAlarmToolTipVisibility(false, false)
                        }
                    }
                )
            }
        } else {
            viewAlarmTip.hideTooltip()
        }
    }

    private fun setLandscapeToolTipVisibility(show: Boolean) {

        // Does nothing until bindLandscapeTooltip has inflated the stub and found the tooltip
        // view.
        viewLandscapeTip?.run {
            if (show) {
                showTooltipIfNeeded(this)
            } else {
                hideTooltip()
            }
        }
    }

    private fun setRebateToolTipVisibility(show: Boolean) {
        if (show) {
            showTooltipIfNeeded(rebateTip)
        } else {
            rebateTip.hideTooltip()
        }
    }

    private fun setRecommendToolTipVisibility(show: Boolean) {
        if (show) {
            showTooltipIfNeeded(viewRecommendTip)
        } else {
            // Passing false keeps the view model's current-tooltip state untouched, unlike the
            // other hide paths.
            viewRecommendTip.hideTooltip(false)
        }
    }

    private fun setRelatedLiveToolTipVisibility(isVisible: Boolean, autoHide: Boolean) {
        relatedLiveTip?.run {
            if (isVisible.not()) {
                hideTooltip()
                return
            }

            // When true, the slide is skipped: a show that is not auto-hide, after this tooltip
            // was already shown for the live, just becomes visible.
            val isAllowAnimationState = !autoHide && liveToolTipViewModel.isVisibleRelatedLiveToolTipEachLiveOnce

            if (isAllowAnimationState) {
                visible()
            } else {
                // Slides from the left. With autoHide it waits 300 ms and hides the tooltip on the
                // invisible callback if it is still visible.
                slideWithListeners(
                    MoveDirection.LEFT,
                    delay = if (autoHide) 300L else 0L,
                    onVisibleListener = {
                        visible()
                    },
                    onInvisibleListener = {
                        if (autoHide && this@run.isVisible) {
                            hideTooltip()
                        }
                    },
                )
            }
        }
    }

    /**
     * Shows and hides in one animation. The view becomes visible when the animation starts and is
     * hidden when it ends, which also notifies the view model, so the rebate, landscape and
     * recommend tooltips disappear on their own.
     */
    private fun showTooltipIfNeeded(view: View) {
        viewLifeCycleScope.launch {
            view.moveAndFadeAlternate(
                MoveDirection.TOP,
                animStartAction = {
                    view.visible()
                },
                animEndAction = {
                    view.hideTooltip()
                },
            )
        }
    }

    /**
     * 알람 툴팁 바인드
     */
    private fun bindTooltipInfoAlarm(info: ShoppingLiveViewerToolTipInfo) {
        val visible = info.visible
        val clickHide = info.isClickHide
        val autoHide = info.autoHide
        // The listener is set before the message check, so the click-to-hide flag from the latest
        // info applies even when this bind hides the tooltip.
        viewAlarmTip.setOnClickListener {
            if (clickHide) {
                setAlarmToolTipVisibility(false, autoHide)
            }
        }
        val message = info.message
        // A null or empty message, or visible false, hides the tooltip instead of showing it.
        if (message.isNullOrEmpty() || visible.not()) {
            setAlarmToolTipVisibility(false, autoHide)
            return
        }
        viewAlarmTip.setToolTipText(message)
        setAlarmToolTipVisibility(visible, autoHide)
        // visible is always true here because of the early return above.
        ShoppingLiveViewerAlarmTooltipOnceVisibleChecker.markVisible(visible)
    }


    private fun bindLandscapeTooltip(info: ShoppingLiveViewerToolTipInfo) {
        // The stub is inflated on the first bind only, since a ViewStub can be inflated just once.
        if (layoutLandscapeToolTip == null) {
            layoutLandscapeToolTip = binding.headerBinding.headerPortrait.viewStubLandscapeTip.inflate()
            viewLandscapeTip = layoutLandscapeToolTip?.findViewById(R.id.jj)
                ?: return
        }
        viewLandscapeTip?.run {
            val message = info.message
            if (message.isNullOrBlank()) return
            setOnClickListener {
                setLandscapeToolTipVisibility(false)
            }
            setToolTipText(message)
            // Without picture-in-picture, the pointer is centered on top, and the layout's top and
            // bottom are constrained to the same view.
            if (!ShoppingLiveViewerSdkUiConfigsManager.isPipEnable()) {
                setPointPositionInfo(PointPositionInfo.Top(PointOffset.CENTER))
                layoutLandscapeToolTip?.run {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToBottom = R.id.d6
                        topToTop = bottomToBottom
                    }
                }
            }

            setLandscapeToolTipVisibility(true)
        }
    }

    private fun bindRebateTooltip(info: ShoppingLiveViewerToolTipInfo) {
        val visible = info.visible
        val clickHide = info.isClickHide
        // The pointer sits at the end with an 89 dp offset, converted to pixels; it is reapplied
        // on every bind.
        rebateTip.setPointPositionInfo(PointPositionInfo.Top(PointOffset.END, 89.dpToPx()))
        rebateTip.setOnClickListener {
            if (clickHide) {
                setRebateToolTipVisibility(false)
            }
        }
        val message = info.message
        // Same rule as the alarm tooltip: a missing message or visible false hides it.
        if (message.isNullOrEmpty() || !visible) {
            setRebateToolTipVisibility(false)
            return
        }
        rebateTip.setToolTipText(message)
        setRebateToolTipVisibility(true)
    }

    private fun bindRecommendToolTip(info: ShoppingLiveViewerToolTipInfo) {
        viewRecommendTip.run {
            setOnClickListener {
                setRecommendToolTipVisibility(false)
            }
            info.message?.let {
                setToolTipText(it)
            }

            setTargetView(binding.headerBinding.headerPortrait.ivRecommend, 4.dpToPx())
            // Hiding first clears any running animation without notifying the view model, so the
            // show restarts from the beginning.
            setRecommendToolTipVisibility(false)
            setRecommendToolTipVisibility(true)
        }
    }

    private fun bindRelatedLiveTooltip(info: ShoppingLiveViewerToolTipInfo) {
        val isVisible = info.visible
        val clickHide = info.isClickHide
        val autoHide = info.autoHide
        val isLandscape = info.isLandscape
        if (relatedLiveTip == null) {
            // The stub is chosen by orientation. Any inflation error, including a second inflate
            // of a stub already used, is caught and logged instead of thrown.
            runCatching {
                if (isLandscape) {
                    LayoutShoppingLiveViewerHeaderLandscapeBinding
                        .bind(binding.root)
                        .root
                        .findViewById<ViewStub>(R.id.Zi)
                        .inflate()
                } else {
                    binding.headerBinding.headerPortrait.viewStubRelatedLiveTip.inflate()
                }
            }.onSuccess {
                // If the inflated root is not a tooltip view, the field stays null and nothing is
                // shown.
                relatedLiveTip = it as? ShoppingLiveViewerToolTipView
            }.onFailure { throwable ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > bindRelatedLiveTooltip > info=$info, errorMessage=${throwable.message}", throwable)
            }
        }

        // A null or empty message falls through to the elvis branch and hides the tooltip. That
        // branch also runs when relatedLiveTip is null, where it does nothing.
        info.message
            .takeIf { it.isNullOrEmpty().not() }
            ?.let { message ->
                relatedLiveTip?.run {
                    setToolTipText(message)
                    setOnClickListener {
                        if (clickHide) {
                            setRelatedLiveToolTipVisibility(false, autoHide)
                        }
                    }
                    if (isVisible) {
                        setRelatedLiveToolTipVisibility(true, autoHide)
                    } else {
                        setRelatedLiveToolTipVisibility(false, autoHide)
                    }
                }
            }
            ?: run {
                setRelatedLiveToolTipVisibility(false, autoHide)
            }
    }

    /**
     * Acts only on a visible view: it cancels any running animation, makes the view invisible so
     * it keeps its layout space, and by default tells the view model. An already hidden view
     * returns with no view-model update.
     */
    private fun View.hideTooltip(triggerVisibilityChange: Boolean = true) {
        if (!isVisible) {
            return
        }
        if (animation != null) {
            clearAnimation()
        }

        invisible()
        if (triggerVisibilityChange) {
            hideCurrentTooltip()
        }
    }

    /**
     * The recommend tooltip is left out here; it is hidden through its own stream.
     */
    private fun notifyTooltipGoneAll() {
        setAlarmToolTipVisibility(false, false)
        setRebateToolTipVisibility(false)
        setLandscapeToolTipVisibility(false)
        setRelatedLiveToolTipVisibility(false, false)
    }

    /**
     * REBATE_ONLY_LIVE and REBATE_KING share the rebate tooltip; any other type is ignored.
     */
    private fun bindTooltipInfo(info: ShoppingLiveViewerToolTipInfo) {
        when (info.tooltipType) {
            ShoppingLiveViewerToolTipType.ALARM -> bindTooltipInfoAlarm(info)
            ShoppingLiveViewerToolTipType.REBATE_ONLY_LIVE,
            ShoppingLiveViewerToolTipType.REBATE_KING,
            -> bindRebateTooltip(info)

            ShoppingLiveViewerToolTipType.LANDSCAPE -> bindLandscapeTooltip(info)
            ShoppingLiveViewerToolTipType.RELATED_LIVE -> bindRelatedLiveTooltip(info)
            ShoppingLiveViewerToolTipType.RECOMMEND -> bindRecommendToolTip(info)
            else -> {}
        }
    }
}
