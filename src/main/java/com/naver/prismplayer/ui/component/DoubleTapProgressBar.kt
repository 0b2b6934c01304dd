/*
 * Draws a thin seek bar with a rounded unplayed track, a buffered segment and a played segment,
 * and shows it when a double-tap seek starts. Double-tap and seek callbacks write duration,
 * position and bufferedPosition. Each of those setters calls updateProgressBounds, which scales
 * bufferedBar and scrubberBar out of progressBar and invalidates, so onDraw paints the new widths.
 * bind subscribes to the UiContext stream type, player state and scale bias to set the played
 * colour, visibility and landscape margins, and unbind cancels those subscriptions. onLayout must
 * run before any bar has a width, because it sets progressBar from the view width and barHeight.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.util.dpToPx
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.util.Subscription

class DoubleTapProgressBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), UiComponent, ControlEventListener, PlayerEventListener {
  private var uiContext: UiContext? = null
  private val subscriptions = mutableListOf<Subscription>()
  /**
   * Fifteen dp in pixels, used as the left and right margin only in landscape.
   */
  private val horizontalMargin by lazy { resources.displayMetrics.dpToPx(15F) }
  /**
   * Played colour used when the stream type is CONTENT; the playedColor attribute in the init
   * block can replace it.
   */
  private var contentProgressColor = ContextCompat.getColor(context, ContentType.CONTENT.primaryColor)

  private val seekBounds = Rect()
  /**
   * The full track; bufferedBar and scrubberBar are copies of it whose right edges are moved to
   * match the positions.
   */
  private val progressBar = Rect()
  private val bufferedBar = Rect()
  private val scrubberBar = Rect()

  private val playedPaint = Paint()
  private val bufferedPaint = Paint()
  private val unplayedPaint = Paint()
  private val transparentPaint = Paint()

  private var barCornerRadius = resources.displayMetrics.dpToPx(DEFAULT_BAR_RADIUS_DP).toFloat()
  private var barHeight = resources.displayMetrics.dpToPx(DEFAULT_BAR_HEIGHT_DP)

  /**
   * Each of the three setters recomputes bounds only on a real change. Callers set duration first
   * so that the position values that follow are scaled by the new duration.
   */
  private var duration = 0L
    set(value) {
      if (field != value) {
        field = value
        updateProgressBounds()
      }
    }
  private var position = 0L
    set(value) {
      if (field != value) {
        field = value
        updateProgressBounds()
      }
    }

  private var bufferedPosition = 0L
    set(value) {
      if (field != value) {
        field = value
        updateProgressBounds()
      }
    }

  init {
    playedPaint.isAntiAlias = true
    playedPaint.color = 0xDE7B
    bufferedPaint.isAntiAlias = true
    bufferedPaint.color = 0x33FFFFFF
    unplayedPaint.isAntiAlias = true
    unplayedPaint.color = 0x33FFFFFF
    transparentPaint.isAntiAlias = true
    transparentPaint.color = Color.TRANSPARENT

    // Returning true consumes every touch delivered to this view, so taps on the bar are not
    // passed to views behind it.
    setOnTouchListener { _, _ -> true }
    // Defaults are the current values. playedColor is only stored here and is applied through
    // setPlayedColor when bind receives a stream type. recycle must run after reading.
    context.obtainStyledAttributes(attrs, R.styleable.DrawingSeekProgressBar).apply {
      contentProgressColor = getColor(R.styleable.DrawingSeekProgressBar_playedColor, contentProgressColor)
      setBufferedColor(getColor(R.styleable.DrawingSeekProgressBar_bufferedColor, bufferedPaint.color))
      setUnplayedColor(getColor(R.styleable.DrawingSeekProgressBar_unplayedColor, unplayedPaint.color))
      barHeight = getDimensionPixelSize(R.styleable.DrawingSeekProgressBar_barHeight, barHeight)
      barCornerRadius = getDimension(R.styleable.DrawingSeekProgressBar_barCornerRadius, barCornerRadius)
      recycle()
    }
  }

  private fun drawProgress(canvas: Canvas) {
    // Example: a track with top 0 and height 3 has centerY 1, so top = 1 - 1 = 0 and bottom = 3.
    val top = progressBar.centerY() - progressBar.height() / 2
    val bottom = top + progressBar.height()
    val adjustedRight = bufferedBar.right
    val adjustedLeft = bufferedBar.left
    val rectF = RectF(
      progressBar.left.toFloat(),
      top.toFloat(),
      progressBar.right.toFloat(),
      bottom.toFloat()
    )
    // The unplayed track is drawn over the full width first, even when the duration is unknown.
    val path = Path()
    path.addRoundRect(rectF, barCornerRadius, barCornerRadius, Path.Direction.CW)
    canvas.drawPath(path, unplayedPaint)

    // With no positive duration, only the empty track is shown.
    if (duration <= 0) {
      return
    }

    // newRight is the furthest of the track start, the buffered end and the played end; the track
    // to its right is painted with transparentPaint.
    val newRight = progressBar.left.coerceAtLeast(adjustedRight).coerceAtLeast(scrubberBar.right)
    if (newRight < progressBar.right) {
      val clearRect = newRight.toFloat().coerceAtLeast(0F)
      canvas.drawRect(clearRect, top.toFloat(), progressBar.right.toFloat(), bottom.toFloat(), transparentPaint)
    }

    // The buffered segment starts no earlier than the played end. Its rect is widened left by
    // barCornerRadius, so with the played end at 100 and radius 1.5 it starts at 98.5, and the
    // played segment drawn afterwards covers that overlap.
    val newLeft = adjustedLeft.coerceAtLeast(scrubberBar.right)
    if (adjustedRight > newLeft) {
      val bufferedRect = RectF(
        (newLeft - barCornerRadius).coerceAtLeast(0F),
        top.toFloat(),
        adjustedRight.toFloat(),
        bottom.toFloat()
      )
      val bufferedPath = Path()
      bufferedPath.addRoundRect(bufferedRect, barCornerRadius, barCornerRadius, Path.Direction.CW)
      canvas.drawPath(bufferedPath, bufferedPaint)
    }

    // The played segment is drawn last, so it sits on top of the other two.
    if (scrubberBar.width() > 0) {
      val rect = RectF(
        scrubberBar.left.toFloat(),
        top.toFloat(),
        scrubberBar.right.toFloat(),
        bottom.toFloat()
      )
      val path = Path()
      path.addRoundRect(rect, barCornerRadius, barCornerRadius, Path.Direction.CW)
      canvas.drawPath(path, playedPaint)
    }
  }

  /**
   * Example: width 300, duration 60000 and position 15000 give 300 * 15000 / 60000 = 75, so
   * scrubberBar.right = left + 75. The product is a Long, and positions past the duration are
   * clamped to the track end.
   */
  private fun updateProgressBounds() {
    bufferedBar.set(progressBar)
    scrubberBar.set(progressBar)

    if (duration > 0) {
      bufferedBar.right = (
        progressBar.left + (progressBar.width() * bufferedPosition / duration).toInt()
      ).coerceAtMost(progressBar.right)
      scrubberBar.right = (
        progressBar.left + (progressBar.width() * position / duration).toInt()
      ).coerceAtMost(progressBar.right)
    } else {
      bufferedBar.right = progressBar.left
      scrubberBar.right = progressBar.left
    }
    invalidate()
  }

  /**
   * Landscape gives rounded corners, 15 dp side margins and a bottom margin that centres the bar
   * in the bottom overlay. Any other mode, including null, gives square corners and zero margins.
   * Only the four listed LayoutParams types get the new margins.
   */
  private fun updateLayoutForOrientation(screenMode: Int?) {
    val params = layoutParams
    val isFullScreen = screenMode == Configuration.ORIENTATION_LANDSCAPE

    barCornerRadius = if (isFullScreen) resources.displayMetrics.dpToPx(DEFAULT_BAR_RADIUS_DP).toFloat() else 0F

    val bottomMargin = if (isFullScreen) {
      // Example: an overlay height of 100 and a view height of 3 give 50 - 1 = 49. height is 0
      // before the first layout.
      val screenHeight = uiContext?.bottomOverlayHeight?.value ?: 0
      // centers the bar vertically within the bottom area
      val navigationBarMargin = screenHeight / 2 - height / 2
      navigationBarMargin
    } else {
      0
    }
    val sideMargin = if (isFullScreen) horizontalMargin else 0
    when (params) {
      is LinearLayout.LayoutParams -> {
        params.bottomMargin = bottomMargin
        params.leftMargin = sideMargin
        params.rightMargin = sideMargin
      }
      is RelativeLayout.LayoutParams -> {
        params.bottomMargin = bottomMargin
        params.leftMargin = sideMargin
        params.rightMargin = sideMargin
      }
      is FrameLayout.LayoutParams -> {
        params.bottomMargin = bottomMargin
        params.leftMargin = sideMargin
        params.rightMargin = sideMargin
      }
      is ConstraintLayout.LayoutParams -> {
        params.bottomMargin = bottomMargin
        params.leftMargin = sideMargin
        params.rightMargin = sideMargin
      }
    }
    layoutParams = params

    updateProgressBounds()
  }

  /**
   * This only hides the bar; it becomes VISIBLE again only through the double-tap callbacks.
   */
  private fun updateVisibility() {
    val contentType = uiContext?.streamType?.value
    val playbackState = uiContext?.playerState?.value

    // Hide if showing ads or FINISHED State
    if (contentType == ContentType.AD || playbackState == PrismPlayer.State.FINISHED) {
      visibility = INVISIBLE
    }
  }

  private fun setPlayedColor(@ColorInt color: Int) {
    playedPaint.color = color
    invalidate()
  }

  fun setBufferedColor(@ColorInt color: Int) {
    bufferedPaint.color = color
    invalidate()
  }

  fun setUnplayedColor(@ColorInt color: Int) {
    unplayedPaint.color = color
    invalidate()
  }

  /**
   * The current orientation is applied before subscribing, so the margins are correct even before
   * scaleBias emits.
   */
  override fun bind(uiContext: UiContext) {
    this.uiContext = uiContext
    updateLayoutForOrientation(resources.configuration.orientation)
    subscriptions += uiContext.streamType.subscribe { streamType ->
      updateVisibility()
      // CONTENT uses contentProgressColor, which may come from XML; every other stream type uses
      // its own primaryColor.
      setPlayedColor(
        if (streamType == ContentType.CONTENT) contentProgressColor else ContextCompat.getColor(context, streamType.primaryColor)
      )
      updateProgressBounds()
    }
    subscriptions += uiContext.playerState.subscribe { updateVisibility() }
    // A scaleBias of 1 or more is treated as landscape whatever the device orientation is.
    subscriptions += uiContext.scaleBias.subscribe { scaleBias ->
      val screenMode = if (scaleBias >= 1F) Configuration.ORIENTATION_LANDSCAPE else resources.configuration.orientation
      updateLayoutForOrientation(screenMode)
    }
  }

  override fun unbind(uiContext: UiContext) {
    // The list is cleared after cancelling, so a later bind starts with only its own
    // subscriptions.
    subscriptions.forEach { it.cancel() }
    subscriptions.clear()
    this.uiContext = null
  }

  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    updateLayoutForOrientation(newConfig?.orientation)
  }

  override fun onDraw(canvas: Canvas) {
    canvas.save()
    drawProgress(canvas)
    canvas.restore()
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    // The bar fills the top barHeight pixels of the view, in view-local coordinates.
    seekBounds.set(0, 0, right - left, barHeight)
    progressBar.set(
      seekBounds.left,
      0,
      seekBounds.right,
      0 + barHeight
    )
    updateProgressBounds()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The spec sizes are taken without checking the mode, so wrap_content gets the full size that
    // the parent offers.
    setMeasuredDimension(
      MeasureSpec.getSize(widthMeasureSpec),
      MeasureSpec.getSize(heightMeasureSpec)
    )
  }

  override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
    // Setting the buffered position equal to the played position collapses the buffered segment,
    // which is then not drawn.
    this.position = position
    this.bufferedPosition = position
  }

  override fun onSeekStarted(targetPosition: Long, currentPosition: Long, isSeekByUser: Boolean) {
    // The target position is shown at once, before the seek finishes.
    this.position = targetPosition
    this.bufferedPosition = targetPosition
  }

  override fun onDoubleTapSeek(doubleTapAction: DoubleTapAction, horizontalOffset: Float, seekTimeSecond: Int) {
    // Takes a snapshot from the player, with duration first, then makes the bar visible even if it
    // was hidden for an ad or the finished state.
    uiContext?.player?.let {
      duration = it.duration
      bufferedPosition = it.bufferedPosition
      position = it.currentPosition
    }
    visibility = VISIBLE
  }

  override fun onStartDoubleTap(doubleTapAction: DoubleTapAction, horizontalOffset: Float) {
    // Same snapshot as onDoubleTapSeek, taken when the double tap begins.
    uiContext?.player?.let {
      duration = it.duration
      bufferedPosition = it.bufferedPosition
      position = it.currentPosition
    }
    visibility = VISIBLE
  }

  companion object {
    /**
     * Default bar height and corner radius in dp, converted to pixels at construction and
     * replaceable by attributes.
     */
    private const val DEFAULT_BAR_HEIGHT_DP = 3F
    private const val DEFAULT_BAR_RADIUS_DP = 1.5F
  }
}
