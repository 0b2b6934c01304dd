/*
 * Shows a seek preview overlay that stays hidden until a seek bar reports progress. It then
 * follows the thumb horizontally and animates in, and it animates out when tracking stops. bind
 * stores the UiContext and subscribes to its streams. Player state, content type and seeking flags
 * can force the view hidden, overlay height sets its bottom margin, and the thumbnail lists toggle
 * isEnabled, which decides whether progress events may show it. Both seek bar callbacks keep the
 * view at least horizontalMargin away from each side of its parent.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources
import com.naver.prismplayer.ui.combineSubscribe
import com.naver.prismplayer.ui.component.DrawingSeekProgressBar
import com.naver.prismplayer.ui.listeners.ControlEventListener

/**
 * 비디오 현재 Seeking 상태와 Thumbnail을 표시하기 위한 레이아웃
 *
 */
open class SeekingLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), UiComponent, ControlEventListener {

  /**
   * Null until bind and again after unbind. While it is null, hideIfUnavailable does nothing, the
   * overlay height margin falls back to 0, and the context cannot turn animations off.
   */
  private var uiContext: UiContext? = null

  var animationType: AnimationType = AnimationType.SCALE
  var animateDurationMs: Long = ANIMATION_DURATION_MS
  var horizontalMargin: Float = 0f
  private var includeForBottomOverlayHeight = false
  var portraitBottomMargin = 0
  var landscapeBottomMargin = 0

  init {
    // Each attribute defaults to the field's initial value. The view starts GONE, so nothing is
    // drawn before the first non-initial progress event.
    context
        .obtainStyledAttributes(attributeSet, UiResources.StyleableAttrs.SeekingLayout)
        .run {
          animateDurationMs =
              getInt(UiResources.StyleableAttrs.SeekingLayout_animateDurationMs, ANIMATION_DURATION_MS.toInt()).toLong()
          animationType = if (hasValue(UiResources.StyleableAttrs.SeekingLayout_animationType)) {
            // The attribute's integer is used as an ordinal into AnimationType, so 0 selects SCALE
            // and 1 selects FADE.
            AnimationType.values()[getInt(UiResources.StyleableAttrs.SeekingLayout_animationType, 0)]
          } else {
            AnimationType.SCALE
          }
          horizontalMargin = getDimension(UiResources.StyleableAttrs.SeekingLayout_horizontalMargin, 0f)
          includeForBottomOverlayHeight = getBoolean(
              UiResources.StyleableAttrs.SeekingLayout_includeForBottomOverlayHeight,
              includeForBottomOverlayHeight
          )
          portraitBottomMargin = getDimensionPixelSize(
              UiResources.StyleableAttrs.SeekingLayout_portraitBottomMargin,
              portraitBottomMargin
          )
          landscapeBottomMargin = getDimensionPixelSize(
              UiResources.StyleableAttrs.SeekingLayout_landscapeBottomMargin,
              landscapeBottomMargin
          )
          recycle()
        }
    visibility = View.GONE
  }

  private fun animateVisibility(visible: Int, duration: Long) {
    // The listener is detached before cancelling. Otherwise a pending hide's onAnimationEnd could
    // set GONE right after a new show starts.
    animation?.setAnimationListener(null)
    animation?.cancel()
    clearAnimation()

    // A zero or negative duration, or animations disabled in the context, switches visibility at
    // once with no animation.
    if (duration <= 0 || uiContext?.isAnimationEnabled == false) {
      visibility = visible
      return
    }
    val startAnimation: Animation = if (visible == View.VISIBLE) {
      // When showing, the view becomes visible before the animation starts so the grow or fade-in
      // is drawn. When hiding, visibility changes only in onAnimationEnd so the shrink or fade-out
      // stays visible.
      visibility = visible
      when (animationType) {
        // The pivot's y is RELATIVE_TO_SELF 1f, which is the view's bottom edge, so the scale
        // grows upward from the bottom.
        AnimationType.SCALE -> ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.ABSOLUTE,
            x + width / 2,
            Animation.RELATIVE_TO_SELF,
            1f
        )

        AnimationType.FADE -> AlphaAnimation(0f, 1f)
      }
    } else {
      when (animationType) {
        AnimationType.SCALE -> ScaleAnimation(
            1f,
            0f,
            1f,
            0f,
            Animation.ABSOLUTE,
            x + width / 2,
            Animation.RELATIVE_TO_SELF,
            1f
        )

        AnimationType.FADE -> AlphaAnimation(1f, 0f)
      }
    }.apply {
      this.duration = duration
      setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
          if (visible != View.VISIBLE) {
            visibility = visible
          }
        }

        override fun onAnimationStart(animation: Animation?) {

        }
      })
    }
    startAnimation(startAnimation)
  }

  private fun applyBottomMargin(orientation: Int) {
    val layoutParams = layoutParams
    // The margin is 0 unless includeForBottomOverlayHeight is set. The per-orientation margins are
    // used only when both are nonzero. For example, portrait 40 with landscape 0 falls back to
    // bottomOverlayHeight.
    val bottomMargin = if (includeForBottomOverlayHeight) {
      if (portraitBottomMargin != 0 && landscapeBottomMargin != 0) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
          portraitBottomMargin
        } else {
          landscapeBottomMargin
        }
      } else {
        uiContext?.bottomOverlayHeight?.value ?: 0
      }
    } else {
      0
    }
    when (layoutParams) {
      is LinearLayout.LayoutParams -> layoutParams.bottomMargin = bottomMargin
      is RelativeLayout.LayoutParams -> layoutParams.bottomMargin = bottomMargin
      is FrameLayout.LayoutParams -> layoutParams.bottomMargin = bottomMargin
      is ConstraintLayout.LayoutParams -> layoutParams.bottomMargin = bottomMargin
    }
    // Assigning the params again requests a relayout so the new margin takes effect. Params of
    // other types pass through unchanged.
    setLayoutParams(layoutParams)
  }

  /**
   * This can only force the view hidden. Showing happens only through the progress callbacks.
   */
  private fun hideIfUnavailable() {
    uiContext?.run {
      if (contentType.value == ContentType.AD ||
          isSeekingHidden.value ||
          playerState.value == PrismPlayer.State.FINISHED ||
          isSeekingBlocked.value
      ) {
        visibility = View.GONE
      }
    }
  }

  override fun onStopTrackingSeekBar() = hide()

  fun hide() {
    // The view animates out only when it is enabled and visible. Otherwise it is set to GONE
    // directly.
    if (isEnabled && visibility == View.VISIBLE) {
      animateVisibility(View.GONE, animateDurationMs)
    } else {
      visibility = View.GONE
    }
  }

  override fun onProgressChanged(
      drawingSeekBar: DrawingSeekProgressBar,
      position: Int,
      isInitial: Boolean
  ) {
    // Centers the view on the thumb and then clamps it. Example: with a parent width of 1000, a
    // width of 200, a margin of 16 and the thumb at 950, 950 - 100 = 850 is capped to 1000 - 200 -
    // 16 = 784. With the thumb at 50, -50 is raised to 16.
    val xPosition =
        (drawingSeekBar.thumbCenterX - width.toFloat() / 2).coerceAtLeast(horizontalMargin)
            .coerceAtMost((parent as ViewGroup).width - width - horizontalMargin)
    x = xPosition

    // Initial events only move the view. Later events show it only while isEnabled is true.
    if (!isInitial && isEnabled) {
      animateVisibility(View.VISIBLE, animateDurationMs)
    }
  }

  override fun bind(uiContext: UiContext) {
    this.uiContext = uiContext
    val resources = resources
    // The margin is set from the current orientation at bind time. It is set again whenever
    // bottomOverlayHeight emits and on configuration changes.
    applyBottomMargin(resources.configuration.orientation)
    uiContext.playerState.subscribe { hideIfUnavailable() }
    uiContext.isSeekingHidden.subscribe { hideIfUnavailable() }
    uiContext.contentType.subscribe { hideIfUnavailable() }
    uiContext.isSeekingBlocked.subscribe { hideIfUnavailable() }
    uiContext.bottomOverlayHeight.subscribe { applyBottomMargin(resources.configuration.orientation) }
    // Enabled only when there are seek thumbnails, sprites or live thumbnails;
    // hide and the align calls check this flag.
    uiContext.liveThumbnails.combineSubscribe(uiContext.seekThumbnails) { lists ->
      isEnabled = lists.first.isNotEmpty() || lists.second.isNotEmpty() || uiContext.sprites.value.isNotEmpty()
    }
    // Both subscriptions run the same three-list check, so a change in any of the lists updates
    // isEnabled.
    uiContext.sprites.subscribe { sprites ->
      isEnabled = sprites.isNotEmpty() || uiContext.liveThumbnails.value.isNotEmpty() || uiContext.seekThumbnails.value.isNotEmpty()
    }
  }

  override fun unbind(uiContext: UiContext) {
    // Hides immediately, without any animation.
    visibility = View.GONE
    this.uiContext = null
  }

  override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean, isInitial: Boolean) {
    // The thumb centre comes from the thumb drawable's bounds offset by seekBar.left. It is capped
    // at seekBar.right before the same centering and margin clamp applies.
    val xPosition = ((seekBar.thumb.bounds.right - seekBar.thumb.bounds.width() / 2 + seekBar.left)
        .coerceAtMost(seekBar.right) - width.toFloat() / 2).coerceAtLeast(horizontalMargin)
        .coerceAtMost((parent as ViewGroup).width - width - horizontalMargin)
    x = xPosition

    if (!isInitial && isEnabled) {
      animateVisibility(View.VISIBLE, animateDurationMs)
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    // A null configuration is treated as portrait.
    applyBottomMargin(newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
  }

  enum class AnimationType {
    SCALE,
    FADE
  }

  companion object {
    /**
     * Used when the animateDurationMs attribute is absent.
     */
    private const val ANIMATION_DURATION_MS = 150L
  }
}
