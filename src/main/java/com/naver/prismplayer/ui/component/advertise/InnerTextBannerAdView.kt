/*
 * Shows a text banner ad over the video that animates between an expanded strip holding the ad
 * title and a 35dp folded tab. show and fold each cancel any running animator and swap the close
 * and fold buttons. Each then posts a width animation on the background layout that also fades the
 * click layout, so sizes are read after layout. bind observes the context's bannerBlocked flag to
 * hide, defer or restore the banner, and pendingShow carries a show request made while blocked
 * until the banner is unblocked. Clicks on the body, close and fold buttons all route through
 * onClick once the view is bound.
 */
package com.naver.prismplayer.ui.component.advertise

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources
import com.naver.prismplayer.ui.extensions.dpToPx
import com.naver.prismplayer.util.observe
import kotlin.math.abs

/**
 * 영상 내 표출 배너광고 입니다.
 * @see TextBannerAdView
 */
open class InnerTextBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextBannerAdView(context, attrs, defStyleAttr), View.OnClickListener {

    private companion object {
        const val TAG = "InnerTextBannerAdView"
        private const val DEFAULT_ANIMATION_IN_MS = 500
    }

    override val hidePolicy: HidePolicy = HidePolicy.FOLD
    /**
     * Fallback drawables applied in init when neither the styled attributes nor the inherited
     * fields supply one.
     */
    private val defaultCloseButtonDrawable =
        ContextCompat.getDrawable(context, UiResources.drawable.ad_banner_close)
    private val defaultLinkButtonDrawable =
        ContextCompat.getDrawable(context, UiResources.drawable.ad_banner_link)
    private val defaultFoldButtonDrawable =
        ContextCompat.getDrawable(context, UiResources.drawable.ad_banner_fold)
    private val defaultTextColor: Int = Color.parseColor("#dddddd")
    /**
     * Duration in milliseconds for both the fold and expand animations; init reads it from the
     * animationDuration attribute, and it stays 500 when the attribute is absent.
     */
    private var animationDurationMs: Int = DEFAULT_ANIMATION_IN_MS

    /**
     * Views are looked up lazily because they exist only after init inflates the layout into this
     * view.
     */
    private val adBtnBannerFoldButton by lazy { findViewById<ImageView>(UiResources.id.ad_btn_banner_fold) }
    private val adBtnBannerCloseButton by lazy { findViewById<ImageView>(UiResources.id.ad_btn_banner_close) }
    private val adTextLink by lazy { findViewById<ImageView>(UiResources.id.ad_text_link) }
    private val adTextView by lazy { findViewById<TextView>(UiResources.id.ad_text_view) }

    //layout
    private val adTextBody by lazy { findViewById<View>(UiResources.id.ad_text_body) }
    private val adClickLayout by lazy { findViewById<View>(UiResources.id.ad_click_layout)}
    private val adBackgroundLayout by lazy{ findViewById<View>(UiResources.id.ad_background_layout)}

    /**
     * Set by markPreempted when a show is requested while the banner is blocked; the bannerBlocked
     * observer in bind consumes it and clears it after showing.
     */
    private var pendingShow = false
    /**
     * Tracks window attachment so the runnables posted by show and fold skip their width changes
     * once the view has been detached.
     */
    private var attached = false
    /**
     * Holds at most one width animation; cancelAnimator stops it before any new show, fold or
     * hide.
     */
    private var animator: ValueAnimator? = null

    private var foldButtonDrawable: Drawable? = null

    private var textColor: Int? = null

    init {
        // Inflates with this view as parent so the lazily found children resolve against it.
        LayoutInflater.from(context).inflate(UiResources.layout.inner_text_banner_ad_view, this)

        // Styled attributes override the default fold drawable, text color and animation duration,
        // while the link and close drawables fall back to defaults only when still null.
        context.obtainStyledAttributes(attrs, UiResources.StyleableAttrs.InnerTextBannerAdView).apply {
            foldButtonDrawable =
                getDrawable(UiResources.StyleableAttrs.InnerTextBannerAdView_foldButtonDrawable) ?: defaultFoldButtonDrawable
            textColor = getColor(
                UiResources.StyleableAttrs.InnerTextBannerAdView_textColor,
                defaultTextColor
            )
            animationDurationMs = getInteger(
                UiResources.StyleableAttrs.InnerTextBannerAdView_animationDuration,
                DEFAULT_ANIMATION_IN_MS
            )
            linkButtonDrawable = linkButtonDrawable ?: defaultLinkButtonDrawable
            closeButtonDrawable = closeButtonDrawable ?: defaultCloseButtonDrawable
            adBtnBannerFoldButton.setImageDrawable(foldButtonDrawable)
            adBtnBannerCloseButton.setImageDrawable(closeButtonDrawable)
            adTextLink.setImageDrawable(linkButtonDrawable)
            textColor?.let { adTextView.setTextColor(it) }

            // The TypedArray must be recycled once its values have been read.
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    private fun cancelAnimator() {
        animator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
        }

        animator = null
    }

    /**
     * 광고 클릭 청취자를 제거 합니다.
     */
    private fun clearClickListeners() {
        adTextBody.setOnClickListener(null)
        adBtnBannerFoldButton.setOnClickListener(null)
        adBtnBannerCloseButton.setOnClickListener(null)
    }

    /**
     * 광고 열기 과정에서 title 시작화면과 끝화면의 너비를 계산하다
     */
    private fun calculateExpandedWidth(): Int {
        // The expanded width is the text body width plus the gap to its right, made of the click
        // layout's right margin and left padding; a 300px body with a 12px margin and 8px padding
        // gives 320px.
        var expandedLayoutWidth = 0
        expandedLayoutWidth += adTextBody.width
        Logger2.e(TAG, "expandedLayoutWidth - text_body =${adTextBody.width} ")

        //adText의 오른쪽 부분 width
        val margin = (adClickLayout.layoutParams as ConstraintLayout.LayoutParams).rightMargin + adClickLayout.paddingLeft
        expandedLayoutWidth += margin
        Logger2.e(TAG, "expandedLayoutWidth - $expandedLayoutWidth")
        return expandedLayoutWidth
    }

    /**
     * 광고 클릭청취자를 설치합니다.
     */
    private fun setClickListeners() {
        adTextBody.setOnClickListener(this)
        adBtnBannerFoldButton.setOnClickListener(this)
        adBtnBannerCloseButton.setOnClickListener(this)
    }

    /**
     * Besides the base hide, clears the title and stops any running animation, leaving the width
     * as last set.
     */
    override fun hide() {
        Logger2.e(TAG, "clear:")
        super.hide()
        adTextView.text = ""
        cancelAnimator()
    }

    override fun close() {
        Logger2.e(TAG, "close:")
        super.close()
        // Close removes the banner from layout entirely, unlike fold, which keeps the tab visible.
        visibility = GONE
    }

    /**
     * Restores the on-screen form from the saved state: OPENED goes through markPreempted so a
     * blocked banner is postponed, FOLDED and CLOSED replay their transitions, and any other state
     * does nothing.
     */
    override fun resume() {
        Logger2.e(TAG, "restore : state - ${state}")
        when(state){
            AdFoldState.OPENED -> markPreempted()
            AdFoldState.FOLDED -> fold()
            AdFoldState.CLOSED -> close()
            else -> { }
        }
    }

    override fun fold(animate: Boolean) {
        Logger2.e(TAG, "fold: animate - $animate")
        super.fold(animate)
        // The folded tab is made visible unless the context reports the banner blocked; a null
        // context counts as not blocked.
        if (uiContext?.bannerBlocked?.value != true) {
            visibility = VISIBLE
        }
        cancelAnimator()
        adBtnBannerCloseButton.visibility = GONE
        adBtnBannerFoldButton.visibility = VISIBLE
        val duration = if (animate) animationDurationMs.toLong() else 0L

        // Posting defers the width read until after the pending layout pass, so
        // adBackgroundLayout.width reflects the current expanded size.
        post {
            if (!attached) return@post

            val originWidth = adBackgroundLayout.width
            val endWidth = 35.dpToPx(context)

            val visibleRange = abs(originWidth - endWidth)
            if (animate) {
                animator = ValueAnimator.ofInt(originWidth, endWidth).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    this.duration = duration

                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        adBackgroundLayout.layoutParams.width = value
                        adBackgroundLayout.requestLayout()

                        // Alpha scales the remaining distance to the folded width into the range 0
                        // to 0.3; on the first frame value equals originWidth, giving 0.3, which
                        // exceeds 0.1, so the click layout is set GONE with alpha 0 from the start
                        // of the fold.
                        var alpha = (abs(value - endWidth) / visibleRange.toFloat()) * 0.3f
                        Logger2.e(TAG, "fold : alpha = $alpha value = $value")

                        if (alpha.toBigDecimal() > 0.1f.toBigDecimal()) {
                            adClickLayout.visibility = GONE
                            alpha = 0f
                        }

                        adClickLayout.alpha = alpha
                    }
                }.apply {
                    start()
                }
            } else {
                // Without animation the click layout disappears and the width jumps straight to
                // the folded size.
                adClickLayout.visibility = GONE
                adBackgroundLayout.layoutParams.width = endWidth
                adBackgroundLayout.requestLayout()
            }
        }
    }

    override fun markPreempted() {
        Logger2.e(TAG, "open:")
        super.markPreempted()
        // When the banner is blocked, the show is recorded in pendingShow and the view hidden
        // until the bannerBlocked observer sees it unblocked.
        if (uiContext?.bannerBlocked?.value == true) {
            //postponed
            pendingShow = true
            visibility = GONE
        } else {
            show()
        }
    }

    /**
     * 광고 표출 조건을 설정한다.
     */
    override fun canShow(uiContext: UiContext?): Boolean {
        // The banner may show only with a bound context whose scale factor is at least 1, compared
        // through BigDecimal.
        uiContext ?: return false
        return uiContext.scaleFactor.value
            .toBigDecimal() >= 1f.toBigDecimal()
    }

    /**
     * 재생화면에서 해당 [UiContext]를 사용한다는 것을 선언함
     * @param uiContext 재생화면에서 사용된다.
     */
    override fun bind(uiContext: UiContext) {
        super.bind(uiContext)
        // The observer acts only while text banner ads are enabled, this view is preempted, its
        // state is not CLOSED and the content is not an ad; otherwise it just hides a visible
        // banner.
        uiContext.bannerBlocked
            .observe { blocked ->
                if (uiContext.textBannerAd.enabled.value && preempted && state != AdFoldState.CLOSED && uiContext.contentType.value != ContentType.AD) {
                    visibility = if (blocked) GONE else VISIBLE
                    if (!blocked) {
                        // On unblock a deferred show takes priority, otherwise an opened banner is
                        // shown again; on block an opened banner is paused.
                        if (pendingShow) {
                            show()
                            pendingShow = false
                        } else if (preempted && state == AdFoldState.OPENED) {
                            show()
                        }

                    } else {
                        if (preempted && state == AdFoldState.OPENED) {
                            pause()
                        }
                    }
                } else if (visibility == VISIBLE) {
                    visibility = GONE
                }
            }

        // Click listeners are installed only after binding, which matches onClick returning early
        // while uiContext is null.
        setClickListeners()
    }

    /**
     * 재생화면에서 해당 [UiContext] 사용을 해제함
     * @param uiContext 재생화면에서 사용된다.
     */
    override fun unbind(uiContext: UiContext) {
        // Listeners are cleared before the base unbind so no click is handled while the context is
        // being released.
        clearClickListeners()
        super.unbind(uiContext)
    }

    override fun show(animate: Boolean) {
        Logger2.e(TAG, "show: animate - $animate text alpha - ${adTextBody.alpha}  title - ${uiContext?.textBannerAd?.ad?.title}")
        super.show(animate)
        // Show makes the view visible even if it was GONE, then restores the title and the click
        // layout and puts the close button in place of the fold button.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE)
        }
        cancelAnimator()
        adTextView.text = uiContext?.textBannerAd?.ad?.title
        adClickLayout.visibility = VISIBLE
        adBtnBannerCloseButton.visibility = VISIBLE
        adBtnBannerFoldButton.visibility = GONE
        val duration = if (animate) animationDurationMs.toLong() else 0L

        post {
            if (!attached) return@post
            // The animation runs from the 35dp folded tab to the measured expanded width, read
            // after layout by posting.
            val endWidth = calculateExpandedWidth()
            val originWidth = 35.dpToPx(context)
            val visibleRange = abs(originWidth - endWidth)
            val expandAdTextAlpha = 1.2f
            if (animate) {
                animator = ValueAnimator.ofInt(originWidth, endWidth).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    this.duration = duration
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        adBackgroundLayout.layoutParams.width = value
                        adBackgroundLayout.requestLayout()
                        // Alpha grows 1.2 times faster than the width and is clamped to 1: with a
                        // 200px range, 100px in gives 0.6, and full opacity comes at about 167px,
                        // five sixths of the way.
                        val alpha = (abs(value - originWidth) / visibleRange.toFloat()) * expandAdTextAlpha
                        adClickLayout.alpha = if (alpha.toBigDecimal() > 1f.toBigDecimal()) 1f else alpha
                    }
                    start()
                }
            } else {
                // Without animation the click layout becomes fully opaque and the width jumps to
                // its end value.
                adClickLayout.alpha = 1f
                adBackgroundLayout.layoutParams.width = endWidth
                adBackgroundLayout.requestLayout()
            }
        }
    }

    override fun onClick(view: View?) {
        // Clicks are ignored while the view is unbound.
        if (null == uiContext) return
        if(view == adTextBody) {
            click()
        } else if (view == adBtnBannerCloseButton) {
            close()
        } else if (view == adBtnBannerFoldButton) {
            // The fold button toggles: it folds an opened banner and re-expands with animation
            // from any other state.
            if(state == AdFoldState.OPENED) fold()
            else show(true)
        }
    }
}
