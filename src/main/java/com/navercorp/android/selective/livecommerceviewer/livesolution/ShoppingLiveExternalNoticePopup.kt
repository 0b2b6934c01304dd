/*
 * Shows a short-lived notice banner in a given container. The constructor builds one slide
 * animation set, and show() inflates the banner with the notice image and message, puts it in
 * place of the container's children, and plays the animation. The banner drops in from 1000 px
 * above, rests, rises back out, and the container is then hidden. Tapping the banner turns the
 * landing URL into an expanded modal web view request for the callback.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShowExternalNoticeInfo
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.removeAnimatorListener
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AnimUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimationListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType

internal class ShoppingLiveExternalNoticePopup(
    private val parentView: ViewGroup,
    private val showExternalNoticeInfo: ShowExternalNoticeInfo,
    private val onClick: (ShoppingLiveViewerModalWebViewRequestInfo) -> Unit,
) {
    private val TAG: String = ShoppingLiveExternalNoticePopup::class.java.simpleName

    /**
     * Created with shareInterpolator true, so the interpolator set on it is used by both child
     * animations; first accessed from initLayerNotice during init.
     */
    private val layerNoticeAnimationSet: AnimationSet by lazy {
        AnimationSet(true)
    }

    init {
        initLayerNotice()

        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveExternalNoticePopup > init{} > showExternalNotice, showExternalNoticeInfo=${showExternalNoticeInfo}")
    }

    private fun initLayerNotice() {
        // slide in from the top, then slide back out after a delay
        val slideIn = TranslateAnimation(0.0f, 0.0f, -1000.0f, 0.0f)
        slideIn.duration = 200L
        val slideOut = TranslateAnimation(0.0f, 0.0f, 0.0f, -1000.0f)
        // Slide-out starts 3600 ms after the set begins, so after the 200 ms slide-in the banner
        // rests 3400 ms; the whole run lasts 3800 ms.
        slideOut.startOffset = 3600L
        slideOut.duration = 200L
        layerNoticeAnimationSet.addAnimation(slideIn)
        layerNoticeAnimationSet.addAnimation(slideOut)
        // Because the set shares its interpolator, this easing overrides any interpolator on the
        // two translations.
        layerNoticeAnimationSet.interpolator = AnimUtils.easeOut
    }

    fun show() {
        parentView.visible()

        val noticeView =
            LayoutInflater.from(parentView.context)
                .inflate(R.layout.i2, parentView, false).apply {

                    val imageView: ImageView = findViewById(R.id.n5)
                    imageView.loadImage(showExternalNoticeInfo.imageURL)

                    findViewById<TextView>(R.id.Vf).apply {
                        text = showExternalNoticeInfo.message
                        transformationMethod = WordBreakTransformationMethod
                    }

                    setOnClickListener {
                        val shoppingLiveViewerModalWebViewRequestInfo = ShoppingLiveViewerModalWebViewRequestInfo(
                            ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                            ShoppingLiveViewerModalWebViewHeaderType.fromUrl(
                                showExternalNoticeInfo.landingURL),
                            showExternalNoticeInfo.landingURL ?: "",
                        )
                        onClick(shoppingLiveViewerModalWebViewRequestInfo)

                        // Stops the banner's running slide animation on the container once the tap
                        // is handled.
                        parentView.clearAnimation()
                    }
                }


        // Clearing first keeps a single banner in the container even when show() is called again.
        parentView.removeAllViews()
        parentView.addView(noticeView)
        // Drops any animation still attached from an earlier show() before the new run starts.
        parentView.clearAnimation()

        // The listener on the shared set is replaced on every show(), so only the latest banner's
        // callbacks run.
        layerNoticeAnimationSet.setAnimationListener(
            object: DefaultAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    parentView.removeAnimatorListener()
                    // Hides the container after the slide-out; the banner stays attached until the
                    // next show() removes it.
                    parentView.gone()

                    ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveExternalNoticePopup > onAnimationEnd() > showExternalNotice, showExternalNoticeInfo=${showExternalNoticeInfo}, parentView.isVisible=${parentView.isVisible}, view.isVisible=${noticeView.isVisible}")
                }

                override fun onAnimationStart(animation: Animation?) {
                    // Made visible again at start, since an earlier run's end may have hidden the
                    // container.
                    parentView.visible()

                    ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveExternalNoticePopup > onAnimationStart() > showExternalNotice, showExternalNoticeInfo=${showExternalNoticeInfo}, parentView.isVisible=${parentView.isVisible}, view.isVisible=${noticeView.isVisible}")
                }

            }
        )

        // The same AnimationSet instance is restarted on each call rather than rebuilt.
        parentView.startAnimation(layerNoticeAnimationSet)
    }

}
