/*
 * Overlays a strip of thumbnail sprites on the player's VideoSurfaceView and lets the user choose
 * which stream's region fills the main area. setup builds sprites from the media's default
 * multitrack and installs them on the surface. setupProjections then adds a full-view "main" copy
 * and a bordered View that outlines the selected sprite. Changes to uiContext.multiViewListVisible
 * run showProjectionList or animateToList, each a 250 ms ValueAnimator that lerps sprite targets,
 * given as fractions of the surface, and requests renders. GestureHandler turns touches into
 * scrolling, flinging and tap selection, and multiViewFrame converts fractions to pixels inside
 * this layout.
 */
package com.naver.prismplayer.ui.component.multiview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.OverScroller
import kotlin.math.abs

import com.naver.prismplayer.Dimension
import com.naver.prismplayer.Media
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.distance
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.geometry.rectFromLeftTopWidthHeight
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.listeners.PrismGestureDetector
import com.naver.prismplayer.ui.utils.TouchGestureDetector
import com.naver.prismplayer.ui.utils.dpToPx
import com.naver.prismplayer.util.findChild
import com.naver.prismplayer.util.findParent
import com.naver.prismplayer.util.observe
import com.naver.prismplayer.video.GlRenderer.GlObject
import com.naver.prismplayer.video.GlRenderer.VideoSprite
import com.naver.prismplayer.video.VideoSurfaceView

open class ListMultiViewLayout @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr), UiComponent, PlayerEventListener,
    ControlEventListener, PrismGestureDetector.GestureListener {
    companion object {
        private const val MAIN_PROJECTION_NAME = "main"
        private const val DIM_PROJECTION_NAME = "dim"

        private const val TAG = "ListMultiViewLayout"
    }

    /**
     * Set by bind and cleared by unbind; while null, dispatches and the player lookup are skipped.
     */
    private var uiContext: UiContext? = null

    /**
     * Reassigned by bind and setup through findMultiView, and set to null by unbind.
     */
    private var multiView: VideoSurfaceView? = null

    /**
     * The list sprite outlined by the frame view; updateSelectedProjection keeps its dimAlpha at 0
     * while the other list sprites stay at 0.5.
     */
    private var selectedProjection: VideoSprite? = null

    /**
     * A child of this layout placed with margins over the selected sprite's pixel bounds;
     * setupProjections removes and recreates it.
     */
    private var selectedProjectionView: View? = null

    /**
     * Last value taken from multiViewListVisible in bind; while false, GestureHandler ignores
     * drags, flings and taps.
     */
    private var isMultiViewListVisible = false

    /**
     * Each new list animation cancels the one before it, and scrollProjections ignores drags while
     * one is running.
     */
    private var selectionListAnimator: ValueAnimator? = null

    private val gestureHandler = GestureHandler()

    private val gestureDetector = TouchGestureDetector(context, gestureHandler)

    /**
     * Recomputed on every read into the same Rect, so a caller keeping the result sees it change
     * on the next read. Example: surface at window (0, 200) and this layout at (0, 150) give a
     * frame whose top is 50.
     */
    private val multiViewFrame = Rect()
        get() {
            val videoView = multiView
            if (videoView == null) {
                field.set(0, 0, 0, 0)
            } else {
                videoView.getLocationInWindow(offset)
                val left = offset[0]
                val top = offset[1]
                // This call overwrites the shared offset array, which is why the surface's
                // coordinates are copied into left and top first.
                getLocationInWindow(offset)
                val insetLeft = left - offset[0]
                val insetTop = top - offset[1]
                field.set(
                    insetLeft, insetTop,
                    videoView.width + insetLeft,
                    videoView.height + insetTop
                )
            }
            return field
        }

    // region Main/List projections
    private val listProjections: List<VideoSprite>?
        get() = multiView?.glVideoSprites?.filter {
            // Excludes the full-view copy by name; the remaining sprites keep the surface's order,
            // which showProjectionList uses to lay them out left to right.
            it.name != MAIN_PROJECTION_NAME
        }

    /**
     * setupProjections inserts the full-view copy at index 0 of glObjects so that this lookup
     * finds it.
     */
    private val mainProjection: VideoSprite?
        get() = multiView?.glVideoSprites?.firstOrNull()

    // endregion Main/List projections

    private val dim: GlObject?
        get() = multiView?.glObjects?.firstOrNull { it.name == DIM_PROJECTION_NAME }

    private val player: PrismPlayer?
        get() = uiContext?.player

    /**
     * Scratch array used only by the multiViewFrame getter.
     */
    private val offset = IntArray(2)

    private val VideoSprite.widthHeightRatio: Float
        get() = source.width() / source.height()

    /**
     * A factor of 0 gives from and 1 gives to; for example lerp(0.2, 0, 0.5) is 0.1.
     */
    private fun lerp(from: Float, to: Float, factor: Float) =
        from + ((to - from) * factor)

    /**
     * Slides every list sprite to the box (0, 1)-(1/3, 4/3), just below the visible 0..1 range,
     * and fades out the frame view. When the animation ends, it hides the sprites and reports the
     * list as hidden.
     */
    private fun animateToList() {
        listProjections?.let { projections ->
            val originalFrames = projections.map {
                // Start frames are copied because each sprite's target is rewritten in place on
                // every frame.
                RectF(it.target)
            }
            selectedProjectionView?.fadeVisibility(View.GONE, duration = 250L)
            selectionListAnimator?.cancel()
            selectionListAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 250L
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    // Keeps the selected sprite undimmed and moves the frame view along with it
                    // while the sprite slides away.
                    updateSelectedProjection()
                    projections.forEachIndexed { index, projection ->
                        val startFrame = originalFrames[index]
                        projection.target.set(
                            lerp(startFrame.left, 0f, value),
                            lerp(startFrame.top, 1F, value),
                            lerp(startFrame.right, 1F / 3, value),
                            lerp(startFrame.bottom, 4F / 3, value)
                        )
                    }
                    multiView?.requestRender()
                }
                // ValueAnimator also calls onAnimationEnd after a cancel, so a showProjectionList
                // that starts mid-slide triggers this. showProjectionList sets visible back to
                // true on each of its frames.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        multiView?.requestRender()
                        uiContext?.dispatch {
                            onMultiViewListVisibilityChanged(false)
                        }
                        projections.forEach {
                            it.visible = false
                        }
                    }
                })
                start()
            }
        }
    }

    /**
     * Any running list animation is cancelled before the sprites are set up again.
     */
    private fun initMultiView(multiView: VideoSurfaceView) {
        Logger2.log(TAG, "init")

        reset()

        setupProjections(multiView)
    }

    /**
     * Inserts at index 0 a copy of the first sprite, if there is one, that fills the whole view and
     * is named as the main sprite. listProjections leaves it out by name. The list sprite whose
     * source matches the main one becomes the initial selection.
     */
    private fun setupProjections(multiView: VideoSurfaceView) {
        // The copy's target (0, 0, 1, 1) covers the whole surface.
        multiView.glVideoSprites.firstOrNull()?.let {
            multiView.glObjects.add(
                0, it.copy(
                    target = RectF(
                        0f, 0f, 1f, 1f
                    ),
                    name = MAIN_PROJECTION_NAME
                )
            )
        }
        multiView.requestRender()

        // The frame left by an earlier setup is removed along with its selection.
        selectedProjectionView?.let { removeView(it) }
        selectedProjectionView = null
        // Picks the first list sprite whose source equals the main sprite's, normally the sprite
        // that was copied.
        selectedProjection = listProjections?.firstOrNull { it.source == mainProjection?.source }

        selectedProjection?.let {
            val frame = View(context)
            // 3dp stroke, transparent fill, and a corner radius of surface width × target width ×
            // cornerRadiusRatio minus the stroke. Example: 1080 px × 1/3 × 0.1 gives 36 px minus
            // 3dp.
            frame.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(3.dpToPx(frame.context), Color.parseColor("#4f64db"))
                setColor(0)
                cornerRadius = (
                    multiViewFrame.width() * it.target.width() *
                        it.cornerRadiusRatio
                    ) - 3.dpToPx(frame.context)
            }
            // Stays hidden until showProjectionList fades it in.
            frame.visibility = View.GONE
            selectedProjectionView = frame

            // Placed from the frame at creation time; onSizeChanged lays it out again later.
            addView(frame, layoutSelectionView(frame, it.target, multiViewFrame))
        }
        uiContext?.dispatch {
            applyViewMode(MultiViewLayout.LayoutMode.LIST)
        }
    }

    /**
     * Converts normalized bounds to pixels within frame and stores them as margins and size.
     * Example: bounds (0.1, 0.7)-(0.4, 1.0) in frame (0, 50, 1000, 600) give left 100, top 435,
     * width 300 and height 165.
     */
    private fun layoutSelectionView(
        view: View,
        bounds: RectF,
        frame: Rect
    ): LayoutParams {
        val newTarget = bounds.toAbsoluteBounds(frame = frame)
        return view.updateLayoutParams {
            it.leftMargin = newTarget.left
            it.topMargin = newTarget.top
            it.width = newTarget.width()
            it.height = newTarget.height()
        }
    }

    /**
     * Reuses the existing FrameLayout params if there are any, else starts from 0×0. Assigning
     * layoutParams requests a new layout.
     */
    private fun View.updateLayoutParams(
        block: (params: LayoutParams) -> Unit
    ): LayoutParams {
        val params = (layoutParams as? LayoutParams) ?: LayoutParams(0, 0)
        block(params)
        this.layoutParams = params
        return params
    }

    /**
     * Converts dx from pixels to a fraction of the surface width; a negative dx moves the strip
     * left.
     */
    private fun scrollProjections(dx: Int) {
        if (selectionListAnimator?.isRunning == true) {
            return
        }
        multiView?.let {
            val frame = multiViewFrame
            // 8dp side margin as a fraction; with 8dp = 24 px and a 1000 px width this is 0.024.
            val offsetLeft = 8.dpToPx(context).toFloat() / frame.width()
            var scrollValue = dx.toFloat() / frame.width()

            // Keep the list edges within the side margin.
            if (dx < 0) {
                val listProjectionsEdge = listProjections?.lastOrNull()?.target?.right ?: 0F
                if (listProjectionsEdge == 1F - offsetLeft) return
                if (listProjectionsEdge + scrollValue < 1F - offsetLeft) {
                    scrollValue = 1F - offsetLeft - listProjectionsEdge
                }
            } else {
                // Moving right stops the first sprite's left edge at the margin.
                val listProjectionsEdge = listProjections?.firstOrNull()?.target?.left ?: 0F
                if (listProjectionsEdge == offsetLeft) return
                if (listProjectionsEdge + scrollValue > offsetLeft) {
                    scrollValue = offsetLeft - listProjectionsEdge
                }
            }
            // Every list sprite shifts by the same amount and is dimmed; the next call then undims
            // the selected one.
            listProjections?.forEach { it.target.offset(scrollValue, 0f); it.dimAlpha = .5f }
            updateSelectedProjection()
            it.requestRender()
        }
    }

    /**
     * Writes the rectangle into the selected sprite's target, whatever view is passed, then lays
     * the view over it.
     */
    private fun moveTo(view: View, x: Float, y: Float, w: Float, h: Float, frame: Rect = multiViewFrame) {
        selectedProjection?.run {
            target.set(x, y, x + w, y + h)
            layoutSelectionView(view, target, frame)
        }
    }

    private fun moveTo(view: View, r: RectF, frame: Rect = multiViewFrame) {
        moveTo(view, r.left, r.top, r.width(), r.height(), frame)
    }

    /**
     * Only stops and drops the list animation; sprites and the frame view stay as they are.
     */
    private fun reset() {
        Logger2.log(TAG, "reset")
        selectionListAnimator?.cancel()
        selectionListAnimator = null
    }

    /**
     * Lays the list sprites left to right along the bottom edge, separated by the side margin.
     */
    private fun showProjectionList() {
        multiView?.let { multiView ->
            val spread = multiViewFrame
            val offsetLeft = 8.dpToPx(context).toFloat() / spread.width()
            var offset = offsetLeft
            val targets = mutableMapOf<String, Pair<RectF, RectF>>()
            selectedProjectionView?.fadeVisibility(View.VISIBLE, duration = 250L)

            listProjections?.forEach {
                // A fitHeight sprite is 0.3 tall with its width scaled by the source ratio; any
                // other sprite is 0.4 wide and bottom-aligned. With a ratio of 16/9, these give a
                // width of 0.533 or a height of 0.225.
                val target = if (it.fitHeight) {
                    rectFromLeftTopWidthHeight(offset, .7f, it.widthHeightRatio * .3f, .3f)
                } else {
                    val ratio = .4f / it.widthHeightRatio
                    rectFromLeftTopWidthHeight(offset, 1f - ratio, .4f, ratio)
                }
                // Each sprite starts where the last one ended plus the margin, e.g. 0.024, then
                // 0.024 + 0.533 + 0.024 = 0.581.
                offset += target.width() + offsetLeft
                // Keyed by name, so sprites sharing a name keep only the last entry.
                targets[it.name] = it.target to target
                it.dimColor = Color.BLACK
                it.dimAlpha = .5f
            }
            selectionListAnimator?.cancel()
            selectionListAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 250L
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    updateSelectedProjection()
                    targets.forEach {
                        multiView.glObjects.firstOrNull { projection ->
                            projection.name == it.key
                        }?.let { projection ->
                            projection.visible = true
                            projection.target.set(
                                lerp(it.value.first.left, it.value.second.left, value),
                                lerp(it.value.first.top, it.value.second.top, value),
                                lerp(it.value.first.right, it.value.second.right, value),
                                lerp(it.value.first.bottom, it.value.second.bottom, value)
                            )
                        }
                    }
                    multiView.requestRender()
                }
                start()
            }
            // Reported when the animation starts, while animateToList reports only at its end.
            uiContext?.dispatch {
                onMultiViewListVisibilityChanged(true)
            }
        }
    }

    /**
     * Scales by the frame size, offsets by its origin and truncates to whole pixels; the default
     * out allocates a new Rect.
     */
    private fun RectF.toAbsoluteBounds(
        out: Rect = Rect(),
        frame: Rect = multiViewFrame
    ): Rect {
        val absoluteLeft = frame.left + (left * frame.width()).toInt()
        val absoluteTop = frame.top + (top * frame.height()).toInt()
        out.set(
            absoluteLeft,
            absoluteTop,
            absoluteLeft + (width() * frame.width()).toInt(),
            absoluteTop + (height() * frame.height()).toInt()
        )
        return out
    }

    private fun relayoutSelectedView() {
        val frame = multiViewFrame
        // An empty frame means the surface isn't laid out yet, and using it would collapse the
        // frame view to zero size.
        if (frame.isEmpty) return
        selectedProjection?.let { projection ->
            selectedProjectionView?.let { selection ->
                layoutSelectionView(selection, projection.target, frame)
            }
        }
    }

    /**
     * Undims the selected sprite, moves the frame view over it and, if asked, fades the frame view
     * in.
     */
    private fun updateSelectedProjection(animate: Boolean = false) {
        val projection = selectedProjection ?: return
        val target = projection.target
        projection.dimAlpha = 0f
        // The sprite's own target is passed, so it stays as it was apart from float rounding; the
        // effect is to lay out the frame view again.
        selectedProjectionView?.let { moveTo(it, target) }
        if (animate) {
            selectedProjectionView?.fadeVisibility(View.VISIBLE, duration = 250L)
        }
    }

    /**
     * Walks up to the enclosing PrismPlayerView and then down to a VideoSurfaceView; gives null if
     * either is missing.
     */
    private fun findMultiView() =
        (this.findParent { it is PrismPlayerView }
            ?.findChild { it is VideoSurfaceView } )
            as? VideoSurfaceView

    private fun setup(media: Media) {
        multiView = findMultiView()
        val multiView = multiView
        if (multiView != null) {
            val layers = media.multiTrackSet?.multiTracks
            val projections = buildProjections(media)
            // Prefers the default track, otherwise the first one.
            val activeLayer = (layers?.firstOrNull { it.isDefault } ?: layers?.firstOrNull())?.copy()
            // The track id is null when the media has no multitrack.
            multiView.setSprites(
                projections,
                activeLayer?.trackId
            )
            initMultiView(multiView)
        }
    }

    /**
     * Open for subclasses. Makes one sprite per cell layout of the default track, all parked below
     * the visible range: 1/3 wide for a landscape cell layout, else 2/3, named by stream id or
     * empty. Without a stream set it gives one sprite named after the track; without tracks, an
     * empty list.
     */
    open fun buildProjections(media: Media): List<VideoSprite> {
        val layers = media.multiTrackSet?.multiTracks

        return (layers?.firstOrNull { it.isDefault } ?: layers?.firstOrNull())?.copy()?.let { layer ->
            layer.mediaStreamSet?.let { layout ->
                layout.cellLayouts.map {
                    VideoSprite(
                        VideoSurfaceView.dataStore.sourceOf(layout.cellLayout, it),
                        target = RectF(
                            0F,
                            1F,
                            if (layout.cellLayout.width > layout.cellLayout.height) 1F / 3 else 2F / 3,
                            4F / 3
                        ),
                        name = it.streamId.orEmpty()
                    )
                }
            } ?: listOf(
                VideoSprite(
                    name = layer.trackId
                )
            )
        } ?: listOf()
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        multiView = findMultiView()
        // A value equal to the stored flag is ignored, so an initial false does nothing.
        uiContext.multiViewListVisible.observe { visible ->
            if (isMultiViewListVisible != visible) {
                isMultiViewListVisible = visible
                if (visible) {
                    showProjectionList()
                } else {
                    animateToList()
                }
            }
        }
    }

    /**
     * Stops the list animation and drops the surface; the sprites already on the surface are left
     * in place.
     */
    override fun unbind(uiContext: UiContext) {
        this.uiContext = null
        reset()
        multiView = null
    }

    override fun handleTouchEvent(event: MotionEvent) {
        // Touches reach the detector only when isGestureBlocked exists and is false.
        uiContext?.isGestureBlocked?.let {
            if (!it.value) {
                gestureDetector.onTouchEvent(event)
            }
        }
    }

    /**
     * Toggles the GlObject named "dim"; with no such object, nothing changes and no render is
     * requested.
     */
    override fun setDimVisible(visible: Boolean) {
        if (dim != null) {
            dim?.visible = visible
            multiView?.requestRender()
        }
    }

    /**
     * Every dimension change rebuilds the sprites and selection from the current media.
     */
    override fun onDimensionChanged(dimension: Dimension) {
        player?.media?.let {
            setup(it)
        }
    }

    /**
     * Posting defers the relayout until positions reflect the new size; removing first merges
     * repeated size changes into one run.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        handler.removeCallbacks(updateLayout)
        handler.post(updateLayout)
    }

    private val updateLayout = Runnable {
        relayoutSelectedView()
    }

    /**
     * Drags scroll the strip, a fast release flings it through OverScroller, and a tap picks a
     * stream.
     */
    private inner class GestureHandler : TouchGestureDetector.Callback() {
        /**
         * Exists only from a down while the list is visible until the release or tap.
         */
        private var velocityTracker: VelocityTracker? = null
        /**
         * Last scroller x, so each fling step scrolls only the change.
         */
        private var lastFlingX = 0
        private val position = PointF()
        private val maxFlingVelocity =
            ViewConfiguration.get(context).scaledMaximumFlingVelocity
        private val minFlingVelocity =
            ViewConfiguration.get(context).scaledMinimumFlingVelocity
        private val scroller = OverScroller(context)
        private val flingRunnable = Runnable(::continueFling)

        /**
         * Reposts itself until the scroller finishes or the list is hidden. Example: x going from
         * 500 to 530 scrolls 30 px.
         */
        private fun continueFling() {
            if (scroller.computeScrollOffset() && isMultiViewListVisible) {
                val x = scroller.currX
                val dx = x - lastFlingX
                lastFlingX = x
                if (dx != 0) {
                    scrollProjections(dx)
                }
                post(flingRunnable)
            }
        }

        /**
         * Gives pixels per second, capped at the maximum fling velocity, or 0 when there is no
         * tracker.
         */
        private fun computeVelocity(e: MotionEvent): Float {
            var velocity = 0f
            velocityTracker?.let {
                it.addMovement(e)
                it.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                velocity = it.xVelocity
            }
            return velocity
        }

        @SuppressLint("Recycle")
        private fun resetVelocityTracker() {
            velocityTracker?.let {
                velocityTracker = it.apply { clear() }
            } ?: kotlin.run {
                velocityTracker = VelocityTracker.obtain()
            }
        }

        private fun recycleVelocityTracker() {
            velocityTracker?.recycle()
            velocityTracker = null
        }

        /**
         * Maps a touch into frame fractions in a shared PointF that each call overwrites. Example:
         * frame (0, 50, 1000, 600) and touch (250, 490) give (0.25, 0.8).
         */
        private fun normalizedPosition(
            e: MotionEvent,
            frame: Rect
        ): PointF {
            position.x = (e.x - frame.left) / frame.width()
            position.y = (e.y - frame.top) / frame.height()
            return position
        }

        override fun scrollBy(e: MotionEvent, dx: Int, dy: Int) {
            if (isMultiViewListVisible) {
                velocityTracker?.addMovement(e)
                // A drag during a fling stops the fling first.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                scrollProjections(dx)
            }
        }

        override fun onFlingRelease(e: MotionEvent) {
            if (isMultiViewListVisible) {
                val velocity = computeVelocity(e)
                if (abs(velocity) > minFlingVelocity) {
                    lastFlingX = e.x.toInt()
                    // Unbounded limits leave all clamping to scrollProjections.
                    scroller.fling(
                        lastFlingX, 0,
                        velocity.toInt(), 0,
                        Int.MIN_VALUE, Int.MAX_VALUE,
                        0, 0
                    )
                    post(flingRunnable)
                }
            }
            // The tracker is released whether or not a fling started.
            recycleVelocityTracker()
        }

        override fun onDown(e: MotionEvent) {
            if (isMultiViewListVisible) {
                resetVelocityTracker()
            } else {
                recycleVelocityTracker()
            }
            // Removing the pending step stops any fling that is running.
            removeCallbacks(flingRunnable)
            velocityTracker?.addMovement(e)
        }

        /**
         * When sprites overlap under the tap, the one whose center is closest wins.
         */
        override fun onSingleTapConfirmed(e: MotionEvent) {
            recycleVelocityTracker()

            val frame = multiViewFrame
            val position = normalizedPosition(e, frame)
            if (isMultiViewListVisible) {
                listProjections?.filter {
                    it.target.contains(position.x, position.y)
                }?.minByOrNull {
                    distance(position.x, position.y, it.target.centerX(), it.target.centerY())
                }?.let {
                    if (mainProjection?.source != it.source) {
                        // Copies the tapped sprite's source rectangle into the main sprite, which
                        // keeps its full-view target.
                        mainProjection?.source?.set(it.source)
                        selectedProjection?.dimAlpha = .5f
                        selectedProjection = it
                        updateSelectedProjection(true)
                        multiView?.requestRender()
                    } else {
                        // Tapping the stream already in the main area hides the list.
                        animateToList()
                    }
                }
            }
        }
    }
}
