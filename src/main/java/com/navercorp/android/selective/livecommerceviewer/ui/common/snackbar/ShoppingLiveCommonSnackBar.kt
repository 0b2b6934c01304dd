/*
 * Builds and runs a custom bottom notice on top of a Material Snackbar: Builder collects text,
 * icon, action, duration and anchor, build() passes it to the constructor, which swaps the
 * Snackbar's content for an inflated layout and fills it. show() sizes and places the bar, plays a
 * slide-up-and-fade-in animation and starts a timer that later calls dismiss(). dismiss() cancels
 * that timer and either animates the bar down and out or removes it at once. A companion property
 * holds the close action of the bar most recently shown, so other code can close it without
 * holding the instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.snackbar

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTablet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setCornerRadius
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.LayoutUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimationListener

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class ShoppingLiveCommonSnackBar(builder: Builder) {

    companion object {
        private const val TAG = "CommonSnackBar"
        /**
         * Default time in milliseconds that a bar stays up before show()'s timer dismisses it,
         * used when the builder's duration is not changed.
         */
        private const val DURATION_SHORT = 2000L
        private const val DURATION_LONG = 3000L
        private const val SNACK_BAR_TRANSITION_DURATION = 300L
        private const val SNACK_BAR_FADE_OFFSET_DURATION = 100L

        /**
         * Sentinel for "no start icon"; initViews hides the icon view when the builder still holds
         * this value.
         */
        const val INVALID_DRAWABLE_RES = -1
        /**
         * Fraction of the screen height used as the bar's width on tablets and medium-width
         * windows.
         */
        private const val WIDTH_RATIO_LANDSCAPE = 0.468f

        // Closes the snack bar that is currently shown, without animation
        var closeCurrentSnackBar: (() -> Unit)? = null
            /**
             * Only this class sets it: show() stores a non-animated dismiss and dismiss() clears
             * it, so dismissing any instance clears the shared value.
             */
            private set
    }

    private val parentView: View
    private val snackBar: Snackbar
    private val snackBarLayout: Snackbar.SnackbarLayout
    private val view: View
    /**
     * Cubic curve with control points (0.42, 0) and (1, 1), starting slowly and speeding up; both
     * the show and hide animation sets share it.
     */
    private val easeIn =
        PathInterpolatorCompat
            .create(0.42f, 0.0f, 1.0f, 1.0f)
    private var duration: Long = DURATION_SHORT

    /**
     * Holds the auto-dismiss timer so that dismiss() can cancel it, which keeps a manual dismiss
     * from being followed by a second one.
     */
    private val compositeDisposable = CompositeDisposable()

    init {
        this.parentView = builder.parentView
        // The bar is made indefinite because the timer in show() controls its lifetime, and
        // swipe-to-dismiss is turned off so only dismiss() closes it.
        this.snackBar = Snackbar.make(parentView, "", Snackbar.LENGTH_INDEFINITE).setBehavior(object : BaseTransientBottomBar.Behavior() {
            override fun canSwipeDismissView(child: View): Boolean = false
        })
        this.snackBar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
        this.snackBarLayout = this.snackBar.view as Snackbar.SnackbarLayout
        val params: ViewGroup.LayoutParams = this.snackBarLayout.layoutParams
        // Padding is cleared so the inflated content fills the whole bar; the layout params read
        // above are then put back on the view.
        this.snackBarLayout.setPadding(0, 0, 0, 0)
        this.snackBarLayout.layoutParams = params

        this.view = LayoutInflater.from(this.parentView.context)
            .inflate(R.layout.k2, null)

        // The Snackbar's own text and action views are removed so that only the inflated content
        // shows.
        this.snackBarLayout.removeAllViews()
        this.snackBarLayout.setBackgroundColor(ContextCompat.getColor(this.snackBarLayout.context, R.color.w0))
        this.snackBarLayout.addView(this.view, 0)

        this.initViews(builder)

        builder.anchorView?.let {
            this.snackBar.setAnchorView(it)
        }

        // Stored last; show() reads it when it starts the auto-dismiss timer.
        this.duration = builder.duration
    }

    /**
     * With animation, the bar slides down and fades, and the Snackbar is dismissed in the end
     * action; without it, the view is hidden and dismissed right away.
     */
    fun dismiss(isAnimate: Boolean = true) {
        this.compositeDisposable.dispose()

        if (isAnimate) {
            this.snackBar.let {
                it.view.hideToBottom(endAction = { it.dismiss() })
            }
        } else {
            this.snackBar.view.gone()
            this.snackBar.dismiss()
        }

        closeCurrentSnackBar = null
    }

    fun show() {
        val snackBarLayout: View = this.snackBar.view
        // Width becomes the screen height times 0.468, e.g. a 2000 px height gives 936 px, and the
        // bar is pinned to the bottom start corner; other layouts keep the Snackbar's default
        // width.
        if (this.view.context.isTablet() || LayoutUtils.isMediumWindowWidth(this.view.context)) {
            snackBarLayout.setWidth((LayoutUtils.getScreenHeightWithStatusBar() * WIDTH_RATIO_LANDSCAPE).toInt())
            val layoutParams = snackBarLayout.layoutParams
            // Only CoordinatorLayout and FrameLayout params get the new gravity; params of any
            // other type keep theirs.
            when (layoutParams) {
                is CoordinatorLayout.LayoutParams -> layoutParams.gravity = Gravity.START or Gravity.BOTTOM
                is FrameLayout.LayoutParams -> layoutParams.gravity = Gravity.START or Gravity.BOTTOM
            }
            // Assigned again so the view lays itself out with the changed gravity.
            snackBarLayout.layoutParams = layoutParams
        }

        this.snackBar.show()
        snackBarLayout.showFromBottom(startAction = {
            snackBarLayout.visible()
        })
        // Set only after show(), so the shared close action points to the bar now on screen.
        closeCurrentSnackBar = { dismiss(false) }

        // Dismiss automatically once the duration has passed
        Single.timer(this.duration, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dismiss() },
                { throwable ->
                    dismiss()

                    // An error still dismisses the bar with animation, then the cause is logged.
                    ShoppingLiveViewerLogger.eWithNelo(TAG, "ShoppingLiveCommonSnackBar > show() > dismiss ", throwable)
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Fades out over transitionDuration while sliding down by the view's own height; the slide
     * starts 100 ms later, so with the 300 ms default it ends at 400 ms, after the fade.
     */
    private fun View.hideToBottom(transitionDuration: Long = SNACK_BAR_TRANSITION_DURATION, endAction: (() -> Unit)? = null) {
        val alphaAnimation =
            AlphaAnimation(1.0f, 0.0f).apply {
                setDuration(transitionDuration)
            }
        val translateAnimation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1.0f
        ).apply {
            setDuration(transitionDuration)
            startOffset = SNACK_BAR_FADE_OFFSET_DURATION
            // The end action is attached to the slide, the part of the set that ends last.
            setAnimationListener(object : DefaultAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    this@hideToBottom.visibility = View.GONE

                    endAction?.invoke()
                }
            })
        }
        val set: Animation =
            AnimationSet(true).apply {
                interpolator = easeIn
                addAnimation(alphaAnimation)
                addAnimation(translateAnimation)
            }

        this.startAnimation(set)
    }

    /**
     * Mirror of hideToBottom: slides up from one view-height below over transitionDuration, while
     * the fade-in starts 100 ms later.
     */
    private fun View.showFromBottom(transitionDuration: Long = SNACK_BAR_TRANSITION_DURATION, startAction: (() -> Unit)? = null) {
        val translateAnimation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            setDuration(transitionDuration)
        }
        val alphaAnimation: Animation =
            AlphaAnimation(0.0f, 1.0f).apply {
                setDuration(transitionDuration)
                startOffset = SNACK_BAR_FADE_OFFSET_DURATION
                // The start action is attached to the delayed fade-in.
                setAnimationListener(object : DefaultAnimationListener() {
                    override fun onAnimationStart(animation: Animation?) {
                        startAction?.invoke()
                    }
                })
            }
        val set: Animation =
            AnimationSet(true).apply {
                interpolator = easeIn
                addAnimation(alphaAnimation)
                addAnimation(translateAnimation)
            }

        this.startAnimation(set)
    }

    private fun initViews(builder: Builder) {
        val view: View = this.view
        // A start icon is shown only when a drawable id was set; otherwise the icon view is
        // hidden.
        if (builder.drawableStartResId != INVALID_DRAWABLE_RES) {
            view.findViewById<ImageView>(R.id.L4)?.setImageDrawable(
                ContextCompat.getDrawable(this.parentView.context, builder.drawableStartResId)
            )

            view.findViewById<ImageView>(R.id.L4)
                .visible()
        } else {
            view.findViewById<ImageView>(R.id.L4).gone()
        }

        view.findViewById<TextView>(R.id.rh)?.also {
            // A blank title leaves the view's visibility as the layout sets it; a title with text
            // makes it visible.
            if (builder.title.isNotBlank()) {
                it.visible()
                it.text = builder.title
            }
            it.transformationMethod = WordBreakTransformationMethod
        }
        view.findViewById<TextView>(R.id.ef)?.also {
            it.text = builder.desc
            it.transformationMethod = WordBreakTransformationMethod
        }
        view.findViewById<TextView>(R.id.Ee)?.also { actionTextView ->
            actionTextView.text = builder.actionText
            // The action text is visible only when it has non-blank text; its click handler is set
            // in every case and does nothing while actionTextClick is null.
            actionTextView.setVisibilityTrueVisible(builder.actionText.isNotBlank())
            actionTextView.clickWithThrottle { builder.actionTextClick?.invoke() }
        }

        if (builder.marginBottomDp != 0) {
            view.findViewById<CardView>(R.id.h2).setCornerRadius(
                rightTop = builder.marginBottomDp.dpToPx()
            )
        }
    }

    /**
     * Every setter returns the same builder so calls can be chained before build(); properties can
     * be read from outside but set only through these setters.
     */
    class Builder constructor(parentView: View) {
        var parentView: View = parentView

        var title = ""
            private set
        var desc = ""
            private set

        var actionText: String = ""
            private set
        var actionTextClick: (() -> Unit)? = null
            private set

        @DrawableRes
        var drawableStartResId: Int = INVALID_DRAWABLE_RES
            private set

        var duration: Long = DURATION_SHORT
            private set

        var marginBottomDp: Int = 0
            private set
        var anchorView: View? = null
            private set

        fun build(): ShoppingLiveCommonSnackBar {
            return ShoppingLiveCommonSnackBar(this)
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * The id is resolved to text at call time, and the String overload stores the result.
         */
        fun setTitle(@StringRes resId: Int): Builder {
            return setTitle(ResourceUtils.getString(resId))
        }

        fun setActionText(actionText: String): Builder {
            this.actionText = actionText
            return this
        }

        /**
         * Calling with no argument clears a handler set before.
         */
        fun setActionTextClick(actionTextClick: (() -> Unit)? = null): Builder {
            this.actionTextClick = actionTextClick
            return this
        }

        fun setDescription(desc: String): Builder {
            this.desc = desc
            return this
        }

        fun setDescription(@StringRes resId: Int): Builder {
            return setDescription(ResourceUtils.getString(resId))
        }

        /**
         * Passing INVALID_DRAWABLE_RES hides the start icon again.
         */
        fun setDrawableStart(@DrawableRes drawableStartResId: Int): Builder {
            this.drawableStartResId = drawableStartResId
            return this
        }

        /**
         * In milliseconds; show() uses it for the auto-dismiss timer.
         */
        fun setDuration(duration: Long): Builder {
            this.duration = duration
            return this
        }

        fun setMarginBottom(dp: Int): Builder {
            this.marginBottomDp = dp
            return this
        }

        /**
         * Passed to the Snackbar only when it is non-null, so null leaves the Snackbar's default
         * position.
         */
        fun setAnchorView(anchorView: View?): Builder {
            this.anchorView = anchorView
            return this
        }
    }
}
