/*
 * Extension helpers for player UI views: slide and fade animations, one-shot vibration, image
 * loading, touch hit-testing, view lookup, text sizing and RecyclerView spacing. Each helper
 * stands alone and acts on the receiver it is called on.
 */
package com.naver.prismplayer.ui.geometry

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.naver.prismplayer.ui.utils.DensityHelper
import com.squareup.picasso.Picasso

import kotlin.math.ceil

fun View.translateY(up: Boolean, yDelta: Float, duration: Long) {
    val zeroDelta = 0f
    // The final target is set by the absolute translationY call, so the view ends at 0 when up is
    // true and at yDelta otherwise.
    animate()
        .translationYBy(if (up) yDelta else zeroDelta)
        .translationY(if (up) zeroDelta else yDelta)
        .apply {
            this.duration = duration
        }
}

fun Vibrator.vibrateOneShot(milliseconds: Long) {
    // VibrationEffect is only available above N_MR1, so older devices fall back to the deprecated
    // duration-only call.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
        vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrate(milliseconds)
    }
}

fun ImageView.loadImage(uri: Uri?) {
    // A null or empty Uri leaves the current image untouched instead of clearing it.
    if (uri != null && uri != Uri.EMPTY) {
        Picasso.get()
            .load(uri)
            .into(this, null)
    }
}

fun View.isInbound(event: MotionEvent): Boolean {
    // Float touch coordinates are truncated toward zero before the hit test.
    return isInbound(event.x.toInt(), event.y.toInt())
}

fun View.isInbound(x: Int, y: Int): Boolean {
    if (width == 0 && height == 0) {
        return true// width 와 height 가 모두 0 이면 항상 true 를 준다.
    }

    // The point is tested against the rectangle filled by getHitRect.
    Rect().let {
        getHitRect(it)
        return it.contains(x, y)
    }
}

fun <T : View> ViewGroup.getViewsByType(type: Class<T>): List<T> {
    val viewList = arrayListOf<T>()
    for (childIdx in 0 until childCount) {
        val child = getChildAt(childIdx)
        if (child is ViewGroup) {
            // Descendants of a child group are added before that child itself, so results come out
            // depth-first with nested views first.
            viewList.addAll(child.getViewsByType(type))
        }
        if (type.isInstance(child)) {
            viewList.add(type.cast(child))
        }
    }
    // A read-only copy is returned, so callers cannot change the working list.
    return viewList.toList()
}

fun View.findActivity(): Activity? {

    var context = getContext()
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        // The loop unwraps nested wrappers until an Activity is found or the chain ends at a plain
        // Context, which gives null.
        context = context.getBaseContext()
    }

    return null
}

fun View.fade(
    visible: Int,
    duration: Long,
    endCallback: (() -> Unit)? = null
) {
    animation?.let {

        // The old listener is detached before cancelling, so its onAnimationEnd cannot apply a
        // stale visibility or fire an old callback.
        it.setAnimationListener(null)
        it.cancel()
    }
    clearAnimation()

    // A zero or negative duration applies the visibility and runs the callback at once, with no
    // animation.
    if (duration <= 0) {
        visibility = visible
        endCallback?.invoke()
    } else {

        val alphaAnimation = if (visible == View.VISIBLE) {
            // Fading in needs the view visible first so the alpha ramp can be seen.
            visibility = visible
            AlphaAnimation(0f, 1f)
        } else {
            AlphaAnimation(1f, 0f)
        }.apply {
            this.duration = duration
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // When hiding, visibility changes only after the fade, so fade(GONE, 300)
                    // shows a 300 ms fade from 1 to 0 before the view becomes GONE.
                    if (visible != View.VISIBLE) {
                        visibility = visible
                    }
                    endCallback?.invoke()
                }
            })
        }
        startAnimation(alphaAnimation)
    }
}

/** Shows or hides this view ([visibility]) with a fade of [duration] ms (none when 0). */
fun View.fadeVisibility(
    visibility: Int,
    duration: Long,
    endCallback: (() -> Unit)? = null
) = fade(visibility, duration, endCallback)

/** [View.fadeVisibility] of [view]. */
fun fadeVisibility(view: View, visibility: Int, duration: Long) = view.fadeVisibility(visibility, duration)

fun View.fade(alpha: Float) {
    this.animate().apply {
        // Cancelling first makes the new alpha target start from the current alpha, not queue
        // behind a running animation.
        this.cancel()
        this.alpha(alpha)
        this.start()
    }
}

fun TextView.compareAndSetText(text: String) {
    // ellipsize 가 없으면 width 를 측정한 텍스트 폭에 맞춘다.
    if (ellipsize == null) {
        // A measured width of 41.2 px rounds up to 42, so the text is not clipped; the layout
        // params are replaced only when the width really changes.
        val measuredTextWidth = ceil(paint.measureText(text)).toInt()
        if (measuredTextWidth > 0 && layoutParams.width != measuredTextWidth) {
            layoutParams = layoutParams.apply {
                width = measuredTextWidth
            }
        }
    }
    if (this.text != text) {
        this.text = text
    }
}

fun RecyclerView.clearItemDecoration() {
    // 뒤에서부터 지워야 인덱스가 밀리지 않는다.
    for (decorationIdx in itemDecorationCount - 1 downTo 0) {
        removeItemDecorationAt(decorationIdx)
    }
}

fun RecyclerView.addItemDecoration(itemMarginDp: Float, sideMarginDp: Float) {
    // Each side gets half the item margin, so two neighbours add up to the full gap: 8 dp becomes
    // 4 dp per side.
    val itemMargin = DensityHelper.dpToPx(context.resources.displayMetrics, itemMarginDp / 2)
    val sideMargin = DensityHelper.dpToPx(context.resources.displayMetrics, sideMarginDp)
    // Old decorations are removed first, so repeated calls do not stack offsets.
    clearItemDecoration()
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.layoutManager?.getPosition(view)
            when {
                // With a single item, position 0 wins, so its right edge gets the item margin, not
                // the side margin.
                position == 0 -> {
                    outRect.left = sideMargin
                    outRect.right = itemMargin
                }
                parent.adapter != null && position == parent.adapter!!.itemCount - 1 -> {
                    outRect.left = itemMargin
                    outRect.right = sideMargin
                }
                else -> {
                    outRect.left = itemMargin
                    outRect.right = itemMargin
                }
            }
        }
    })
}
