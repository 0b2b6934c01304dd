/*
 * Cycles a view through a list of styled text entries, fading each one in, holding it, then fading
 * it out before showing the next. setTextList resets the state and shows the first entry, and with
 * more than one entry it schedules a fade-out. Each fade-out end advances the index and starts a
 * fade-in; that fade-in applies the new entry at its start and schedules the next fade-out at its
 * end, so the cycle repeats. The index, the list and both animations are shared by these
 * callbacks.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsTextResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotZero
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextColorWithString
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimationListener

internal class ShoppingLiveViewerRollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Position of the entry now shown, which wraps to zero after the last one, so three entries go
     * 0, 1, 2, 0.
     */
    private var index: Int = 0
    private var textList: List<ShoppingLiveViewerContentsTextResult>? = null

    private var fadeInAnimation: Animation? = null
    private var fadeOutAnimation: Animation? = null

    /**
     * Runs on the main looper, so delayed fade-outs run on the UI thread; setTextList removes all
     * its pending callbacks.
     */
    private val fadeOutHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * A null result is ignored, which leaves the previous text and style in place.
     */
    private fun setTextInfo(result: ShoppingLiveViewerContentsTextResult?) {
        if (result == null) {
            return
        }

        text = result.text
        setTypeface(
            when (result.bold) {
                true -> Typeface.DEFAULT_BOLD
                else -> Typeface.DEFAULT
            }
        )
        // A null or blank color string falls back to the F3 color resource.
        if (result.rgb.isNullOrBlank()) {
            setTextColor(ResourceUtils.getColor(R.color.F3))
        } else {
            setTextColorWithString(result.rgb)
        }
    }

    private fun startFadeInAnimation() {
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            setAnimationListener(object : DefaultAnimationListener() {
                override fun onAnimationStart(animation: Animation?) {
                    // The text is swapped when the fade-in starts, while alpha is zero, so the
                    // change is hidden; an out-of-range index keeps the old text.
                    textList?.getOrNull(index)?.also {
                        setTextInfo(it)
                    }
                    Logger.d(TAG, "[FadeInStart] index:$index > text:$text")
                }

                override fun onAnimationEnd(animation: Animation?) {
                    startFadeOutAnimation()
                    Logger.d(TAG, "[FadeInEnd] index:$index > text:$text")
                }
            })
            duration = ANIMATION_DURATION
        }
        this@ShoppingLiveViewerRollingTextView.fadeInAnimation = fadeInAnimation
        startAnimation(fadeInAnimation)
    }

    private fun startFadeOutAnimation() {
        // An entry stays fully visible for 3000 ms before its 500 ms fade-out, so each entry takes
        // about 4 seconds.
        fadeOutHandler.postDelayed({
            val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                setAnimationListener(object : DefaultAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        textList?.also { list ->
                            if (list.size.isNotNullAndNotZero()) {
                                // With two entries the index goes to 1, then to 2 % 2 = 0, which
                                // loops back to the first entry.
                                index += 1
                                index %= list.size
                                startFadeInAnimation()
                                Logger.d(TAG, "[FadeOutEnd] index:$index > text:$text")
                            }
                        }
                    }
                })
                duration = ANIMATION_DURATION
            }
            this@ShoppingLiveViewerRollingTextView.fadeOutAnimation = fadeOutAnimation
            startAnimation(fadeOutAnimation)
        }, FADE_OUT_START_DELAY)
    }

    fun setTextList(textList: List<ShoppingLiveViewerContentsTextResult>?) {
        // Before a new list is applied, both animations are cancelled and any delayed fade-out
        // still queued on the handler is dropped.
        fadeInAnimation?.cancel()
        fadeOutAnimation?.cancel()
        fadeOutHandler.removeCallbacksAndMessages(null)

        if (textList.isNullOrEmpty()) {
            // A null or empty list hides the view but leaves the stored list and index unchanged.
            isVisible = false
            return
        }

        isVisible = true
        this.textList = textList
        index = 0

        setTextInfo(textList.firstOrNull())

        // Rolling starts only with more than one entry; otherwise the first entry stays shown.
        if (textList.size > 1) {
            startFadeOutAnimation()
        }
    }

    companion object {
        private val TAG = ShoppingLiveViewerRollingTextView::class.java.simpleName
        /**
         * The length of each fade, in milliseconds.
         */
        private const val ANIMATION_DURATION = 500L
        private const val FADE_OUT_START_DELAY = 3000L
    }
}
