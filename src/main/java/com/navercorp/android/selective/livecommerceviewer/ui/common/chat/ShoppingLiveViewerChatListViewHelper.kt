/*
 * Drives the live-commerce chat area: the chat RecyclerView, the fixed notice banner, the
 * recent-chat button and a separate shadow view, and reports user and scroll events back through
 * Listener. initRvChat wires the adapter, a stack-from-end layout manager, a scroll listener and
 * two view-tree detectors, and onDestroy unregisters the adapter observer it added. A touch that
 * starts on the list arms a flag, and the next idle scroll state reports whether the list rests on
 * its last item. Folding fades the upper half's items in a stagger and then collapses the list to
 * height 0, while unfolding restores a fraction of rvChatMaxHeight, which a pre-draw detector
 * enforces and which is recomputed per orientation.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveChatBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getGlobalVisibleRect
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString2
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTouched
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isVerticalScrollable
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintPercentWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHeight
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AnimUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.LayoutUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerChatAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no view state of its own beyond the touch flags, scroll speed and max height; everything
 * else is read from the binding, and decisions that depend on screen state (folded, notice
 * present) are asked of the listener.
 */
internal class ShoppingLiveViewerChatListViewHelper(
    private val binding: LayoutShoppingLiveChatBinding,
    private val shadowChat: View,
    private val viewLifecycleScope: LifecycleCoroutineScope,
    internal val listener: Listener
) {
    internal val rvChat by lazy { binding.chatRecycler }

    private val layoutChat by lazy { binding.root }

    private val ivRecentChat by lazy { binding.rightImage }

    private val layoutFixedNotice by lazy { binding.contentLayout }
    internal val tvFixedNotice by lazy { binding.chatText }

    /**
     * Created lazily, so the first access (normally initRvChat) builds it; a click on a chat row
     * reports whether the list can currently scroll vertically.
     */
    val chatAdapter by lazy {
        ShoppingLiveViewerChatAdapter {
            listener.onClickChatList(rvChat.isVerticalScrollable())
        }
    }
    /**
     * Only insertions are forwarded, with the number of rows added, so the listener can decide how
     * to scroll; removals and changes are ignored.
     */
    private val chatAdapterObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                listener.onChatItemsInserted(itemCount)
            }
        }
    }

    /**
     * Runs after every global layout of the tree, so the fading edge follows both content height
     * and the folded state without extra calls.
     */
    private val fadingEdgeDetector by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            setVerticalFadingEdge(listener.isChatListFolded())
        }
    }

    // Keeps the chat list from growing beyond the current maximum height.
    private val rvChatMaxHeightDetector by lazy {
        object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Clamping happens before the frame is drawn; returning true lets that frame
                // proceed with the old height while the new one is applied.
                if (rvChat.height > rvChatMaxHeight) {
                    setRvChatHeight(rvChatMaxHeight, false)
                }
                return true
            }
        }
    }

    /**
     * Set on ACTION_DOWN only when the touch lands inside rvChat, so an ACTION_UP elsewhere in the
     * gesture is matched to where it began.
     */
    private var isChatTouched = false
    /**
     * Armed on touch up and consumed by the next transition to SCROLL_STATE_IDLE, which then
     * reports the bottom check exactly once.
     */
    private var isCheckChatOnBottom = false

    /**
     * Read by the smooth scroller built in initRvChat; smoothScrollToMostBottom rewrites it before
     * each bottom scroll.
     */
    internal var smoothScrollVelocityFactor: Float = SMOOTH_SCROLL_VELOCITY_FACTOR
    /**
     * Starts at the portrait value and is replaced on each configuration change; unFoldChatList
     * scales it and the pre-draw detector clamps to it.
     */
    internal var rvChatMaxHeight = CHAT_MAX_HEIGHT_PORTRAIT_PX

    /**
     * Uses the last completely visible row, so a row cut off at the bottom edge counts as not at
     * the bottom; with an empty adapter both sides are -1 (NO_POSITION) and the result is true.
     */
    private val isChatOnBottom: Boolean
        get() {
            val lastVisibleItem = (rvChat.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()
            val lastItem = chatAdapter.itemCount - 1
            return lastVisibleItem != null && lastVisibleItem == lastItem
        }

    /**
     * Callbacks this helper raises; only onStartShowFixedNotice and onFinishShowFixedNotice have
     * empty defaults, so every other member must be implemented.
     */
    interface Listener {
        fun hasFixedNotice(): Boolean
        fun isChatListFolded(): Boolean

        fun onClickChatList(isChatScrollable: Boolean)
        fun onClickRecentChat()

        fun onStartShowFixedNotice() {}
        fun onFinishShowFixedNotice() {}

        fun onTouchDownChat()
        fun onTouchUpChat()

        fun onCheckIsChatOnBottomFinished(isChatOnBottom: Boolean)
        fun onChatScrolledUp()
        fun onChatListScrolledToMostBottom()
        fun onChatItemsInserted(increasedCount: Int)
    }

    /**
     * Resetting the height to WRAP_CONTENT lets the list grow again when the new maximum is
     * larger; the re-added pre-draw detector then clamps it to the new value.
     */
    fun onConfigurationChanged(isLandscape: Boolean) {
        val context = rvChat.context
        rvChatMaxHeight = getChatMaxHeight(isLandscape, context)
        addRvChatMaxHeightDetector(true)
    }

    /**
     * Detectors and attach listeners are not touched here; they are removed when rvChat detaches
     * from the window.
     */
    fun onDestroy() {
        chatAdapter.unregisterAdapterDataObserver(chatAdapterObserver)
    }

    /**
     * Suppressing layout freezes the list while a scale gesture runs, so items are not re-laid out
     * mid-gesture; onScaleEnd must follow or the list stays frozen.
     */
    fun onScaleBegin() {
        suppressChat(true)
    }

    fun onScaleEnd() {
        suppressChat(false)
    }

    /**
     * Expects the raw event stream of the container; coordinates are tested against rvChat's
     * bounds, and moves and cancels are ignored.
     */
    fun onTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isChatTouched = isChatTouched(event)

                if (isChatTouched) {
                    listener.onTouchDownChat()
                }
            }

            // After the user lets go, the list may still be flinging, so the bottom check waits
            // for the scroll listener to see the idle state.
            MotionEvent.ACTION_UP -> {
                if (isChatTouched) {
                    listener.onTouchUpChat()
                    isChatTouched = false
                    isCheckChatOnBottom = true
                }
            }

            else -> {}
        }
    }

    /**
     * Applies the chat width ratio of the given orientation to the chat list and the fixed notice.
     */
    fun onRotation(isLandscape: Boolean) {
        rvChat.setConstraintPercentWidth(
            if (isLandscape) CHAT_WIDTH_RATIO_LANDSCAPE else CHAT_WIDTH_RATIO_PORTRAIT
        )

        layoutFixedNotice.setConstraintPercentWidth(
            if (isLandscape) CHAT_WIDTH_RATIO_LANDSCAPE else CHAT_WIDTH_RATIO_PORTRAIT
        )

        // Refreshing the adapter lets rows re-measure for the new width ratio.
        chatAdapter.refresh()
    }

    /**
     * heightFactor only matters when unfolding; e.g. a factor of 0.5 with a max of 400px gives a
     * 200px list.
     */
    fun foldOrUnfoldChatList(isFolded: Boolean, heightFactor: Float) {
        if (isFolded) {
            // Start folding animation.
            foldChatList()
        } else {
            // Restore the chat height by the given factor.
            unFoldChatList(heightFactor)
        }
    }

    /**
     * Without a LinearLayoutManager or any visible row the method returns early, so the list keeps
     * its height and the shadow stays as it is.
     */
    private fun foldChatList() {
        val chatLayoutManager = rvChat.layoutManager as? LinearLayoutManager ?: return
        val firstChatItemPosition = chatLayoutManager.findFirstVisibleItemPosition()

        if (firstChatItemPosition == RecyclerView.NO_POSITION) {
            return
        }

        // Only rows lying wholly above the list's vertical midline fade; rows below it are left
        // visible until the height collapses.
        val firstOverlappingItemPosition = findFadeOutEndPosition(firstChatItemPosition)

        // Start delayed fading out.
        var animationDuration = 0L

        // Example: first visible row 3 and end row 6 give a duration of 50 + 20 × (6 − 3 − 1) = 90
        // ms, and rows 3 to 6 start fading after 0, 20, 40 and 60 ms.
        if (firstOverlappingItemPosition != -1) {
            animationDuration =
                FADE_OUT_DURATION + FADE_OUT_JOB_DELAY * (firstOverlappingItemPosition - firstChatItemPosition - 1)

            var fadeOutDelay = 0L
            // Each row gets its own coroutine in the view lifecycle scope, so pending fades are
            // cancelled with the view; a row whose holder is gone by then is skipped.
            for (itemPosition in firstChatItemPosition..firstOverlappingItemPosition) {
                viewLifecycleScope.launch {
                    delay(fadeOutDelay)
                    rvChat.findViewHolderForAdapterPosition(itemPosition)?.itemView?.animate()?.alpha(0f)?.setDuration(FADE_OUT_DURATION)
                }
                fadeOutDelay += FADE_OUT_JOB_DELAY
            }
        }

        // Runs even when no row qualified (duration 0), so folding always ends at height 0 with
        // the shadow hidden.
        viewLifecycleScope.launch {
            delay(animationDuration)
            setRvChatHeight(0, false)
            setShadowChatVisibility(false)
        }
    }

    fun initRecentChatAccessibility() {
        ivRecentChat.apply {
            contentDescription = getString2(R.string.E3)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.F3)
        }
    }

    /**
     * Clicks are throttled so rapid taps reach the listener only once within the throttle window.
     */
    fun initIvRecentChat() {
        ivRecentChat.clickWithThrottle {
            listener.onClickRecentChat()
        }
    }

    /**
     * Must run once before the list is used: it registers the adapter observer that onDestroy
     * removes, and installs the scroll speed source for smooth scrolls.
     */
    fun initRvChat() {
        rvChat.apply {
            // Add chat adapter.
            adapter = chatAdapter.apply {
                registerAdapterDataObserver(chatAdapterObserver)
            }

            // Add layout manager.
            // its smooth scrolls run at the helper's current speed (ChatSmoothScroller)
            layoutManager = ChatSmoothScrollLayoutManager(this, this@ShoppingLiveViewerChatListViewHelper, context).apply {
                orientation = RecyclerView.VERTICAL
                // Stacking from the end keeps new chat rows anchored at the bottom when the list
                // is shorter than its height.
                stackFromEnd = true
            }

            // Add scroll listener.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Only upward scrolls (negative dy) are reported, whether caused by the user or by
                // code.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy < 0) {
                        // Scrolled up.
                        listener.onChatScrolledUp()
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only a touch-initiated check is answered here; programmatic scrolls that
                    // reach idle without a prior touch report nothing.
                    if (isCheckChatOnBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        listener.onCheckIsChatOnBottomFinished(isChatOnBottom)
                        isCheckChatOnBottom = false
                    }
                }
            })

            // Detectors live while the chat list is attached to the window.
            if (ViewCompat.isAttachedToWindow(this)) {
                // Adding either detector first removes the same instance, so repeated calls never
                // register it twice.
                addRvChatMaxHeightDetector(false)
                addFadingEdgeDetector()

                if (!ViewCompat.isAttachedToWindow(this)) {
                    removeRvChatMaxHeightDetector()
                    removeFadingEdgeDetector()
                } else {
                    // The listener removes itself on detach, so detectors are dropped once and a
                    // later reattach does not re-add them.
                    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {}

                        override fun onViewDetachedFromWindow(view: View) {
                            removeOnAttachStateChangeListener(this)
                            removeRvChatMaxHeightDetector()
                            removeFadingEdgeDetector()
                        }
                    })
                }
            } else {
                // When the list is not yet attached, detectors are deferred until the first
                // attach, then removed again on the following detach.
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        removeOnAttachStateChangeListener(this)

                        addRvChatMaxHeightDetector(false)
                        addFadingEdgeDetector()

                        if (!ViewCompat.isAttachedToWindow(this@apply)) {
                            removeRvChatMaxHeightDetector()
                            removeFadingEdgeDetector()
                        } else {
                            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(view: View) {}

                                override fun onViewDetachedFromWindow(view: View) {
                                    removeOnAttachStateChangeListener(this)
                                    removeRvChatMaxHeightDetector()
                                    removeFadingEdgeDetector()
                                }
                            })
                        }
                    }

                    override fun onViewDetachedFromWindow(view: View) {}
                })
            }
        }
    }

    /**
     * Returns the last visible row whose bottom lies at or above the list's midline, -1 if the
     * first row already crosses it, or the position of a row whose holder is missing.
     */
    private fun findFadeOutEndPosition(firstChatItemPosition: Int): Int {
        val lastChatItemPosition = (rvChat.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1

        if (lastChatItemPosition == -1) {
            return -1
        }

        // Midline in window coordinates; e.g. a visible rect from 1000 to 1400 gives 1000 + 200 =
        // 1200.
        val overlappingVerticalOffset = rvChat.getGlobalVisibleRect().run {
            top + ((bottom - top) / 2)
        }

        var lastFadingOutItemPosition = -1

        for (itemPosition in firstChatItemPosition..lastChatItemPosition) {
            // A visible position without a bound holder ends the scan at that position, so the
            // fade covers up to it.
            val itemViewHolder = rvChat.findViewHolderForAdapterPosition(itemPosition) ?: return itemPosition
            val itemView = itemViewHolder.itemView ?: return itemPosition
            val rect = itemView.getGlobalVisibleRect()

            // Example with midline 1200: rows ending at 1100 and 1190 qualify, a row ending at
            // 1250 stops the scan and the previous position is returned.
            if (rect.bottom <= overlappingVerticalOffset) {
                if (itemPosition == lastChatItemPosition) {
                    return itemPosition
                }

                lastFadingOutItemPosition = itemPosition
            } else {
                Logger.d(TAG, "$TAG > findFadeOutEndPosition > fadeOutEndPosition:$lastFadingOutItemPosition")
                return lastFadingOutItemPosition
            }
        }

        // Reached only when the range is empty, since the loop returns on the last row or on the
        // first row past the midline.
        return lastFadingOutItemPosition
    }

    fun initTvFixedNotice() {
        tvFixedNotice.apply {
            transformationMethod = WordBreakTransformationMethod
        }
    }

    /**
     * Hides or shows both the container and the list inside it, so the list's own visibility
     * cannot stay out of sync with the container.
     */
    fun setLayoutChatVisibility(isVisible: Boolean) {
        layoutChat.setVisibilityTrueVisible(isVisible)
        setRvChatVisibility(isVisible)
    }

    fun setIvRecentChatVisibility(isVisible: Boolean) {
        ivRecentChat.setVisibilityTrueVisible(isVisible)
    }

    fun setShadowChatVisibility(isVisible: Boolean) {
        shadowChat.setVisibilityTrueVisible(isVisible)
    }

    /**
     * Both message and colour are needed to show the notice; a null in either one hides it.
     */
    fun setFixedNoticeVisibility(message: String?, @ColorInt colorInt: Int?) {
        if (message != null && colorInt != null) {
            showFixedNotice(message, colorInt)
        } else {
            hideFixedNotice()
        }
    }

    /**
     * Passing true turns on the adapter's fade-in until the new height has been laid out.
     */
    private fun unFoldChatList(heightFactor: Float) {
        setRvChatHeight((rvChatMaxHeight * heightFactor).toInt(), true)
    }

    fun updateChatItems(list: List<ShoppingLiveViewerItem<*>>) {
        chatAdapter.submitList(list)
    }

    /**
     * Does nothing for an empty list; the listener is told at the start of the smooth scroll, not
     * when it finishes.
     */
    fun smoothScrollToMostBottom(increasedCount: Int) {
        val lastPosition = chatAdapter.itemCount - 1

        if (lastPosition >= 0) {
            setSmoothScrollToChatBottomVelocity(increasedCount)
            rvChat.smoothScrollToPosition(lastPosition)
            listener.onChatListScrolledToMostBottom()
        }
    }

    private fun suppressChat(suppress: Boolean) {
        rvChat.suppressLayout(suppress)
    }

    /**
     * Example: with 10 rows it jumps to row 8 and then smooth-scrolls to row 9, so the animated
     * part stays one row long; with one row the jump to -1 is skipped.
     */
    fun forceScrollToMostBottom(increasedCount: Int) {
        // Jump to the item before the last one, then smooth-scroll to the bottom.
        scrollToPosition(chatAdapter.itemCount - 1 - 1)

        smoothScrollToMostBottom(increasedCount)
    }

    /**
     * An instant jump with no speed change; the listener is notified only when there is at least
     * one row.
     */
    fun scrollToMostBottom() {
        val adapterLastPosition = chatAdapter.itemCount - 1

        if (adapterLastPosition >= 0) {
            scrollToPosition(adapterLastPosition)

            listener.onChatListScrolledToMostBottom()
        }
    }

    /**
     * Negative positions are ignored, which covers callers computing from an empty adapter.
     */
    fun scrollToPosition(position: Int) {
        if (position >= 0) {
            rvChat.scrollToPosition(position)
        }
    }

    private fun isChatTouched(event: MotionEvent): Boolean {
        return rvChat.isTouched(event.x, event.y)
    }

    private fun removeFadingEdgeDetector() {
        rvChat.viewTreeObserver.removeOnGlobalLayoutListener(fadingEdgeDetector)
    }

    private fun removeRvChatMaxHeightDetector() {
        rvChat.viewTreeObserver.removeOnPreDrawListener(rvChatMaxHeightDetector)
    }

    private fun addFadingEdgeDetector() {
        removeFadingEdgeDetector()
        rvChat.viewTreeObserver.addOnGlobalLayoutListener(fadingEdgeDetector)
    }

    /**
     * The reset to WRAP_CONTENT happens before the detector is added, so the first pre-draw after
     * a reset clamps the freshly measured height.
     */
    private fun addRvChatMaxHeightDetector(isResetHeight: Boolean) {
        val chat = rvChat
        removeRvChatMaxHeightDetector()

        if (isResetHeight) {
            setRvChatHeight(ViewGroup.LayoutParams.WRAP_CONTENT, false)
        }

        chat.viewTreeObserver.addOnPreDrawListener(rvChatMaxHeightDetector)
    }

    private fun setRvChatVisibility(isVisible: Boolean) {
        rvChat.setVisibilityTrueVisible(isVisible)
    }

    /**
     * Also used with height 0 to collapse the list; isShowFadeIn is only ever switched on here
     * when asked, and is always switched off again afterwards.
     */
    fun setRvChatHeight(height: Int, isShowFadeIn: Boolean) {
        if (isShowFadeIn) {
            chatAdapter.isShowFadeIn = true
        }

        rvChat.apply {
            setHeight(height)

            // Turn the fade-in off again once the new height has been laid out.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                // A pending layout means new rows have not been bound at the new height yet, so
                // the flag is cleared on the next layout change and the listener removes itself.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                        view.removeOnLayoutChangeListener(this)
                        chatAdapter.isShowFadeIn = false
                    }
                })
            } else {
                chatAdapter.isShowFadeIn = false
            }
        }
    }

    /**
     * Text and colour change only at the end of a 100 ms fade-out, then a 200 ms fade-in plays, so
     * the old message never flips to the new one while visible.
     */
    private fun showFixedNotice(message: String, @ColorInt colorInt: Int) {
        layoutFixedNotice.apply {
            val interpolator = PathInterpolatorCompat.create(
                0f,
                1f,
                0f,
                1f
            )

            animate().alpha(0f).setDuration(FADE_OUT_FIXED_NOTICE_ANIM_DURATION).setInterpolator(interpolator).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        tvFixedNotice.text = message
                        tvFixedNotice.setTextColor(colorInt)

                        // Clearing the listener keeps the end of this fade-in from running the
                        // text swap again.
                        animate().alpha(1f).setDuration(FADE_IN_FIXED_NOTICE_ANIM_DURATION).setInterpolator(interpolator)
                            .setListener(null)
                    }
                }
            )
            // Shown only now: the fade above cancels a hide still running, whose end sets the notice GONE.
            visible()
        }
    }

    /**
     * Fades the notice to transparent over 300 ms and only then sets it GONE, so it keeps its
     * space during the fade.
     */
    private fun hideFixedNotice() {
        val otherAlpha = 0f
        val animDuration = DELETE_FIXED_NOTICE_ANIM_DURATION
        layoutFixedNotice.animate().alpha(otherAlpha).setDuration(animDuration).setInterpolator(AnimUtils.easeOut).setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layoutFixedNotice.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Example: 25 new rows give 2f and 5 new rows give 5f; the threshold is 20 rows, inclusive.
     */
    private fun setSmoothScrollToChatBottomVelocity(increasedCount: Int) {
        smoothScrollVelocityFactor = if (increasedCount >= SMOOTH_SCROLL_VELOCITY_CHANGE_COUNT) {
            FAST_SMOOTH_SCROLL_VELOCITY_FACTOR
        } else {
            SMOOTH_SCROLL_VELOCITY_FACTOR
        }
    }

    /**
     * The fading edge is only enabled when the content can scroll; the unfolded list uses twice
     * the folded edge length.
     */
    private fun setVerticalFadingEdge(isFolded: Boolean) {
        rvChat.isVerticalFadingEdgeEnabled = rvChat.isVerticalScrollable()

        rvChat.fadingEdgeLength = if (isFolded) {
            FADING_EDGE_VERTICAL_LENGTH
        } else {
            FADING_EDGE_VERTICAL_LENGTH * 2
        }
    }

    companion object {
        private val FADING_EDGE_VERTICAL_LENGTH = ResourceUtils.getDimensionPixelSize(R.dimen.a2)
        private val CHAT_MAX_HEIGHT_LANDSCAPE_MIN_HEIGHT_PX = 320.dpToPx()
        private val CHAT_MAX_HEIGHT_LANDSCAPE_MIN_HEIGHT_STANDARD_PX = 44.dpToPx()
        private const val CHAT_MAX_HEIGHT_RATIO_LANDSCAPE_TABLET = 0.333f
        /**
         * Computed once from the screen height including the status bar when the companion
         * initialises, so it does not follow later size changes; 20% of a 2400px screen gives
         * 480px.
         */
        private val CHAT_MAX_HEIGHT_PORTRAIT_PX = (LayoutUtils.getScreenHeightWithStatusBar() * CHAT_MAX_HEIGHT_RATIO_PORTRAIT).toInt()

        private const val CHAT_MAX_HEIGHT_RATIO_PORTRAIT = 0.2f
        private const val CHAT_MAX_HEIGHT_RATIO_LANDSCAPE = 0.25f

        const val CHAT_WIDTH_RATIO_PORTRAIT = 0.738f
        const val CHAT_WIDTH_RATIO_LANDSCAPE = 0.35f

        private const val FADE_OUT_DURATION = 50L
        private const val FADE_OUT_JOB_DELAY = 20L

        /**
         * Default value of smoothScrollVelocityFactor, used below the insertion threshold.
         */
        private const val SMOOTH_SCROLL_VELOCITY_FACTOR = 5f
        private const val SMOOTH_SCROLL_VELOCITY_CHANGE_COUNT = 20

        private const val FAST_SMOOTH_SCROLL_VELOCITY_FACTOR = 2f

        private const val DELETE_FIXED_NOTICE_ANIM_DURATION = 300L
        private const val FADE_IN_FIXED_NOTICE_ANIM_DURATION = 200L
        private const val FADE_OUT_FIXED_NOTICE_ANIM_DURATION = 100L

        val TAG: String = ShoppingLiveViewerChatListViewHelper::class.java.simpleName

        /**
         * 채팅 최대 높이 계산 함수
         *
         * 채팅 최대 높이 계산 조건은 아래와 같습니다.
         * - 화면 높이가 320dp 이하인 경우 ▶ 채팅 높이 44dp
         *
         * - 태블릿 가로모드 기준
         *   - 화면 높이가 320dp보다 큰 경우 ▶ 채팅 높이 최대 33.3%
         *
         * - 세로모드 기준
         *   - 화면 높이가 320dp보다 큰 경우 ▶ 채팅 높이 최대 20% (상태바 포함 화면 높이 기준)
         *
         * - 휴대폰 가로모드 기준
         *   - 화면 높이가 320dp보다 큰 경우 ▶ 채팅 높이 최대 25%
         */
        private fun getChatMaxHeight(isLandscape: Boolean, context: Context): Int {
            // Uses the current activity height in pixels; e.g. a 1600px phone landscape height
            // gives 1600 × 0.25 = 400px, a tablet in landscape 1600 × 0.333 = 532px.
            val height = LayoutUtils.getCurrentActivityHeight(context)
            // Compared in pixels against 320dp converted to pixels, so the 44dp result applies in
            // every orientation, tablet or not.
            val size = height <= CHAT_MAX_HEIGHT_LANDSCAPE_MIN_HEIGHT_PX
            val isTabletLandscape = LayoutUtils.isTablet() && isLandscape

            return if (size) {
                CHAT_MAX_HEIGHT_LANDSCAPE_MIN_HEIGHT_STANDARD_PX // min 44dp
            } else if (isTabletLandscape) {
                (height * CHAT_MAX_HEIGHT_RATIO_LANDSCAPE_TABLET).toInt() // max 33.3%
            } else if (!isLandscape) {
                CHAT_MAX_HEIGHT_PORTRAIT_PX // max 20%
            } else {
                (height * CHAT_MAX_HEIGHT_RATIO_LANDSCAPE).toInt() // max 25%
            }
        }
    }
}
