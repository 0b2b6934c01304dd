/*
 * Shows a service logo either as a Lottie animation loaded from a URL or as a static image, and
 * keeps ivRecommend placed beside the logo that is shown. bindSeasonalLogoView starts an
 * asynchronous Lottie load. On success the composition is set and played. A null URL, a null
 * result or a load failure falls back to the static image. Each visibility change of the static
 * image also rewrites ivRecommend's constraints, which is why it goes through
 * setIvServiceLogoVisibility.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

internal class ShoppingLiveViewerLogoInflateHelper(
    private val tag: String,
    private val viewerId: Long,
    private val lottieSeasonalServiceLogo: LottieAnimationView,
    private val ivServiceLogo: ImageView,
    private val ivRecommend: ImageView) {

    /**
     * 라이브 뷰어의 서비스 로고를 적용한다.
     * - resourceUrl 값이 있고 로드에 성공한 경우에는 애니메이션을 지원하는 Lottie로 처리하고
     * - 그 외의 경우에는 기본 이미지로 서비스 로고를 보여준다.
     */
    fun bindSeasonalLogoView(resourceUrl: String?) {
        // A null URL shows the static logo at once and starts no load.
        if (resourceUrl == null) {
            hideLottieSeasonalServiceLogo()
            return
        }

        val context = lottieSeasonalServiceLogo.context
        // The listeners added below fire later, once the task completes, so the views may change
        // after this method has returned.
        LottieCompositionFactory.fromUrl(context, resourceUrl).apply {
            addListener { result ->
                if (result == null) {
                    hideLottieSeasonalServiceLogo()
                    return@addListener
                }
                ShoppingLiveViewerLogger.iWithNelo(tag, "$tag > bindServiceLogoView::LottieTask::onSuccess ==> viewerId:$viewerId, url:$resourceUrl")
                showLottieSeasonalServiceLogo(result)
            }
            // The error is logged with viewerId, and then the static logo is shown instead.
            addFailureListener { error ->
                ShoppingLiveViewerLogger.eWithNelo(tag, "$tag > bindServiceLogoView::LottieTask::onError ==> viewerId:$viewerId, message:${error.message}", error)
                hideLottieSeasonalServiceLogo()
            }
        }
    }

    private fun hideLottieSeasonalServiceLogo() {
        setIvServiceLogoVisibility(true)
        setSeasonalLogoVisibility(false)
    }

    /**
     * This keeps ivRecommend's anchor in step with the static logo's visibility.
     */
    private fun setIvServiceLogoVisibility(isVisible: Boolean) {
        ivServiceLogo.setVisibilityTrueVisible(isVisible)
        updateIvRecommendConstraint(isVisible)
    }

    private fun setSeasonalLogoVisibility(isVisible: Boolean) {
        lottieSeasonalServiceLogo.setVisibilityTrueVisible(isVisible)
    }

    private fun showLottieSeasonalServiceLogo(result: LottieComposition) {
        setIvServiceLogoVisibility(false)
        // The composition has to be set before playAnimation, or there is nothing to play.
        lottieSeasonalServiceLogo.setComposition(result)
        setSeasonalLogoVisibility(true)
        lottieSeasonalServiceLogo.playAnimation()
    }

    /**
     * Anchors ivRecommend's top, bottom and start to one view: R.id.i6 with a 10dp margin when the
     * static logo is visible, otherwise R.id.J8 with a 2dp margin.
     */
    private fun updateIvRecommendConstraint(isIvServiceLogoVisible: Boolean) {
        val constraintParams = ivRecommend.layoutParams as ConstraintLayout.LayoutParams
        with(constraintParams) {
            if (isIvServiceLogoVisible) {
                bottomToBottom = R.id.i6
                topToTop = R.id.i6
                startToEnd = R.id.i6
                marginStart = 10.dpToPx()
                // Reassigning the mutated params through setLayoutParams requests a new layout, so
                // the constraint change takes effect.
                ivRecommend.layoutParams = this
            } else {
                bottomToBottom = R.id.J8
                topToTop = R.id.J8
                startToEnd = R.id.J8
                marginStart = 2.dpToPx()
                ivRecommend.layoutParams = this
            }
        }
    }

}
