/*
 * Extension functions and a few top-level helpers that animate, show, hide, size, click-throttle
 * and style Android views, Lottie views, pagers and drawers. Most animations run through the
 * view's own ViewPropertyAnimator, which the framework keeps one per view. A listener set on it
 * stays attached across later animate() calls, so the helpers clear it when their animation
 * finishes. The visibility setters share one convention: a null flag leaves the view untouched.
 * The reflective sensitivity helpers and the keyboard helpers catch every Throwable and log it
 * instead of throwing.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import androidx.cardview.widget.CardView
import android.animation.Animator
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.tools.AndroidVersion
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.LayoutUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimationListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimatorListener
import java.lang.reflect.Field
import androidx.core.view.animation.PathInterpolatorCompat

internal const val TAG_VIEW_EXTENSION = "ViewExtension"
/**
 * Default length in ms for showFromBottom and setVisibilityTrueVisibleWithAnimation.
 */
internal const val defaultDuration = 200L

/**
 * Cubic Bezier easing with control points (0.47, 0) and (0.17, 1), the default for fadeIn and
 * transUpY.
 */
internal val EASE_IN_OUT: Interpolator = PathInterpolatorCompat.create(0.47f, 0f, 0.17f, 1f)

/**
 * Needs no start() call, because a ViewPropertyAnimator starts on its own on the next frame. The
 * listener given here stays set until it is replaced or cleared.
 */
internal fun View.animate(interpolator: Interpolator, alpha: Float = 1f, duration: Long = 300L, listener: Animator.AnimatorListener? = null) {
    this.animate().alpha(alpha)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .setListener(listener)
}

/**
 * Returns the receiver so the call can be chained right after creating or finding a view.
 */
internal fun <T : View> T.onClick(block: () -> Unit): T {
    this.setOnClickListener {
        block()
    }
    return this
}

/**
 * A no-op listener still makes the view clickable, so it takes touches that would otherwise reach
 * views behind it.
 */
internal fun View.setEmptyOnClickListener() {
    this.setOnClickListener { }
}

internal fun View.fadeIn(
    interpolator: android.view.animation.Interpolator = EASE_IN_OUT,
    duration: Long = 200,
    endAlpha: Float = 1f,
) {
    // Alpha is reset to 0 first, so the fade always starts from transparent even if the view was
    // already showing.
    this.alpha = 0f
    this.animate().alpha(endAlpha)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The listener is cleared on end and on cancel so it does not fire again for later
                // animations on the same view.
                this@fadeIn.animate().setListener(null)
            }

            override fun onAnimationCancel(animation: Animator) {
                this@fadeIn.animate().setListener(null)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        .start()
}


internal fun View.transUpY(
    startY: Float,
    interpolator: Interpolator = EASE_IN_OUT,
    duration: Long = 200,
    startDelay: Long = 0,
) {
    // Jumps to startY and animates back to 0; for example, startY = 50 slides the view up 50 px
    // into its laid-out place.
    this.translationY = startY

    val animate = this.animate()
        .translationY(0f)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                this@transUpY.animate().setListener(null)
            }

            override fun onAnimationCancel(animation: Animator) {
                this@transUpY.animate().setListener(null)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

    // A delay is set only when it is positive.
    if (startDelay > 0) {
        animate.startDelay = startDelay
    }

    animate.start()
}

/**
 * Fades alpha to 0, then sets GONE, or INVISIBLE when invisibleMode is true, in the end callback.
 * After that it runs onAnimationEnd and clears the listener.
 */
internal fun View.hide(duration: Long = 200, invisibleMode: Boolean = false, onAnimationEnd: (() -> Unit)? = null) {
    this.animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : DefaultAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                this@hide.visibility = if (invisibleMode) View.INVISIBLE else View.GONE
                onAnimationEnd?.invoke()
                this@hide.removeAnimatorListener()
            }
        }).start()
}

/**
 * Cancels whatever is running and fades to alpha from the current value. Only the exact end values
 * 1 and 0 change visibility, to VISIBLE and GONE; any other alpha, such as 0.5, leaves visibility
 * as it is.
 */
internal fun View.fade(alpha: Float) {
    val clearAnimators = this.animate()
    clearAnimators.cancel()

    clearAnimators.setListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            if (alpha == 1.0f) this@fade.visible()
            else if (alpha == 0.0f) this@fade.gone()
            this@fade.removeAnimatorListener()
        }
    })

    clearAnimators.alpha(alpha)
    clearAnimators.start()
}

/**
 * A null receiver is ignored. Both scales pivot on the view's centre (0.5 relative to self), and
 * the true argument makes the set share its AccelerateDecelerate interpolator.
 */
internal fun View?.overShootScale(scaleUpDuration: Long = 100L, scaleDownDuration: Long = 180L) {
    if (this == null) return

    val animationSet = AnimationSet(true)

    val scaleUp = ScaleAnimation(
        0f, 1.15f, 0f, 1.15f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = scaleUpDuration
    }

    val scaleDown = ScaleAnimation(
        1.15f, 1f, 1.15f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = scaleDownDuration
    }

    // The up-scale goes 0 to 1.15 and the down-scale goes 1.15 to 1, with default durations of 100
    // ms and 180 ms.
    animationSet.addAnimation(scaleUp)
    animationSet.addAnimation(scaleDown)
    animationSet.interpolator = AccelerateDecelerateInterpolator()
    this.startAnimation(animationSet)
}


internal fun View.show(duration: Long = 200, targetAlpha: Float = 1f) {
    // Forces VISIBLE at alpha 0 before animating, so the view fades in even if it was GONE before.
    setAlpha(0f)
    setVisibility(View.VISIBLE)
    animate().alpha(targetAlpha)
        .setDuration(duration).start()
}

/**
 * Same as the two-argument show with a fixed 200 ms duration.
 */
internal fun View.show(targetAlpha: Float = 1f) {
    show(200, targetAlpha)
}

internal fun View.showFromBottom(duration: Long = defaultDuration) {
    this.visibility = View.VISIBLE
    // Slides in from its own height below the current position
    val translate = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 0f
    )
    translate.duration = duration
    this.startAnimation(translate)
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

internal fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Gives each view its own throttled listener, so the debounce window is tracked per view and not
 * across the whole group.
 */
internal fun clickWithThrottle(vararg viewList: View, debounceTime: Long = 500L, action: () -> Unit) {
    viewList.forEach {
        it.clickWithThrottle(debounceTime) {
            action()
        }
    }
}

/**
 * The first click always passes, because lastClickTime starts at 0 and elapsed time since boot is
 * large. With 500 ms, clicks at 1000 and 1300 ms run only the first, and a click at 1600 ms runs
 * again.
 */
internal fun View.clickWithThrottle(debounceTime: Long = 500L, action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L
        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < debounceTime) return
            action()
            // The timestamp is taken after action() returns, so the window is measured from when
            // the action finished.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * If the tap hides an open soft keyboard, the tap is used up by that and clickAction is skipped.
 */
internal fun View.onClickIfKeyboardHidden(clickAction: () -> Unit) {
    val rootView = this

    rootView.clickWithThrottle {
        if (rootView.hideKeyboard())
            return@clickWithThrottle

        clickAction()
    }
}

/**
 * true gives VISIBLE and false gives GONE. The three setters below follow the same
 * null-means-no-change rule with other state pairs.
 */
fun View.setVisibilityTrueVisible(boolean: Boolean?) {
    if (boolean == null) return
    this.visibility = if (boolean) View.VISIBLE else View.GONE
}

fun View.setVisibilityTrueGone(boolean: Boolean?) {
    if (boolean == null) return
    this.visibility = if (boolean) View.GONE else View.VISIBLE
}

internal fun View.setVisibilityTrueInvisibleFalseVisible(boolean: Boolean?) {
    if (boolean == null) return
    this.visibility = if (boolean) View.INVISIBLE else View.VISIBLE
}

internal fun View.setVisibilityTrueVisibleFalseInvisible(boolean: Boolean?) {
    if (boolean == null) return
    this.visibility = if (boolean) View.VISIBLE else View.INVISIBLE
}

/**
 * Without animation this maps straight to the plain setters. With animation it fades in through
 * show or fades out through hide. Either way a null flag is ignored.
 */
internal fun View.setVisibilityTrueVisibleWithAnimation(
    visible: Boolean?,
    invisibleMode: Boolean = false,
    animation: Boolean = false,
    animDuration: Long = defaultDuration,
) {
    if (visible == null) return
    if (animation.not()) {
        if (invisibleMode) {
            setVisibilityTrueVisibleFalseInvisible(visible)
        } else {
            setVisibilityTrueVisible(visible)
        }
    } else {
        if (visible) {
            // 이미 보여지고 있는 상태인 경우 animation 하지 않도록 한다.
            if (this@setVisibilityTrueVisibleWithAnimation.visibility == View.VISIBLE) return

            show(duration = animDuration)
        } else {
            // Hiding a view that is already GONE or INVISIBLE is skipped, so no fade runs on it.
            if (this@setVisibilityTrueVisibleWithAnimation.visibility != View.VISIBLE) return

            hide(
                duration = animDuration,
                invisibleMode = invisibleMode,
            )
        }
    }
}

/**
 * Focus is cleared first so the focused field gives up input. The return value is whatever
 * hideSoftInputFromWindow reports, and false when the receiver is null or an error is caught.
 */
internal fun View?.hideKeyboard(): Boolean {
    if (this == null) return false

    this.clearFocus()

    return try {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.applicationWindowToken, 0)
    } catch (throwable: Throwable) {
        Logger.e(TAG_VIEW_EXTENSION, "error while hide keyboard", throwable)
        false
    }
}

internal fun View?.showKeyboard(): Boolean {
    if (this == null) return false

    return try {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED asks the input method to show even if the user did not request it directly.
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    } catch (throwable: Throwable) {
        Logger.e(TAG_VIEW_EXTENSION, "error while show keyboard", throwable)
        false
    }
}

internal fun View.setWidth(width: Int) {
    this.layoutParams?.width = width
    // Assigning the params back to the view calls requestLayout, so the new width takes effect.
    // Mutating the params alone would not trigger that.
    this.layoutParams = this.layoutParams
}

internal fun View.setHeight(height: Int) {
    this.layoutParams?.height = height
    this.layoutParams = this.layoutParams
}

/**
 * eventX and eventY must be in the same coordinate space as getGlobalVisibleRect. They are
 * truncated, so 10.9 counts as 10. Views that are not VISIBLE never count as touched.
 */
internal fun View.isTouched(eventX: Float?, eventY: Float?): Boolean {
    if (visibility != View.VISIBLE) return false
    if (eventX == null || eventY == null) return false

    val viewCoordinate = Rect().also { getGlobalVisibleRect(it) }
    return viewCoordinate.contains(eventX.toInt(), eventY.toInt())
}

/**
 * 1 checks whether the view can scroll further down and -1 whether it can scroll further up.
 * Either one makes the view count as scrollable.
 */
internal fun View.isVerticalScrollable(): Boolean =
    canScrollVertically(1) || canScrollVertically(-1)

/**
 * Clears whatever listener is on the view's shared ViewPropertyAnimator.
 */
internal fun View.removeAnimatorListener() {
    this.animate().setListener(null)
}

/**
 * Only the top padding is replaced. Start, end and bottom padding are kept.
 */
internal fun View.setPaddingTopAsStatusBarHeight() {
    setPadding(
        paddingStart,
        LayoutUtils.getStatusBarHeight(),
        paddingEnd,
        paddingBottom
    )
}

internal fun View.setHeightAsStatusBarHeight() {
    this.setHeight(LayoutUtils.getStatusBarHeight())
}

internal fun View.setMarginTopAsStatusBarHeight() {
    this.setLayoutMargin(
        marginTop = LayoutUtils.getStatusBarHeight()
    )
}

/**
 * true shows the view and plays it. false pauses it and hides it as GONE. null changes nothing.
 */
internal fun LottieAnimationView.playAnimation(play: Boolean?) {
    if (play == null) return

    if (play) {
        this.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    } else {
        this.apply {
            pauseAnimation()
            visibility = View.GONE
        }
    }
}

internal fun LottieAnimationView.showLoadingAnimation(play: Boolean) {
    this.apply {
        // Loads the animation by asset file name, then delegates visibility and playback to
        // playAnimation.
        setAnimation("viewerLoader.json")
    }
    playAnimation(play)
}

/**
 * -1 is treated as "no resource" and gives an empty string instead of a lookup.
 */
internal fun View.getString(@StringRes resId: Int): String = if (resId != -1) {
    context.getString(resId)
} else {
    ""
}

/**
 * Returns 0 when the view has no context.
 */
internal fun View.getDimensionPixelSize(dimenRes: Int): Int =
    if (this.context != null) {
        this.context.resources.getDimensionPixelSize(dimenRes)
    } else 0

/**
 * A null receiver yields an empty Rect.
 */
internal fun View?.getGlobalVisibleRect(): Rect = Rect().also {
    this?.getGlobalVisibleRect(it)
}


internal fun View.setHorizontalBias(bias: Float) {
    // Only views inside a ConstraintLayout are changed. The params are edited in place and are not
    // reassigned.
    if (layoutParams is ConstraintLayout.LayoutParams) {
        (layoutParams as ConstraintLayout.LayoutParams).horizontalBias = bias
    }
}

internal fun View.setVerticalBias(bias: Float) {
    if (layoutParams is ConstraintLayout.LayoutParams) {
        (layoutParams as ConstraintLayout.LayoutParams).verticalBias = bias
    }
}

/**
 * Vibrates once for 100 ms. It returns silently when no context is available or the service is not
 * a Vibrator. Oreo and later use VibrationEffect at default amplitude, and older versions use the
 * long-based call.
 */
internal fun vibrate(context: Context? = ShoppingLiveViewerSdkManager.applicationContext) {
    if (context == null) return

    val vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (AndroidVersion.isOreoOrHigher()) {
        vibrator.vibrate(
            VibrationEffect.createOneShot(
                100L,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
    } else {
        vibrator.vibrate(100L)
    }
}

internal fun LottieAnimationView.playOrCancelNudgeAnim(isPlay: Boolean) {
    if (isPlay) {
        this.apply {
            playAnimation()
        }
    } else {
        this.apply {
            // Setting progress to 1 after cancelling leaves the animation resting on its last
            // frame.
            cancelAnimation()
            progress = 1.0f
        }
    }
}

/**
 * Nudges the view by 10 px and fades it. For LEFT, x goes 0 to -10 and back; for TOP, y goes +10
 * to 0 and then 0 to +10. The hide phase starts 4000 ms after showDuration, so with 300/300 it
 * fades in during 0–300 ms and fades out during 4300–4600 ms.
 */
internal fun View?.moveAndFadeAlternate(type: MoveDirection,
                                        @IntRange(from = 0, to = 10000) showDuration: Long = 300L,
                                        @IntRange(from = 0, to = 10000) hideDuration: Long = 300L,
                                        animStartAction: (() -> Unit)? = null,
                                        animEndAction: (() -> Unit)? = null) {
    if (this == null) return

    val animationSet = AnimationSet(true)

    val translateDirection = when (type) {
        MoveDirection.LEFT -> TranslateAnimation(0f, -10f, 0f, 0f)
        MoveDirection.TOP -> TranslateAnimation(0f, 0f, +10f, 0f)
        MoveDirection.RIGHT -> TranslateAnimation(0f, +10f, 0f, 0f)
        MoveDirection.BOTTOM -> TranslateAnimation(0f, 0f, -10f, 0f)
    }
    val translate = translateDirection.apply {
        duration = showDuration
    }

    val fadeIn = AlphaAnimation(0f, 1f).apply {
        duration = showDuration
    }

    val translateBackDirection = when (type) {
        MoveDirection.LEFT -> TranslateAnimation(-10f, 0f, 0f, 0f)
        MoveDirection.TOP -> TranslateAnimation(0f, 0f, 0f, +10f)
        MoveDirection.RIGHT -> TranslateAnimation(+10f, 0f, 0f, 0f)
        MoveDirection.BOTTOM -> TranslateAnimation(0f, 0f, 0f, -10f)
    }
    val translateBack = translateBackDirection.apply {
        startOffset = 4000L + showDuration
        duration = hideDuration
    }

    val fadeOut = AlphaAnimation(1f, 0f).apply {
        startOffset = 4000L + showDuration
        duration = hideDuration
    }

    animationSet.apply {
        fillAfter = true
        // The show phase is skipped when the view is already VISIBLE, and either phase is skipped
        // when its duration is 0. fillAfter keeps the final state of the set, which is alpha 0 if
        // the hide phase ran.
        if (showDuration > 0 && this@moveAndFadeAlternate.visibility != View.VISIBLE) {
            addAnimation(translate)
            addAnimation(fadeIn)
        }
        if (hideDuration > 0) {
            addAnimation(translateBack)
            addAnimation(fadeOut)
        }
        setAnimationListener(object: DefaultAnimationListener() {
            override fun onAnimationStart(animation: Animation?) {
                animStartAction?.invoke()
            }
            override fun onAnimationEnd(animation: Animation?) {
                this@moveAndFadeAlternate.removeAnimatorListener()
                animEndAction?.invoke()
            }
        })
        interpolator = LinearInterpolator()
    }
    this.startAnimation(animationSet)
}

/**
 * A null argument keeps that margin's current value. Start and end values are passed into the left
 * and right slots of setMargins.
 */
internal fun View.setLayoutMargin(
    marginStart: Int? = null,
    marginTop: Int? = null,
    marginEnd: Int? = null,
    marginBottom: Int? = null,
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(
            marginStart ?: it.marginStart,
            marginTop ?: it.topMargin,
            marginEnd ?: it.marginEnd,
            marginBottom ?: it.bottomMargin
        )
    }
}

/**
 * Sets the given margins (px) of a view whose layout params are margin params; null keeps a margin as it is.
 */
internal fun View.setMargins(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null,
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left ?: it.leftMargin, top ?: it.topMargin, right ?: it.rightMargin, bottom ?: it.bottomMargin)
        // Reassigning the params requests a new layout so the margins are applied.
        layoutParams = it
    }
}

/**
 * Takes effect only for ConstraintLayout children. These values apply only when the dimension is
 * set to match constraints.
 */
internal fun View.setConstraintMinWidth(minWidth: Int) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.matchConstraintMinWidth = minWidth
    }
}

internal fun View.setConstraintMaxWidth(maxWidth: Int) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.matchConstraintMaxWidth = maxWidth
    }
}

internal fun View.setConstraintPercentWidth(percent: Float) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.matchConstraintPercentWidth = percent
    }
}
internal fun ViewGroup.addViewAndGet(@LayoutRes res: Int, attachToRoot: Boolean = false): View {
    // All existing children are removed before the new view is inflated.
    removeAllViews()
    // The view is inflated unattached and then added here, so the inflated view itself is
    // returned whatever attachToRoot says.
    val view = LayoutInflater.from(context).inflate(res, this, false)
    addView(view)
    return view
}

/**
 * Replaces all children with the binding's root. By default it then forces the root to
 * MATCH_PARENT in both directions.
 */
internal fun ViewGroup.clearAndAddView(viewBinding: ViewBinding, isSameWithParentSize: Boolean = true) {
    removeAllViews()
    addView(viewBinding.root)
    if (isSameWithParentSize) {
        viewBinding.root.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = it
            }
        }
    }
}

/**
 * Unlike the other overload, existing children are kept and the new view is inserted at index.
 * Passing this as parent gives the inflated view matching layout params.
 */
internal fun ViewGroup.addViewAndGet(
    @LayoutRes res: Int,
    index: Int
): View {
    return LayoutInflater.from(this.context)
        .inflate(res, this, false)
        .also {
            addView(it, index)
        }
}

/**
 * Reads mEdgeSize from the mLeftDragger helper and multiplies it by factor. The result is written
 * to both the mLeftDragger and mRightDragger helpers, so if mEdgeSize reads 20, factor 3 sets both
 * to 60.
 */
internal fun DrawerLayout.setDrawerLayoutSensitivity(factor: Int) {
    try {
        val dragger: Field = DrawerLayout::class.java.getDeclaredField("mLeftDragger")
        dragger.isAccessible = true
        val draggerObj: Any? = dragger.get(this)

        val edgeSlop: Field = DrawerLayout::class.java.getDeclaredField("mRightDragger")
        edgeSlop.isAccessible = true
        val edgeSlopObj: Any? = edgeSlop.get(this)

        val edgeSize: Field = androidx.customview.widget.ViewDragHelper::class.java.getDeclaredField("mEdgeSize");
        edgeSize.isAccessible = true
        // If the field does not hold an Int, nothing is changed.
        val edgeSizeObj: Int = edgeSize.get(draggerObj) as? Int ?: return

        edgeSize.set(draggerObj, edgeSizeObj * factor);
        edgeSize.set(edgeSlopObj, edgeSizeObj * factor);
    } catch (e: Throwable) {
        ShoppingLiveViewerLogger.eWithNelo(TAG_VIEW_EXTENSION, "setDrawerLayoutSensitivity > message:${e.message}", e)
    }
}

/**
 * The first child of a ViewPager2 is its inner RecyclerView. The Int field named "o2" on it is
 * multiplied by factor, and the method returns quietly at any step where a type does not match.
 */
internal fun ViewPager2.setViewPagerSensitivity(factor: Int) {
    try {
        val recyclerView = getChildAt(0) as? RecyclerView ?: return

        val touchSlop = RecyclerView::class.java.getDeclaredField("o2") ?: return
        touchSlop.isAccessible = true
        val touchSlopObj = touchSlop.get(recyclerView) as? Int ?: return

        touchSlop.set(recyclerView, touchSlopObj * factor);
    } catch (e: Throwable) {
        ShoppingLiveViewerLogger.eWithNelo(TAG_VIEW_EXTENSION, "setViewPagerSensitivity > message:${e.message}", e)
    }
}

/**
 * Sets an outline from the view's current size, with radiusDp converted to px by dpToPx. TOP_ONLY
 * extends the rect radius px below the view; at width 300, height 200 and radius 16 the rect is
 * 0,0,300,216, so the bottom corners lie outside the view.
 */
internal fun View.setCornerRadius(radiusDp: Int, roundStyle: RoundStyle = RoundStyle.TOP_ONLY) {
    this.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            val width = view?.width ?: 0
            val height = view?.height ?: 0
            val radiusPx = radiusDp.dpToPx()

            when (roundStyle) {
                RoundStyle.TOP_ONLY -> {
                    outline?.setRoundRect(
                        0,
                        0,
                        width,
                        height + radiusPx,
                        radiusPx.toFloat()
                    )
                }
                RoundStyle.ALL -> {
                    outline?.setRoundRect(0, 0, width, height, radiusPx.toFloat())
                }
                else -> Unit
            }
        }
    }
    // Drawing is clipped to the outline only when clipToOutline is set.
    this.clipToOutline = true
}

/** Rounds only the card's top-right corner, by rightTop px; the other corners stay square. */
internal fun CardView.setCornerRadius(rightTop: Int) {
    this.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            val width = view?.width ?: 0
            val height = view?.height ?: 0
            // Extends the rect by the radius to the left and below, so those corners fall outside
            // the clip.
            outline?.setRoundRect(-rightTop, 0, width, height + rightTop, rightTop.toFloat())
        }
    }
    this.clipToOutline = true
}

/**
 * -1 is treated as "no drawable" and leaves the current image in place.
 */
internal fun ImageView.setImageResourceValid(@DrawableRes resId: Int) {
    if (resId == -1) return

    this.setImageResource(resId)
}
