/*
 * Lets a two-finger pinch enlarge the playing video and a two-finger drag move it, then returns
 * the video to its place when the gesture ends. When a pinch starts, onScale does one of two
 * things: in borderless mode it moves the player from the first VideoView onto a new VideoView
 * laid over the activity content view, with a dimmed backdrop behind it; otherwise it scales the
 * existing VideoView in place. While zoomed, handleTouch shifts that hover view by the finger's
 * movement. onScaleEnd, loss of window focus, an inactive player, ad content or unbind call
 * restoreLayout, which animates or snaps the view back before finishZoom hands the player back and
 * clears the state. bind must run first, since it supplies uiContext, currentVideoView and
 * contentView, without which no zoom starts.
 */
package com.naver.prismplayer.ui.render

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources
import com.naver.prismplayer.ui.WORKAROUND_HOVER_ZOOM_ENABLED
import com.naver.prismplayer.ui.geometry.findActivity
import com.naver.prismplayer.ui.geometry.isActive
import com.naver.prismplayer.ui.geometry.isPaused
import com.naver.prismplayer.ui.geometry.getViewsByType
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.listeners.GestureHandler
import com.naver.prismplayer.video.VideoView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 손가락 두개로 터치하여 해당 정보를 분석 해서 현재 재생중인 영상을 확대 시키고 이동 시킬수 있는 레이아웃
 */
class HoverZoomLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attributes, defStyleAttr), UiComponent, GestureHandler.GestureListener {

    /**
     * Durations are in milliseconds for ValueAnimator and fadeVisibility; the two factors are the
     * bounds onScale clamps the pinch scale to, unless maxScaleFactor is changed.
     */
    companion object {
        const val HOVER_ZOOM_ANIMATE_DURATION = 200L
        const val SCALE_FACTOR_MIN = 1.0f
        const val SCALE_FACTOR_MAX = 3.0f
    }

    /**
     * 확대 가능한 배율
     */
    var maxScaleFactor = SCALE_FACTOR_MAX

    /**
     * 줌기능을 구현시 필요한 컨텍스트
     */
    private var uiContext: UiContext? = null

    /**
     * 확대 기능의 애니메이션의 시간 길이
     */
    private var animateDuration: Long = HOVER_ZOOM_ANIMATE_DURATION

    /**
     * 디폴트 콘텐츠 뷰
     */
    private var contentView: ViewGroup? = null

    /**
     * 현재 재생중인 [VideoView]
     */
    private var currentVideoView: VideoView? = null

    /**
     * 확대 기능시 확대되는 [VideoView]
     */
    private var hoverVideoView: VideoView? = null

    /**
     * 확대 기능시 손가락 이동 모션시 계산되는 변위
     */
    private var dx = 0f
    /**
     * dx and dy hold the movement of a single ACTION_MOVE and are zeroed right after being
     * applied, so nothing carries over between events.
     */
    private var dy = 0f

    /**
     * The previous raw pointer position; NaN means there is no earlier sample, so the first move
     * after a reset moves the view by zero instead of jumping.
     */
    private var lastX = Float.NaN
    private var lastY = Float.NaN

    /**
     * 현재 재생 중인 playerview가 확대 되었을 때 실제 재생되는 playerview 뒤에 사라졌다가 나타나는 뷰
     */
    private val dimmedView = View(context)

    /**
     * 확대 대상 renderView의 화면상 좌표
     */
    private val screenLocation = IntArray(2)

    /**
     * 현재 화면상의 프레임 사이즈를 가져오기 위한 [Rect]
     */
    private val rect = Rect()

    /**
     * 확대기능 진입시 위치 좌표 값
     */
    private var initialLocation: Pair<Float, Float> = Pair(0f, 0f)

    /**
     * 확대기능의 애니메이션
     */
    private var animator: AnimatorSet? = null

    /**
     * 확대 여부를 체크하는 플래그
     */
    private var isZooming by ZoomingObserver(false, this)

    /**
     * 보더리스 플레이인 경우에는 확대 전용 playerview를 올려서 실제 인플레이 되어 있는 playerview와 겹치지 않도록 한다.
     * 인 플레이의 경우에는 현재 재생중인 playerview를 확대하여 이를 확대 전용 컨테이너로 구성한다.
     */
    var isBorderless: Boolean = true

    /**
     * Reads the XML attributes; the backdrop colour defaults to semi-transparent black, and its
     * alpha starts at 0 so it stays invisible until the scale passes 1.
     */
    init {
        context.obtainStyledAttributes(attributes, UiResources.StyleableAttrs.styleableHoverZoomLayout).apply {
            maxScaleFactor = getFloat(UiResources.StyleableAttrs.hoverZoomMaxScale, SCALE_FACTOR_MAX)
            isBorderless = getBoolean(UiResources.StyleableAttrs.hoverZoomBorderless, true)
            dimmedView.setBackgroundColor(
                getColor(
                    UiResources.StyleableAttrs.hoverZoomBackgroundColor,
                    Color.parseColor("#B3000000")
                )
            )
            dimmedView.alpha = 0f
            // The TypedArray from obtainStyledAttributes must be recycled once its values are
            // read.
            recycle()
        }
    }

    /**
     * Walks from the given parent through every ancestor, so while zooming no enclosing view can
     * intercept the fingers; passing false lets them intercept again.
     */
    private fun requestDisallowInterceptRecursive(view: ViewParent, isEnabled: Boolean) {
        view.requestDisallowInterceptTouchEvent(isEnabled)
        view.parent?.let {
            requestDisallowInterceptRecursive(it, isEnabled)
        }
    }

    private fun finishZoom() {
        // Only borderless mode has a separate hover view to remove and a player to hand back;
        // in-place mode returns the current view to its own scale and position.
        if (isZooming && isBorderless) {
            // The hover view gives up the player before the current view binds it again, so the
            // player is moved back rather than shared.
            hoverVideoView?.unbindPlayer()
            hoverVideoView?.let { fadeVisibility(it, View.GONE, animateDuration) }
            // Removal waits animateDuration so the fade-out can finish before the view is
            // detached; with a duration of 0 it is removed on the next posted frame.
            hoverVideoView?.let { v -> v.postDelayed({ (v.parent as? ViewGroup)?.removeView(v) }, animateDuration) }
            currentVideoView?.let { fadeVisibility(it, View.VISIBLE, animateDuration) }
            uiContext?.player?.let { currentVideoView?.bindPlayer(it) }
            uiContext?.dispatch(HideOverlayAction)
        } else if (isZooming) {
            hoverVideoView?.scaleX = 1.0f
            hoverVideoView?.scaleY = 1.0f
            hoverVideoView?.x = initialLocation.first
            hoverVideoView?.y = initialLocation.second
        }

        // Runs in every case, even when not zooming, so any caller ends with a cleared hover
        // state.
        resetHoverState()
    }

    /**
     * Clearing isZooming goes through ZoomingObserver, which updates uiContext and re-enables
     * touch interception; nulling hoverVideoView makes later handleTouch and restoreLayout calls
     * do nothing. The backdrop stays attached and is only hidden by alpha.
     */
    private fun resetHoverState() {
        currentVideoView?.visibility = View.VISIBLE
        dimmedView.alpha = 0f
        isZooming = false
        animator = null
        hoverVideoView = null
    }

    /**
     * Called on every ignored event and on ACTION_DOWN and ACTION_UP, so each drag starts from a
     * fresh position.
     */
    private fun resetTouchTracking() {
        dx = 0.0f
        dy = 0.0f
        lastX = Float.NaN
        lastY = Float.NaN
    }

    /**
     * With animation off, or when not zooming, it goes straight to finishZoom; otherwise it runs
     * animated only when animateDuration is above 0.
     */
    private fun restoreLayout(animate: Boolean) {
        hoverVideoView ?: return

        if (!animate || !isZooming) {
            finishZoom()
            return
        }
        if (animateDuration > 0L) {
            // Scale and x/y run together from their current values back to 1 and initialLocation;
            // the backdrop alpha follows scale - 1, e.g. from 0.8 at 1.8x down to 0.
            val animatorSet = AnimatorSet().setDuration(animateDuration)
            val scaleAnimator = ValueAnimator.ofFloat(hoverVideoView!!.scaleY, 1.0f).apply {
                addUpdateListener { animation ->
                    hoverVideoView?.scaleX = animation.animatedValue as Float
                    hoverVideoView?.scaleY = animation.animatedValue as Float
                    dimmedView.alpha = (animation.animatedValue as Float).minus(1)
                }
            }

            val widthAnimator = ValueAnimator.ofFloat(hoverVideoView!!.x, initialLocation.first).apply {
                addUpdateListener { animation ->
                    hoverVideoView?.x = animation.animatedValue as Float
                }
            }

            val heightAnimator = ValueAnimator.ofFloat(hoverVideoView!!.y, initialLocation.second).apply {
                addUpdateListener { animation ->
                    hoverVideoView?.y = animation.animatedValue as Float
                }
            }

            animatorSet.playTogether(scaleAnimator, widthAnimator, heightAnimator)
            // Android's cancel() also calls onAnimationEnd, so finishZoom can run twice; the
            // second run finds isZooming false and only resets state.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    finishZoom()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    finishZoom()
                }
            })
            animatorSet.start()
            // Kept so onScale ignores pinches while this animation is started, and cancels it when
            // a pinch arrives while still zoomed.
            animator = animatorSet

        } else {
            // With a zero duration (animations disabled in bind), the view snaps back in place
            // before finishZoom.
            hoverVideoView?.scaleX = 1.0f
            hoverVideoView?.scaleY = 1.0f
            dimmedView.alpha = 1.0f
            hoverVideoView?.x = initialLocation.first
            hoverVideoView?.y = initialLocation.second
            finishZoom()
        }
    }

    internal class ZoomingObserver(
        initialValue: Boolean,
        private val hoverZoomLayout: HoverZoomLayout
    ) : ObservableProperty<Boolean>(initialValue) {
        /**
         * ObservableProperty calls this on every assignment, even to the same value; the
         * read-before-write skips writing an unchanged value into uiContext.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            hoverZoomLayout.uiContext?.let {
                if (it.isZooming.readValue() != newValue) {
                    it.isZooming.writeValue(newValue)
                }
            }
            hoverZoomLayout.requestDisallowInterceptRecursive(hoverZoomLayout.parent, newValue)
        }
    }

    /**
     * resetHoverState runs first so a rebind never starts from an earlier zoom; animateDuration 0
     * makes restoreLayout snap instead of animating.
     */
    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        resetHoverState()
        animateDuration = if (uiContext.isAnimationEnabled) HOVER_ZOOM_ANIMATE_DURATION else 0L
        // 현재 켜져있는 playerview를 연산하는 목적의 currentVideoView
        currentVideoView = getViewsByType(VideoView::class.java).firstOrNull()
        // Hover views and the backdrop are added to the activity's android.R.id.content, so they
        // are drawn over the rest of the window.
        contentView = findActivity()?.findViewById(android.R.id.content)

        // When the player stops being active during a zoom, the layout is restored at once without
        // animation.
        uiContext.playerState.subscribe { _ ->
            if (uiContext.player?.isActive != true && isZooming) {
                restoreLayout(false)
            }
        }

        uiContext.contentType.subscribe {
            if (it === ContentType.AD && isZooming) {
                restoreLayout(false)
            }
        }
    }

    /**
     * Restores before clearing references, because finishZoom needs uiContext and currentVideoView
     * to hand the player back.
     */
    override fun unbind(uiContext: UiContext) {
        restoreLayout(false)
        this.uiContext = null
        currentVideoView = null
    }

    override fun handleTouch(event: MotionEvent) {
        // ACTION_DOWN reports only the first finger, so once two fingers are down, tracking in
        // practice starts from the first MOVE with NaN positions.
        if (!isZooming || event.pointerCount < 2 || uiContext?.player?.isActive != true || hoverVideoView == null) {
            resetTouchTracking()
            return
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                resetTouchTracking()
                lastX = event.rawX
                lastY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = event.rawX
                val currentY = event.rawY
                if (!lastX.isNaN() && !lastY.isNaN()) {
                    // Example: rawX goes from 300 to 320, so dx is 20 and the view moves 20 px
                    // right.
                    dx += (currentX - lastX)
                    dy += (currentY - lastY)
                }
                lastX = currentX
                lastY = currentY
                // dx and dy are applied and then zeroed, so each event moves the view only by its
                // own delta.
                hoverVideoView!!.x += dx
                hoverVideoView!!.y += dy
                dx = 0.0f
                dy = 0.0f
            }

            MotionEvent.ACTION_UP -> {
                resetTouchTracking()
            }
        }
    }

    /**
     * Dispatched when a zoom starts to enable the controls; HideOverlayAction disables them again
     * when a borderless zoom finishes.
     */
    private object ShowOverlayAction : (ControlEventListener) -> Unit {
        override fun invoke(it: ControlEventListener) {
            it.setControlsEnabled(true)
        }
    }

    private object HideOverlayAction : (ControlEventListener) -> Unit {
        override fun invoke(it: ControlEventListener) {
            it.setControlsEnabled(false)
        }
    }

    /**
     * Returns early for the disabled feature flag, a started animation, an inactive or paused
     * player, or when uiContext reports zooming as locked, disabled or suspended.
     */
    override fun onScale(detector: ScaleGestureDetector, cumulativeScaleFactor: Float) {
        if (!WORKAROUND_HOVER_ZOOM_ENABLED) {
            return
        }
        // 확대 기능 애니메이션이 재생 중일때는 기능을 동작 하지 않는다.
        animator?.let {
            if (it.isStarted) return
        }

        uiContext?.let { context ->
            if (context.player?.isActive != true) return
            if (context.player?.isPaused == true) return
            if (context.zoomingLocked.readValue() == true) return
            if (context.zoomEnabled.readValue() == false) return
            if (context.isZoomSuspended.readValue() == true) return

            // 만약 isZooming 상태에서 확대 제스쳐를 하는 경우는 hoverVideoView의 배율을 조정한다.
            if (isZooming) {
                animator?.cancel()
                // 누적 배율을 SCALE_FACTOR_MIN ~ maxScaleFactor 범위로 제한하고, 배율에 따라 dimmedView의 알파값을 변화 시킨다.
                val scaleFactor = cumulativeScaleFactor.coerceAtLeast(SCALE_FACTOR_MIN).coerceAtMost(maxScaleFactor)
                hoverVideoView?.scaleX = scaleFactor
                hoverVideoView?.scaleY = scaleFactor
                dimmedView.alpha = (cumulativeScaleFactor - 1)
                // isZooming 상태가 아닌 경우에는 축소 제스처를 사용한 경우 특별 dispatch 작업 하지 않는다.
            } else if (detector.scaleFactor < SCALE_FACTOR_MIN) {
                return@let
                // 현재 재생중인 첫번째 뷰가 없으면 hoverView를 진행할 수 없다.
            } else if (currentVideoView == null) {
                return@let
                // 현재 contentView가 없으면 이 역시 진행 할 수 없다.
            } else if (contentView == null) {
                return@let
                // 나머지 정상인 경우에는 확대 기능을 시작한다.
            } else {
                // Set before the view setup, so the observer blocks parent interception from this
                // gesture on.
                isZooming = true
                val renderView = currentVideoView?.renderView
                renderView?.getLocationOnScreen(screenLocation)
                contentView?.getWindowVisibleDisplayFrame(rect)

                if (isBorderless) {
                    // Render view position relative to the visible window frame; y is clamped at
                    // 0, e.g. screen y 80 with frame top 100 gives -20, which becomes 0.
                    val locationX = screenLocation[0] - rect.left.toFloat()
                    val locationY = screenLocation[1] - rect.top.toFloat()
                    initialLocation = Pair(
                        locationX,
                        locationY.coerceAtLeast(0f)
                    )

                    // Added once and reused by later zooms, since it is never removed.
                    if (dimmedView.parent == null) contentView?.addView(
                        dimmedView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )

                    // The player moves to the new view; the old view fades to INVISIBLE and keeps
                    // its layout space.
                    currentVideoView?.unbindPlayer()
                    currentVideoView?.let {
                        fadeVisibility(it, View.INVISIBLE, animateDuration)
                    }

                    val newVideoView = VideoView(this.context)
                    uiContext?.player?.let { newVideoView.bindPlayer(it) }
                    // Copies scale mode and rotation so the enlarged video looks the same, using 0
                    // when no value is available.
                    newVideoView.scaleMode = currentVideoView?.scaleMode ?: 0
                    newVideoView.rotationDegree = currentVideoView?.rotationDegree ?: 0
                    // Without a zoomRatio the default of 0.5 applies, which selects Gravity.TOP.
                    val zoomRatio = uiContext?.zoomRatio?.readValue() ?: 0.5f
                    // zoomRatio가 1 이상이면 기존 renderView gravity를 유지하고, 아니면 상단에 맞춘다.
                    val renderViewGravity =
                        if (zoomRatio >= 1f)
                            currentVideoView?.renderViewGravity ?: Gravity.CENTER
                        else
                            Gravity.TOP
                    newVideoView.renderViewGravity = renderViewGravity
                    newVideoView.x = initialLocation.first
                    newVideoView.y = initialLocation.second
                    // The new view gets the current view's width and height and is placed at
                    // initialLocation within contentView.
                    contentView?.addView(
                        newVideoView,
                        LayoutParams(currentVideoView?.currentWidth ?: 0, currentVideoView?.currentHeight ?: 0)
                    )
                    hoverVideoView = newVideoView
                } else {
                    // In place, the current view itself is scaled; its position is saved so
                    // restoreLayout can move it back.
                    initialLocation = Pair(currentVideoView!!.x, currentVideoView!!.y)
                    hoverVideoView = currentVideoView
                }
                uiContext?.dispatch(ShowOverlayAction)
            }
        }
    }

    /**
     * 영상의 확대 축소가 끝나면 플레이어 상태에 따라 애니메이션 여부를 정해 [restoreLayout]을 호출한다.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector, cumulativeScaleFactor: Float) {
        // Animates the return only while the player is active; otherwise it snaps back.
        restoreLayout(uiContext?.player?.isActive == true)
    }

    /**
     * 다이얼로그와 같은 윈도우가 하나더 활성화 되었을때는 윈도우 포커스를 잃게 되므로 [VideoView]를 release 해 주기 위해 [restoreLayout]을 호출 한다.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // When another window such as a dialog takes focus, the zoom ends without animation and
        // the player goes back to its view.
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus) {
            // 윈도우 포커스를 잃은 경우에는 애니메이션 없이 복원한다.
            restoreLayout(false)
        }
    }
}
