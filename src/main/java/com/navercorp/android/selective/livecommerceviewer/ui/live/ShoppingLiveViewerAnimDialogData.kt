/*
 * Describes animated dialogs as data: each subtype supplies a layout resource, an enter/exit
 * animation style and a bindView that fills the inflated view. PromotionWinner is the one subtype
 * here. Its bindView rounds the card and shows the winner's nickname, falling back to the id and
 * then to a fixed label. It loads a square-resized giveaway image and the giveaway name, wires a
 * close button and a confirm button, and then plays a timed four-part icon animation. Only the
 * confirm button reaches the caller, through clickAction.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveSessionIoPromotionWinnerDataRewardResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImageUrl
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * 애니메이션 다이얼로그에서 사용할 데이터
 *
 * @param layoutRes 다이얼로그 레이아웃 (애니메이션 포함)
 */
sealed class ShoppingLiveViewerAnimDialogData constructor(
    /**
     * 다이얼로그 레이아웃
     */
    @LayoutRes val layoutRes: Int,
) {

    /**
     * 입장/퇴장 애니메이션 스타일
     */
    abstract val enterOutAnimationStyle: Int

    /**
     * 다이얼로그 뷰바인딩용
     */
    abstract fun bindView(view: View, dialog: DialogFragment)

    /**
     * 당첨자 애니메이션 다이얼로그에서 사용할 데이터
     *
     * @param userData 로그인 한 사용자 정보
     * @param data 응모한 당첨 정보
     * @param clickAction 클릭 이벤트
     */
    class PromotionWinner constructor(
        @StyleRes override val enterOutAnimationStyle: Int = R.style.Q4,
        private val userData: ShoppingLiveViewerUserResult? = null,
        private val data: ShoppingLiveSessionIoPromotionWinnerDataRewardResult? = null,
        private val clickAction: ((String?) -> Unit)? = null,
    ) : ShoppingLiveViewerAnimDialogData(
        layoutRes = R.layout.U0,
    ) {

        // Close-button handler; it only dismisses, so clickAction is never called on this path.
        private fun dismissDialog(dialog: DialogFragment, view: View) {
            dialog.dismiss()
        }

        // Dismisses first, then hands clickAction the shipmentInputUrl, which is null when data or
        // the field is null; nothing runs when clickAction is null.
        private fun handleClickAction(dialog: DialogFragment, winner: PromotionWinner, view: View) {
            dialog.dismiss()
            winner.clickAction?.invoke(winner.data?.shipmentInputUrl)
        }

        // Every lookup is made on the given view and its result is used without a null check, so
        // the view must be inflated from layoutRes.
        override fun bindView(view: View, dialog: DialogFragment) {
            // 다이얼로그 라운드 적용
            view.findViewById<CardView>(R.id.o1).setRadius(
                ShoppingLiveViewerSdkUiConfigsManager.dialogCornerRadiusDp.dpToPx().toFloat()
            )

            // 닫기 버튼 클릭
            view.findViewById<AppCompatTextView>(R.id.yh).setOnClickListener { dismissDialog(dialog, it) }

            // 당첨자 닉네임 노출
            view.findViewById<AppCompatTextView>(R.id.Bh).text = view.context.getString(
                R.string.s7,
                userData?.nickName ?: userData?.id ?: "당첨자"
            )

            // 상품이미지 불러오기 : 정사각형
            view.findViewById<AppCompatImageView>(R.id.x6).loadImageUrl(
                data?.giveawayImageUrl?.getResizeUrl(ThumbnailType.SQUARE_MEDIUM),
                errorDrawable = R.drawable.f1,
            )

            // 상품이름 보여주기
            view.findViewById<AppCompatTextView>(R.id.zh).text = data?.giveawayName

            // 상품 확인 버튼 클릭 이벤트 설정
            view.findViewById<AppCompatTextView>(R.id.g1).setOnClickListener {
                // Inside the listener, this is the PromotionWinner itself, so the click uses this
                // instance's own data and clickAction.
                handleClickAction(dialog, this, it)
            }

            // 애니메이션 설정
            view.findViewById<AppCompatImageView>(R.id.O5).apply {
                // 기본 변화 애니메이션(나타남)
                val iconScaleIn = ScaleAnimation(
                    0f,
                    1.1f,
                    0f,
                    1.1f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                ).apply {
                    // Scale-in runs from 200 to 500 ms, growing from 0 to 1.1 about the view's
                    // centre (pivot 0.5 of its own size).
                    startOffset = 200 // 시작을 지연시킴
                    duration = 300 // 전체 시간
                    interpolator = PathInterpolatorCompat.create(0.15f, 0.00f, 0.12f, 1.00f)
                }
                // Fades in over the same 200–500 ms window; fillBefore holds alpha 0 during the
                // delay, so the icon is not shown before it starts growing.
                val iconAlphaIn = AlphaAnimation(0f, 1f).apply {
                    startOffset = 200 // 시작을 지연시킴
                    fillBefore = true
                    duration = 300
                    interpolator = PathInterpolatorCompat.create(0.83f, 0.00f, 0.67f, 1.00f)
                }


                // 기본 변화 애니메이션(사라짐)
                val iconScaleOut = ScaleAnimation(
                    1.1f,
                    1f,
                    1.1f,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                ).apply {
                    // Settles from 1.1 to 1 between 500 and 2100 ms (500 + 1600), starting just as
                    // the scale-in ends.
                    startOffset = 500 // 시작을 지연시킴
                    duration = 1600 // 전체 시간
                    interpolator = PathInterpolatorCompat.create(0.42f, 0.00f, 0.00f, 1.00f)
                }
                // Fades out from 1700 to 2100 ms (1700 + 400), so it ends together with the
                // scale-out.
                val iconAlphaOut = AlphaAnimation(1f, 0f).apply {
                    startOffset = 1700 // 시작을 지연시킴
                    duration = 400
                    interpolator = PathInterpolatorCompat.create(0.83f, 0.00f, 0.67f, 1.00f)
                }

                // Passing false lets each child keep its own interpolator instead of sharing the
                // set's.
                val combinedAnim = AnimationSet(false).apply {
                    // Keeps the last frame once every child has finished, so the icon stays at
                    // alpha 0 after about 2100 ms instead of popping back into view.
                    fillAfter = true
                    addAnimation(iconScaleIn)
                    addAnimation(iconAlphaIn)
                    addAnimation(iconScaleOut)
                    addAnimation(iconAlphaOut)
                }
                // The four children run on one clock, and each startOffset counts from this start.
                startAnimation(combinedAnim)
            }
        }
    }
}
