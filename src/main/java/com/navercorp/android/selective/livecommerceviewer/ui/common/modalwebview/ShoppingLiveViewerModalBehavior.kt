/*
 * Positions and animates a modal sheet inside a CoordinatorLayout. It follows a bottom-sheet state
 * machine: each state (expanded, half expanded, collapsed, hidden) maps to a top offset, and those
 * offsets are recomputed from the parent's size on every onLayoutChild. Vertical touch moves are
 * intercepted (optionally only near a handle view) and fed to a ViewDragHelper. On release,
 * dragCallback picks a target state and top, and a single SettleRunnable steps the animation each
 * frame until setStateInternal reports the final state. Registered BottomSheetCallbacks receive
 * onSlide and onStateChanged. Configuration set before the first layout is only stored and takes
 * effect when onLayoutChild runs.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.FloatRange
import androidx.annotation.RestrictTo
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.math.MathUtils
import androidx.core.view.ViewCompat
import androidx.customview.view.AbsSavedState
import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerModalDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.LayoutUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.BaseWebView
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max

/**
 * Generic over the sheet view type so from() can hand back a typed behavior. The (Context,
 * AttributeSet) constructor is the form CoordinatorLayout uses when a behavior is declared in
 * layout XML.
 */
internal class ShoppingLiveViewerModalBehavior<V : View>(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<V>(context, attrs) {
    /**
     * Source-retained marker annotation; it lists no allowed values, so it restricts nothing at
     * compile time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    annotation class State

    @Retention(AnnotationRetention.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    annotation class SaveFlags

    /**
     * Obtained lazily in onTouchEvent and recycled and nulled by reset() on every ACTION_DOWN, so
     * each gesture starts with empty velocity history.
     */
    private var velocityTracker: VelocityTracker? = null

    /**
     * Starts at 0 and is only reassigned by reset(), which sets ViewDragHelper.INVALID_POINTER;
     * tryCaptureView compares it with the capturing pointer while expanded.
     */
    private var activePointerId = 0
    /**
     * Recorded on ACTION_DOWN in onInterceptTouchEvent. Later moves are measured against this
     * point to check touch slop and to tell horizontal moves from vertical ones, both here and in
     * onTouchEvent.
     */
    private var touchDownY = 0f
    private var touchDownX = 0f
    private var maximumVelocity = 0f
    /**
     * Fixed peek height in pixels, clamped to at least 0 by setPeekHeight; ignored while
     * peekHeightAuto is true.
     */
    private var peekHeight = 0
    private var peekHeightAuto = false
    /**
     * Floor for the automatic peek height, read from a dimension resource on the first layout.
     */
    private var peekHeightMin = 0

    // Current state of the ModalBehavior.
    var currentState = STATE_COLLAPSED
        /**
         * Writes through setStateInternal notify callbacks. The direct writes in setStartState,
         * setStates, onInterceptTouchEvent and onRestoreInstanceState do not notify.
         */
        private set

    /**
     * Only logStateChange reads and updates this; it suppresses repeated analytics events for the
     * same target state.
     */
    private var lastState = STATE_COLLAPSED
    /**
     * True only while the last non-settling target state was EXPANDED; set solely by
     * updateDrawableForTargetState.
     */
    private var isShapeExpanded = false

    /**
     * Not reassigned in this class, so with fitToContents off the expanded position is top 0.
     */
    private var expandedOffset = 0

    /**
     * Set in onLayoutChild. With fitToContents it is the negative status bar height, which places
     * the sheet above the parent's top edge. Otherwise it is parentHeight minus child height,
     * floored at 0: a parent of 2000 and a child of 1200 give 800.
     */
    private var fitToContentsOffset = 0
    /**
     * Top of the sheet in the half-expanded state, derived from halfExpandedRatio by
     * calculateHalfExpandedOffset.
     */
    private var halfExpandedOffset = 0
    private var halfExpandedRatio = DEFAULT_HALF_RATIO
    /**
     * Selects which expanded offset getExpandedOffsets returns, floors collapsedOffset at
     * fitToContentsOffset, and changes which targets onViewReleased and settleToState pick.
     */
    private var fitToContents = true
    /**
     * When true, shouldHide answers true without looking at position or velocity.
     */
    private var skipCollapsed = false

    /**
     * Notified in insertion order. addBottomSheetCallback ignores duplicates, while
     * setBottomSheetCallback replaces the whole list.
     */
    private val callbacks = ArrayList<BottomSheetBehavior.BottomSheetCallback>()

    /**
     * When true, dragging may extend down to parentHeight and STATE_HIDDEN becomes a valid target;
     * otherwise the sheet stops at collapsedOffset.
     */
    private var hideable = false
    private var isGestureInsetBottomIgnored = false
    /**
     * Top of the sheet when collapsed, kept by calculateCollapsedOffset.
     */
    private var collapsedOffset = 0
    /**
     * Bit mask of SAVE_* flags selecting which options restoreOptionalState copies back. At
     * SAVE_NONE only the state is restored.
     */
    private var saveFlags = SAVE_NONE

    /**
     * When false, onInterceptTouchEvent never intercepts and a ViewDragHelper drag does not switch
     * the state to DRAGGING.
     */
    private var isDraggable = true
    /**
     * When true, moves are intercepted only if they hit the handle band from isTouchInHandler.
     * This flag also enables analytics in logStateChange.
     */
    private var isDraggableOnlyWithHandler = false

    /**
     * Captured in onLayoutChild after the parent lays out the child. Both are 0 before the first
     * layout, so offsets computed earlier are based on 0.
     */
    private var parentWidth = 0
    private var parentHeight = 0

    /**
     * One runnable is reused for every settle and is bound to the first child it was created for;
     * its targetState is retargeted on each new settle.
     */
    private var settleRunnable: SettleRunnable? = null
    /**
     * Created in the first onLayoutChild and dropped in onAttachedToLayoutParams and
     * onDetachedFromLayoutParams. startSettlingAnimation dereferences it with !!, so settling
     * needs a prior layout.
     */
    private var viewDragHelper: ViewDragHelper? = null

    private var touchingScrollingChild = false
    /**
     * Content view whose scroll position decides whether a downward drag pulls the sheet instead
     * of scrolling the content; set via setScrollableChildView.
     */
    private var scrollingChildView: View? = null

    /**
     * Weak so the behavior does not keep the sheet alive. It is null until the first layout, and
     * several methods treat null as "not laid out yet".
     */
    private var viewRef: WeakReference<V>? = null

    /**
     * Sends an analytics event only in handle-only mode and only when the previously logged state
     * was HALF_EXPANDED or COLLAPSED. Example: lastState COLLAPSED and a release toward
     * HALF_EXPANDED sends the expand event and stores HALF_EXPANDED; the next release toward
     * HALF_EXPANDED returns at the equality check. Because lastState changes only here, once
     * HIDDEN is stored every later call returns at the second check.
     */
    private fun logStateChange(newState: Int) {
        if (!isDraggableOnlyWithHandler) return
        if (lastState != STATE_HALF_EXPANDED && lastState != STATE_COLLAPSED) return
        if (lastState == newState) return

        when (newState) {
            STATE_HALF_EXPANDED -> {
                // 컬렉션 형식에서 하프 뷰 형식으로 변환 시 로그 전송
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION_HANDLER_EXPAND,
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_HANDLER_EXPAND
                )
            }
            STATE_HIDDEN -> {
                // 하프 뷰 형식을 숨길 시 로그 전송
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION_HANDLER_CLOSE,
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_HANDLER_CLOSE
                )
            }
            else -> Unit
        }
        // Reached for COLLAPSED too, which records the state without sending an event.
        lastState = newState
    }

    /**
     * Callback bound to viewDragHelper. Movement is vertical only, and every position change is
     * reported to listeners through dispatchOnSlide.
     */
    private val dragCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {
        // Refuses a new capture while a drag is already recorded, while touching the scrolling
        // child, or when expanded with the same pointer; otherwise it accepts only the sheet view
        // held in viewRef.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (currentState == STATE_DRAGGING) {
                return false
            }
            if (touchingScrollingChild) {
                return false
            }
            if (currentState == STATE_EXPANDED && activePointerId == pointerId) {
                return false
            }
            // Identity comparison with the weakly held sheet; a collected reference yields null
            // and refuses the capture.
            return viewRef != null && viewRef!!.get() === child
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            dispatchOnSlide(top)
        }

        override fun onViewDragStateChanged(state: Int) {
            // ViewDragHelper's own drag state drives the behavior state, so listeners see DRAGGING
            // as soon as the helper captures the view.
            if (state == ViewDragHelper.STATE_DRAGGING && isDraggable) {
                setStateInternal(STATE_DRAGGING)
            }
        }

        // True when the sheet's top is greater, i.e. lower on screen, than the midpoint between
        // the expanded offset and the parent bottom. Example: parent 2000, expanded offset -60
        // gives a midpoint of 970, so a top of 1100 counts.
        private val isAboveHalfwayPoint: (View) -> Boolean = {
            it.top > (parentHeight + getExpandedOffsets()) / 2
        }

        // Chooses the resting top and state from the release velocity (positive yvel is downward)
        // and position. The branches are: upward fling, hide, downward fling, and no vertical
        // velocity or mostly horizontal (snap to nearest). The chosen pair is logged and then
        // settled with the helper's fling-aware settleCapturedViewAt.
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            var top: Int
            val targetState: Int
            // Every upward release reports HALF_EXPANDED, even when the top chosen is the expanded
            // offset.
            if (yvel < 0) { // Moving up
                if (fitToContents) {
                    top = fitToContentsOffset
                    targetState = STATE_HALF_EXPANDED
                } else {
                    val currentTop = releasedChild.top
                    // Below the half position it stops at half; at or above it, it goes to the
                    // full expanded offset.
                    if (currentTop > halfExpandedOffset) {
                        top = halfExpandedOffset
                        targetState = STATE_HALF_EXPANDED
                    } else {
                        top = getExpandedOffsets()
                        targetState = STATE_HALF_EXPANDED
                    }
                }
            } else if (hideable && shouldHide(releasedChild, yvel)) {
                // Hide on a fast downward fling or when released below the halfway point
                if (abs(xvel) < abs(yvel) && yvel > SIGNIFICANT_VEL_THRESHOLD ||
                    isAboveHalfwayPoint(releasedChild)
                ) {
                    top = parentHeight
                    targetState = STATE_HIDDEN
                } else {
                    if (fitToContents) {
                        top = fitToContentsOffset
                        targetState = STATE_HALF_EXPANDED
                    } else {
                        val currentTop = releasedChild.top
                        // Picks whichever of the expanded and half offsets is nearer, but reports
                        // HALF_EXPANDED for both.
                        if (abs(currentTop - getExpandedOffsets()) < abs(currentTop - halfExpandedOffset)) {
                            top = getExpandedOffsets()
                            targetState = STATE_HALF_EXPANDED
                        } else {
                            top = halfExpandedOffset
                            targetState = STATE_HALF_EXPANDED
                        }
                    }
                }
            } else if (yvel != 0f && !(abs(xvel) > abs(yvel))) {
                if (fitToContents) {
                    top = collapsedOffset
                    targetState = STATE_COLLAPSED
                } else {
                    val currentTop = releasedChild.top
                    if (abs(currentTop - halfExpandedOffset) < abs(currentTop - collapsedOffset)) {
                        top = halfExpandedOffset
                        targetState = STATE_HALF_EXPANDED
                    } else {
                        top = collapsedOffset
                        targetState = STATE_COLLAPSED
                    }
                }
            } else {
                // No vertical velocity or a mostly horizontal release: snap to the nearest resting
                // top. Example in fit mode: fitToContentsOffset -60, collapsedOffset 1400, top 500
                // gives distances 560 and 900, so it settles at -60 as HALF_EXPANDED.
                val currentTop = releasedChild.top
                if (fitToContents) {
                    if (abs(currentTop - fitToContentsOffset) < abs(currentTop - collapsedOffset)) {
                        top = fitToContentsOffset
                        targetState = STATE_HALF_EXPANDED
                    } else {
                        top = collapsedOffset
                        targetState = STATE_COLLAPSED
                    }
                } else {
                    // Above the half position the raw top is compared with its distance to
                    // collapsed. Example: half 1000, collapsed 1600, top 700 gives 700 < 900, so
                    // it goes to the expanded offset.
                    if (currentTop < halfExpandedOffset) {
                        if (currentTop < abs(currentTop - collapsedOffset)) {
                            top = getExpandedOffsets()
                            targetState = STATE_HALF_EXPANDED
                        } else {
                            top = halfExpandedOffset
                            targetState = STATE_HALF_EXPANDED
                        }
                    } else if (abs(currentTop - halfExpandedOffset) < abs(currentTop - collapsedOffset)) {
                        top = halfExpandedOffset
                        targetState = STATE_HALF_EXPANDED
                    } else {
                        top = collapsedOffset
                        targetState = STATE_COLLAPSED
                    }
                }
            }

            // Logged from the chosen target before the animation starts, not when settling
            // finishes.
            logStateChange(targetState)

            startSettlingAnimation(releasedChild, targetState, top, true)
        }

        // A non-zero range lets ViewDragHelper treat the child as vertically draggable and scales
        // its settle durations.
        override fun getViewVerticalDragRange(child: View): Int {
            return if (hideable) {
                parentHeight
            } else {
                collapsedOffset
            }
        }

        // Keeps the top between the expanded offset and either parentHeight (hideable) or
        // collapsedOffset. Example: expanded -60, collapsed 1400, not hideable: a drag to 1600 is
        // held at 1400.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return MathUtils.clamp(
                top,
                getExpandedOffsets(),
                if (hideable) parentHeight else collapsedOffset
            )
        }

        // Returns the current left, so horizontal movement is cancelled.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return child.left
        }
    }

    /**
     * Recalculates the collapsed offset and, when collapsed, moves the sheet to it.
     *
     * @param animate Whether to animate to the new collapsed offset.
     */
    private fun updatePeekHeight(animate: Boolean) {
        // Before the first layout nothing is recalculated; onLayoutChild computes the offset then.
        if (viewRef != null) {
            calculateCollapsedOffset()
            if (currentState == STATE_COLLAPSED) {
                val view = viewRef!!.get()
                if (view != null) {
                    if (animate) {
                        settleToStatePendingLayout(currentState)
                    } else {
                        // Without animation, a new layout makes onLayoutChild offset the child to
                        // the updated collapsedOffset.
                        view.requestLayout()
                    }
                }
            }
        }
    }

    /**
     * collapsedOffset is parentHeight minus peek, and in fit mode it is never above
     * fitToContentsOffset. Example: parent 2000, peek 600 gives 1400; peek 2200 gives -200, raised
     * to -60 when fitToContentsOffset is -60.
     */
    private fun calculateCollapsedOffset() {
        val peek = calculatePeekHeight()
        if (fitToContents) {
            collapsedOffset = max(parentHeight - peek, fitToContentsOffset)
        } else {
            collapsedOffset = parentHeight - peek
        }
    }

    /**
     * Calculates the half expanded offset from [halfExpandedRatio].
     */
    private fun calculateHalfExpandedOffset() {
        // A ratio of 1 in fit mode uses the same negative status bar offset as
        // fitToContentsOffset. Otherwise the fraction is truncated: parent 2000 with ratio 0.6
        // gives 800.
        halfExpandedOffset = if (halfExpandedRatio == 1f && fitToContents) {
            -LayoutUtils.getStatusBarHeight()
        } else {
            (parentHeight * (1 - halfExpandedRatio)).toInt()
        }
    }

    /**
     * Auto mode leaves room for a 16:9 area across the parent's width, floored at peekHeightMin.
     * Example: 1080 wide by 2000 tall gives 1080*9/16 = 607 in integer math, so the peek is 1393.
     */
    private fun calculatePeekHeight(): Int {
        if (peekHeightAuto) {
            return max(peekHeightMin, parentHeight - parentWidth * 9 / 16)
        }
        return peekHeight + 0
    }

    /**
     * Maps a top to a slide offset: 1 at the expanded offset, 0 at collapsed, and negative toward
     * parentHeight. Example: expanded 0, collapsed 1400, top 700 gives 0.5; parent 2000 with top
     * 1700 gives -300/600 = -0.5. Requires viewRef to be set, since it is dereferenced with !!.
     */
    fun dispatchOnSlide(top: Int) {
        val sheet = viewRef!!.get()
        if (sheet != null && callbacks.isNotEmpty()) {
            val slideOffset: Float
            // The inequality guard avoids dividing by zero when expanded and collapsed coincide.
            slideOffset = if (top <= collapsedOffset && collapsedOffset != getExpandedOffsets()) {
                (collapsedOffset - top).toFloat() / (collapsedOffset - getExpandedOffsets())
            } else {
                (collapsedOffset - top).toFloat() / (parentHeight - collapsedOffset)
            }

            for (i in 0 until callbacks.size) {
                callbacks[i].onSlide(sheet, slideOffset)
            }
        }
    }

    private val yVelocity: Float
        get() {
            if (velocityTracker == null) {
                return 0f
            }
            velocityTracker!!.computeCurrentVelocity(1000, maximumVelocity)
            return velocityTracker!!.getYVelocity(activePointerId)
        }

    /**
     * Same-state calls do nothing. The new state is stored even when the view is gone, but the
     * drawable update and callbacks then run only if the sheet is still reachable.
     */
    private fun setStateInternal(state: Int) {
        if (currentState == state) {
            return
        }
        currentState = state
        val bottomSheet = viewRef?.get() ?: return
        updateDrawableForTargetState(state)
        for (i in 0 until callbacks.size) {
            callbacks[i].onStateChanged(bottomSheet, state)
        }
    }

    /**
     * Sets the state of the bottom sheet. The bottom sheet will transition to that state with
     * animation.
     *
     * @param state
     * One of [STATE_COLLAPSED], [STATE_EXPANDED], [STATE_HALF_EXPANDED] or [STATE_HIDDEN].
     */
    private fun setStates(state: Int) {
        if (state == currentState) {
            return
        }
        if (viewRef == null) {
            // The view is not laid out yet; modify the state and let onLayoutChild handle it later
            if (state == STATE_COLLAPSED
                || state == STATE_EXPANDED
                || state == STATE_HALF_EXPANDED
                || hideable && state == STATE_HIDDEN
            ) {
                // HIDDEN is accepted only when hideable; any other value is dropped without error.
                currentState = state
            }
        } else {
            // Once laid out, it settles now or right after a pending layout.
            settleToStatePendingLayout(state)
        }
    }

    /**
     * Moves the sheet to the given state. Dragging and settling states are ignored.
     */
    fun setStateExternal(state: Int) {
        // Transient states and the current state are ignored.
        if (currentState != state && state != STATE_DRAGGING && state != STATE_SETTLING) {
            // Leaving COLLAPSED upward first reports DRAGGING, so callbacks see DRAGGING, then
            // SETTLING, then the target.
            if (currentState == STATE_COLLAPSED && (state == STATE_HALF_EXPANDED || state == STATE_EXPANDED)) {
                setStateInternal(STATE_DRAGGING)
            }
            // settleToState throws IllegalArgumentException for HIDDEN when not hideable; if the
            // settle is posted, the throw happens later on the main thread.
            settleToStatePendingLayout(state)
        }
    }

    /**
     * Above collapsedOffset it never hides. At or below it, the top is projected 0.1 s ahead at
     * the release velocity, and the sheet hides if it lands more than half a peek height past
     * collapsed. Example: collapsed 1400, peek 600, top 1450, yvel 3000 gives 1750, and 350/600 =
     * 0.58 > 0.5, so it hides.
     */
    fun shouldHide(child: View, yvel: Float): Boolean {
        if (skipCollapsed) {
            return true
        }
        if (child.top < collapsedOffset) {
            // It should not hide, but collapse.
            return false
        }
        val peek = calculatePeekHeight()
        val newTop = child.top + yvel * HIDE_FRICTION
        return (abs(newTop - collapsedOffset).toFloat() / peek > HIDE_THRESHOLD)
    }

    /**
     * Looks up the view with id R.id.Wb inside the sheet; without it, no touch counts as on the
     * handle.
     */
    private fun isTouchInHandler(child: V, event: MotionEvent): Boolean {
        val handler = child.findViewById<View>(R.id.Wb) ?: return false

        val handlerPosition = intArrayOf(0, 0)

        // Any failure to read the window location is logged and treated as a touch outside the
        // handle.
        try {
            handler.getLocationInWindow(handlerPosition)
        } catch (e: Throwable) {
            Logger.d(TAG, "getLocationInWindow > message=${e.message}")
            return false
        }

        // The accepted band runs from 16 dp above the handle's top to 32 dp below it, regardless
        // of the handle's height; horizontally it spans the handle's measured width. At density 2
        // with the handle top at 300 px, a raw y from 268 to 364 counts.
        val handlerYPosition = handlerPosition[1]
        val handlerXPosition = handlerPosition[0]
        val handlerHeight = handler.measuredHeight
        val handlerWidth = handler.measuredWidth
        val rawEventY = event.rawY
        val rawEventX = event.rawX

        // 핸들러의 최상단, 하단으로 설정된 범위에 터치 이벤트 포인트가 포함되면 핸들러와 터치 중이라고 판단
        // 16 dp 범위는 핸들러 편의성을 위해 터치 범위 확대
        val isTouchInHandler =
            (rawEventY >= handlerYPosition - 16.dpToPx() && rawEventY <= handlerYPosition + 32.dpToPx()) &&
                    (rawEventX >= handlerXPosition && rawEventX <= handlerXPosition + handler.measuredWidth)

        // The log prints the handle's own bounds, not the widened band that was tested.
        Logger.d(
            TAG,
            "isTouchInHandler = $isTouchInHandler, " +
                    "handlerYRange=($handlerYPosition~${handlerYPosition + handlerHeight}), " +
                    "handlerXRange=($handlerXPosition~${handlerXPosition + handlerWidth}), " +
                    "rawEventY=${rawEventY}, " +
                    "rawEventX=${rawEventX}"
        )

        return isTouchInHandler
    }

    /**
     * Feeds every event to the helper and, once a move exceeds the touch slop from the down point,
     * explicitly captures the sheet with that move's pointer. It consumes only an ACTION_DOWN
     * arriving while DRAGGING; every other path returns false.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (!child.isShown) {
            return false
        }
        val action = event.actionMasked
        if (currentState == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true
        }
        if (viewDragHelper != null) {
            viewDragHelper!!.processTouchEvent(event)
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // Runs after the helper has seen the down event, so the previous gesture's velocity
            // tracker is discarded before new samples are added.
            reset()
        }
        // Record the velocity
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)

        when (action) {
            MotionEvent.ACTION_MOVE -> {
                if (viewDragHelper != null && abs(touchDownY - event.y) > viewDragHelper!!.touchSlop) {
                    viewDragHelper!!.captureChildView(child, event.getPointerId(event.actionIndex))
                }
            }
        }

        return false
    }

    /**
     * Records the down point, filters out non-handle touches in handle-only mode, and keeps the
     * helper's tracking updated. It then decides to intercept only on a vertical ACTION_MOVE
     * beyond touch slop, based on direction, state and whether the content is scrolled to the top.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (!isDraggable) {
            return false
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchDownY = event.y
            touchDownX = event.x
        }

        val isTouchInHandler = isTouchInHandler(child, event)

        if (isDraggableOnlyWithHandler && !isTouchInHandler) {
            return false
        }

        val originState = currentState

        if (viewDragHelper != null) {
            // The result is ignored, but the call lets the helper track pointers and may capture
            // the view, which moves the state to DRAGGING via dragCallback.
            viewDragHelper!!.shouldInterceptTouchEvent(event)
        }

        // RecyclerView counts as at top when its scroll offset is 0; BaseWebView when it reports
        // top or the touch is on the handle; any other view when scrollY is 0; no scrolling child
        // gives false.
        var scrolledToTop: Boolean = when (scrollingChildView) {
            is RecyclerView -> (scrollingChildView as RecyclerView).computeVerticalScrollOffset() == 0
            is BaseWebView -> (scrollingChildView as BaseWebView).isScrolledToTop() || isTouchInHandler
            else -> scrollingChildView?.let { it.scrollY == 0 } ?: false
        }

        // Only moves can start an interception; down and up events still reached the helper above.
        if (event.action != MotionEvent.ACTION_MOVE) {
            return false
        }

        val isWithinTouchSlop =
            viewDragHelper != null && abs(touchDownY - event.y) <= viewDragHelper!!.touchSlop

        // Mostly horizontal moves are left to the content.
        if (abs(touchDownX - event.x) > abs(touchDownY - event.y)) {
            // scroll 수용
            scrolledToTop = false
        } else {
            // The finger moved up or not at all. This intercepts only when collapsed, or while
            // dragging with the sheet below the half position, overriding the content's scroll
            // result.
            if (touchDownY >= event.y) {
                // 컬렉션 형식의 화면 터치 시 핸들러로 드래그 유도
                scrolledToTop =
                    (currentState == STATE_DRAGGING && child.top > halfExpandedOffset) || currentState == STATE_COLLAPSED
            } else if (currentState == STATE_COLLAPSED) {
                // 컬렉션 형식이면 바로 터치 이벤트 수용
                scrolledToTop = true
            }
        }

        // Example: collapsed, down at y 900, move to y 850, slop 24: a vertical, upward move of 50
        // > 24 is intercepted.
        val intercept = scrolledToTop && !isWithinTouchSlop

        if (!intercept) {
            // Undoes any DRAGGING set during shouldInterceptTouchEvent without notifying
            // callbacks.
            currentState = originState
        }

        return intercept
    }

    private fun reset() {
        activePointerId = ViewDragHelper.INVALID_POINTER
        if (velocityTracker != null) {
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    /**
     * First binds the sheet and creates the helper, then lets the parent place the child and
     * records the parent size. It computes fitToContentsOffset before the half and collapsed
     * offsets that depend on it, and finally shifts the child to the current state's top.
     * Returning true tells CoordinatorLayout the child is laid out.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.fitsSystemWindows = false
        }

        if (viewRef == null) {
            // Read only on first binding, when viewRef is still null.
            peekHeightMin =
                parent.resources.getDimensionPixelSize(R.dimen.c2)
            viewRef = WeakReference<V>(child)
        }
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback)
        }

        // Captured before the parent resets the position so an in-flight drag or settle keeps its
        // place.
        val savedTop = child.top
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection)
        parentWidth = parent.width
        parentHeight = parent.height

        // Offset should be defined after measuring bottomSheet's height.
        fitToContentsOffset = if (fitToContents) -LayoutUtils.getStatusBarHeight() else max(0, parentHeight - child.height)
        calculateHalfExpandedOffset()
        calculateCollapsedOffset()

        // offsetTopAndBottom adds to wherever the parent placed the child, so the offsets assume a
        // layout top of 0.
        if (currentState == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, getExpandedOffsets())
        } else if (currentState == STATE_HALF_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset)
        } else if (hideable && currentState == STATE_HIDDEN) {
            ViewCompat.offsetTopAndBottom(child, parentHeight)
        } else if (currentState == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset)
        } else if (currentState == STATE_DRAGGING || currentState == STATE_SETTLING) {
            // Moves the child back to its pre-layout top so a drag or settle in progress continues
            // uninterrupted.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.top)
        }

        return true
    }

    /**
     * Advances the helper's settle one frame per run and reposts itself until the helper stops. It
     * then applies targetState, which may have been changed while it was posted.
     */
    private inner class SettleRunnable(private val view: View, var targetState: Int) : Runnable {
        var isPosted = false

        override fun run() {
            if (viewDragHelper != null && viewDragHelper!!.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this)
            } else {
                setStateInternal(targetState)
            }
            isPosted = false
        }
    }

    /**
     * Settles the sheet to the offset that belongs to the given state.
     */
    private fun settleToState(child: View, state: Int) {
        // Maps a state to its top and slides there without release velocity. In fit mode, a half
        // position at or above the content offset becomes EXPANDED at fitToContentsOffset; with
        // ratio 1 both equal the negative status bar height, so HALF_EXPANDED turns into EXPANDED.
        var targetState = state
        val top: Int
        if (targetState == STATE_COLLAPSED) {
            top = collapsedOffset
        } else if (targetState == STATE_HALF_EXPANDED) {
            if (fitToContents && halfExpandedOffset <= fitToContentsOffset) {
                // Skip to the expanded state if we would scroll past the height of the contents.
                targetState = STATE_EXPANDED
                top = fitToContentsOffset
            } else {
                top = halfExpandedOffset
            }
        } else if (targetState == STATE_EXPANDED) {
            top = getExpandedOffsets()
        } else if (hideable && targetState == STATE_HIDDEN) {
            top = parentHeight
        } else {
            // DRAGGING, SETTLING, HIDDEN when not hideable, and unknown values are rejected.
            throw IllegalArgumentException("Illegal state argument: $state")
        }
        startSettlingAnimation(child, targetState, top, false)
    }

    /**
     * Releases use settleCapturedViewAt, which continues from the fling velocity and needs a
     * captured view; programmatic moves use smoothSlideViewTo. If the helper reports nothing to
     * animate, the target state is applied immediately.
     */
    private fun startSettlingAnimation(child: View, state: Int, top: Int, settleFromViewDragHelper: Boolean) {
        val startedSettling = if (settleFromViewDragHelper) {
            viewDragHelper!!.settleCapturedViewAt(child.left, top)
        } else {
            viewDragHelper!!.smoothSlideViewTo(child, child.left, top)
        }
        if (startedSettling) {
            // Callbacks get SETTLING while the drawable flag already follows the target state.
            setStateInternal(STATE_SETTLING)
            updateDrawableForTargetState(state)

            if (settleRunnable == null) {
                // If the singleton SettleRunnable instance has not been instantiated, create a new one.
                settleRunnable = SettleRunnable(child, state)
            }

            val settleRunnableInner = settleRunnable

            if (settleRunnableInner != null) {
                // A posted runnable is only retargeted, so overlapping settles share one frame
                // loop and finish with the latest target.
                if (settleRunnableInner.isPosted) {
                    // If the SettleRunnable has already been posted, then update its target state since the singleton
                    // instance can be used for all state settling transitions.
                    settleRunnableInner.targetState = state
                } else {
                    // If the SettleRunnable has not been posted, then post it with the new state.
                    settleRunnableInner.targetState = state
                    ViewCompat.postOnAnimation(child, settleRunnableInner)
                    settleRunnableInner.isPosted = true
                }
            }
        } else {
            setStateInternal(state)
        }
    }

    /**
     * Requires viewRef to be set (it uses !!); returns quietly if the sheet was collected. When
     * the parent has a layout pending on an already laid-out child, the settle is posted so it
     * uses the offsets from that layout.
     */
    private fun settleToStatePendingLayout(state: Int) {
        val child = viewRef!!.get() ?: return
        val parent = child.parent
        if (parent != null && parent.isLayoutRequested && ViewCompat.isLaidOut(child)) {
            child.post { settleToState(child, state) }
        } else {
            settleToState(child, state)
        }
    }

    /**
     * Tracks whether the sheet is heading to the expanded state. The settling state is ignored.
     *
     * @param state The state the sheet is heading to.
     */
    private fun updateDrawableForTargetState(state: Int) {
        if (state == STATE_SETTLING) {
            return
        }
        val isExpanding = state == STATE_EXPANDED
        if (isShapeExpanded != isExpanding) {
                isShapeExpanded = isExpanding
        }
    }

    /**
     * Affects only shouldHide.
     */
    fun setSkipCollapsed(skipCollapsed: Boolean) {
        this.skipCollapsed = skipCollapsed
    }

    /**
     * Stored without callbacks; onLayoutChild positions the child for it on the next layout.
     */
    fun setStartState(startState: Int) {
        currentState = startState
    }

    private fun setDraggable(draggable: Boolean) {
        isDraggable = draggable
    }

    private fun setDraggableOnlyWithHandler(draggableOnlyWithHandler: Boolean) {
        isDraggableOnlyWithHandler = draggableOnlyWithHandler
    }

    /**
     * Returns early when unchanged; the default is true, so passing true does nothing.
     */
    private fun setFitToContents(fitToContents: Boolean) {
        if (this.fitToContents == fitToContents) {
            return
        }
        this.fitToContents = fitToContents

        // The collapsed offset depends on fitToContents, so recalculate it once laid out.
        if (viewRef != null) {
            // fitToContentsOffset is refreshed only in onLayoutChild, so this uses the value from
            // the last layout.
            calculateCollapsedOffset()
        }

        // The half expanded state is not used when fitting to contents.
        setStateInternal(if (this.fitToContents && currentState == STATE_HALF_EXPANDED) STATE_EXPANDED else currentState)
    }

    /**
     * Accepts values in (0, 1]; 0 or anything above 1 throws IllegalArgumentException. Before the
     * first layout the ratio is only stored.
     */
    private fun setHalfExpandedRatios(@FloatRange(from = 0.0, to = 1.0) ratio: Float) {
        require(!(ratio <= 0 || ratio > 1)) { "ratio must be a float value between 0 and 1" }
        halfExpandedRatio = ratio

        // Recalculate the half expanded offset once laid out.
        if (viewRef != null) {
            calculateHalfExpandedOffset()
        }
    }

    /**
     * Sets whether the sheet can be hidden. A hidden sheet is moved to [STATE_COLLAPSED]
     * when hiding is turned off.
     *
     * @param hideable Whether the sheet can be hidden.
     */
    fun setHideables(hideable: Boolean) {
        if (this.hideable != hideable) {
            this.hideable = hideable
            if (!hideable && currentState == STATE_HIDDEN) {
                // Lift up to collapsed state.
                setStates(STATE_COLLAPSED)
            }
        }
    }

    /**
     * Sets the height of the bottom sheet when it is collapsed.
     *
     * @param peekHeight The height of the collapsed sheet or [PEEK_HEIGHT_AUTO].
     * @param animate Whether to animate between the old and new peek heights.
     */
    private fun setPeekHeight(peekHeight: Int, animate: Boolean = false) {
        // A layout or settle is triggered only when the effective value changes. A negative value
        // other than PEEK_HEIGHT_AUTO is stored as 0. Switching from auto to a fixed value always
        // counts as a change.
        var layout = false
        if (peekHeight == PEEK_HEIGHT_AUTO) {
            if (!peekHeightAuto) {
                peekHeightAuto = true
                layout = true
            }
        } else if (peekHeightAuto || this.peekHeight != peekHeight) {
            peekHeightAuto = false
            this.peekHeight = max(0, peekHeight)
            layout = true
        }
        // This will trigger a layout if needed.
        if (layout) {
            updatePeekHeight(animate)
        }
    }

    @Deprecated(
        """use {@link #addBottomSheetCallback(ModalBehavior.BottomSheetCallback)} and {@link
     * #removeBottomSheetCallback(ModalBehavior.BottomSheetCallback)} instead"""
    )
    /**
     * Replaces every registered callback, including ones added elsewhere; passing null leaves
     * none.
     */
    fun setBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback?) {
        Log.w(
            TAG,
            "BottomSheetBehavior now supports multiple callbacks. `setBottomSheetCallback()` removes all"
                    + " existing callbacks, including ones set internally by library authors, which may result in"
                    + " unintended behavior. This may change in the future. Please use `addBottomSheetCallback()`"
                    + " and `removeBottomSheetCallback()` instead to set your own callbacks."
        )

        callbacks.clear()
        if (callback != null) {
            callbacks.add(callback)
        }
    }

    /**
     * Add a callback to be notified of ModalBehavior events.
     *
     * @param callback The callback to notify when ModalBehavior events occur.
     */
    fun addBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        // Duplicates are detected with equals, so the same callback is never notified twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Throws ClassCastException for a Parcelable that is not this SavedState, and requires a
     * non-null super state. The state is stored without callbacks and applied at the next layout.
     */
    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: V, savedState: Parcelable) {
        val ss = savedState as SavedState
        super.onRestoreInstanceState(parent, child, savedState.superState!!)
        restoreOptionalState(ss)

        // Intermediate states are restored as collapsed state
        currentState = if (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) {
            STATE_COLLAPSED
        } else {
            ss.state
        }
    }

    /**
     * Clearing both makes the next onLayoutChild rebind the new child, re-read peekHeightMin and
     * create a fresh helper.
     */
    override fun onAttachedToLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
        super.onAttachedToLayoutParams(layoutParams)
        viewRef = null
        viewDragHelper = null
    }

    override fun onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams()
        viewRef = null
        viewDragHelper = null
    }

    /**
     * Each option is restored only if its bit is set; SAVE_ALL has every bit set. Example: flags
     * 0x1 or 0x4 (5) restore the peak height and hideable only.
     */
    private fun restoreOptionalState(ss: SavedState) {
        if (saveFlags == SAVE_NONE) {
            return
        }
        if (saveFlags == SAVE_ALL || (saveFlags and SAVE_PEEK_HEIGHT) == SAVE_PEEK_HEIGHT) {
            peekHeight = ss.peekHeight
        }
        if (saveFlags == SAVE_ALL || (saveFlags and SAVE_FIT_TO_CONTENTS) == SAVE_FIT_TO_CONTENTS) {
            fitToContents = ss.fitToContents
        }
        if (saveFlags == SAVE_ALL || (saveFlags and SAVE_HIDEABLE) == SAVE_HIDEABLE) {
            hideable = ss.hideable
        }
        if (saveFlags == SAVE_ALL || (saveFlags and SAVE_SKIP_COLLAPSED) == SAVE_SKIP_COLLAPSED) {
            skipCollapsed = ss.skipCollapsed
        }
    }

    /**
     * Fails with a NullPointerException if the superclass returns no state, since SavedState
     * unwraps it with !!.
     */
    override fun onSaveInstanceState(parent: CoordinatorLayout, child: V): Parcelable {
        return SavedState(super.onSaveInstanceState(parent, child), this)
    }

    /**
     * Consulted only in onInterceptTouchEvent; null means a downward drag on a non-collapsed sheet
     * is not intercepted.
     */
    fun setScrollableChildView(view: View?) {
        this.scrollingChildView = view
    }

    /**
     * Saved state of the behavior.
     */
    protected class SavedState : AbsSavedState {
        /**
         * Fields are parcelled in a fixed order (state, peek height, then three booleans as 1 or
         * 0); the reading constructor and writeToParcel must keep the same order.
         */
        val state: Int
        var peekHeight: Int
        var fitToContents: Boolean
        var hideable: Boolean
        var skipCollapsed: Boolean

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            state = source.readInt()
            peekHeight = source.readInt()
            fitToContents = source.readInt() == 1
            hideable = source.readInt() == 1
            skipCollapsed = source.readInt() == 1
        }

        constructor(source: Parcel) : this(source, null)

        /**
         * Snapshots the behavior's current values; the intermediate states are mapped to COLLAPSED
         * only on restore.
         */
        constructor(
            superState: Parcelable?,
            behavior: ShoppingLiveViewerModalBehavior<*>
        ) : super(
            superState!!
        ) {
            state = behavior.currentState
            peekHeight = behavior.peekHeight
            fitToContents = behavior.fitToContents
            hideable = behavior.hideable
            skipCollapsed = behavior.skipCollapsed
        }

        /**
         * @param superState The state of the superclass of this view
         *
         * @param state      The state of the bottom sheet
         */
        @Deprecated("Use {@link #SavedState(Parcelable, ModalBehavior)} instead.")
        constructor(superState: Parcelable?, state: Int) : super(superState!!) {
            // Only the state is kept; the other fields get defaults, which restoreOptionalState
            // would apply if saveFlags selected them.
            this.state = state
            peekHeight = 0
            fitToContents = false
            hideable = false
            skipCollapsed = false
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(state)
            out.writeInt(peekHeight)
            out.writeInt(if (fitToContents) 1 else 0)
            out.writeInt(if (hideable) 1 else 0)
            out.writeInt(if (skipCollapsed) 1 else 0)
        }

        /**
         * Exposed as a static field, which Parcelable requires; the ClassLoaderCreator form lets
         * the framework pass a class loader to the super state.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source)
                    }

                    override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                        return SavedState(source, loader)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * State values equal those of BottomSheetBehavior, so BottomSheetCallback listeners receive
     * the constants they expect.
     */
    companion object {
        /** Indicates that the bottom sheet is in a dragging state.  */
        const val STATE_DRAGGING: Int = 1

        /** Indicates that the bottom sheet is in a settling state.  */
        const val STATE_SETTLING: Int = 2

        /** Indicates that the bottom sheet is in an expanded state.  */
        const val STATE_EXPANDED: Int = 3

        /** Indicates that the bottom sheet is in a collapsed state.  */
        const val STATE_COLLAPSED: Int = 4

        /** Indicates that the bottom sheet is in a hidden state.  */
        const val STATE_HIDDEN: Int = 5

        /** Indicates that the bottom sheet is in a half-expanded state.  */
        const val STATE_HALF_EXPANDED: Int = 6

        /** Peek at the 16:9 ratio keyline of its parent.  */
        const val PEEK_HEIGHT_AUTO: Int = -1

        /**
         * Bit flags combined with or for saveFlags; SAVE_ALL (-1) has every bit set.
         */
        const val SAVE_PEEK_HEIGHT: Int = 0x1
        const val SAVE_FIT_TO_CONTENTS: Int = 1 shl 1
        const val SAVE_HIDEABLE: Int = 1 shl 2
        const val SAVE_SKIP_COLLAPSED: Int = 1 shl 3
        const val SAVE_ALL: Int = -1
        const val SAVE_NONE: Int = 0

        /**
         * Downward fling speed in pixels per second above which onViewReleased hides a hideable
         * sheet.
         */
        private const val SIGNIFICANT_VEL_THRESHOLD = 500
        /**
         * Fraction of the peek height the projected top must pass below collapsed for shouldHide
         * to return true.
         */
        private const val HIDE_THRESHOLD = 0.5f
        /**
         * Seconds of release velocity added to the top when projecting in shouldHide.
         */
        private const val HIDE_FRICTION = 0.1f
        private const val DEFAULT_HALF_RATIO = 0.5f
        private const val DEFAULT_FULL_RATIO = 1f
        private val TAG = ShoppingLiveViewerModalBehavior::class.java.simpleName


        /**
         * Returns the [ShoppingLiveViewerModalBehavior] of the given direct child of a CoordinatorLayout.
         *
         * @throws IllegalArgumentException If the passed in View is not a direct child of a
         * CoordinatorLayout or the direct child is not associated with a ShoppingLiveViewerModalBehavior.
         */
        @JvmStatic
        fun <V : View> from(view: V): ShoppingLiveViewerModalBehavior<V> {
            // A view outside a CoordinatorLayout, or one whose behavior is another type, throws
            // IllegalArgumentException.
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams ?: throw IllegalArgumentException(
                "The view is not a child of CoordinatorLayout"
            )
            // The type parameter is not checked at runtime; only the behavior class is.
            val behavior =
                params.behavior as? ShoppingLiveViewerModalBehavior<V> ?: throw IllegalArgumentException(
                    "The view is not associated with ModalBehavior"
                )

            return behavior
        }
    }

    /**
     * In fit mode this is fitToContentsOffset (negative status bar height or the content-derived
     * top); otherwise expandedOffset.
     */
    fun getExpandedOffsets(): Int = if (fitToContents) fitToContentsOffset else expandedOffset

    /**
     * Applies the display info in a fixed order: the start state first, so the later setters see
     * it, then fit mode and the remaining options. skipCollapsed is forced true, so shouldHide
     * always agrees to hide. The collapsed height is derived from the root view's minimum height.
     * A ratio outside (0, 1] throws here.
     */
    fun initModalBehavior(modalDisplayInfo: ShoppingLiveViewerModalDisplayInfo, bottomSheetRootView: FrameLayout) {
        setStartState(modalDisplayInfo.startState)
        setFitToContents(modalDisplayInfo.isFullScreen)
        setSkipCollapsed(true)
        setDraggable(modalDisplayInfo.isDraggable)
        setDraggableOnlyWithHandler(modalDisplayInfo.isDraggableOnlyWithHandler)
        setPeekHeight(modalDisplayInfo.getCollapsedHeight(bottomSheetRootView.minimumHeight))
        setHalfExpandedRatios(modalDisplayInfo.halfViewRatio)
    }
}
