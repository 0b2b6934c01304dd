/*
 * Shows two kinds of product-detail popups anchored to a view, with each subtype inflating its own
 * layout and building a new focusable PopupWindow on every call. TotalPrice keeps no state: it
 * shows a fixed-width popup lifted above the anchor, with a close button. DeliveryFeeDropbox fills
 * prepaid and cash-on-delivery rows from the nullable delivery info. It passes each row tap, with
 * the window, to the caller's callback, so the caller decides whether to dismiss.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductDetailDeliveryInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getDropboxTextColor
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getDropboxValueText
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible

sealed class ShoppingLivePopupWindow {

    /**
     * Each call creates and shows its own PopupWindow; the class keeps no reference to it
     * afterwards.
     */
    abstract fun showPopupWindow(anchorView: View)

    /**
     * 가격 팝업
     */
    object TotalPrice: ShoppingLivePopupWindow() {
        @SuppressLint("InflateParams")
        override fun showPopupWindow(anchorView: View) {
            val context = anchorView.context
            val inflater = LayoutInflater.from(context)
            val popupView = inflater.inflate(R.layout.G1, null)
            // Measuring first makes popupView.measuredHeight available for the y offset below,
            // before the window exists.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val popupWidth = 334.dpToPx()
            val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            val popupWindow = PopupWindow(popupView, popupWidth, popupHeight, true)
            popupWindow.elevation = 8f

            val xOffset = 0
            // The dropdown starts just below the anchor, so subtracting the anchor height, the
            // popup height and a 10dp gap moves it above the anchor. Example: anchor 100px, popup
            // 300px, gap 30px gives -430.
            val yOffset = -(anchorView.measuredHeight + popupView.measuredHeight + 10.dpToPx())
            // With Gravity.END, the popup's end edge lines up with the anchor's end edge.
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset, Gravity.END)

            // 닫기 버튼 클릭 리스너 설정
            popupView.findViewById<AppCompatImageView>(R.id.w4).setOnClickListener {
                // This dismisses the same window that was created in this call.
                popupWindow.dismiss()
            }
        }
    }

    /**
     * 배송비 팝업
     */
    class DeliveryFeeDropbox(
        private val isPrepaid: Boolean,
        private val deliveryInfoResult: ShoppingLiveProductDetailDeliveryInfoResult?,
        private val onClickDeliveryFeeDropbox: (popupWindow: PopupWindow?, isPrepaid: Boolean) -> Unit,
    ): ShoppingLivePopupWindow() {
        @SuppressLint("InflateParams")
        override fun showPopupWindow(anchorView: View) {
            val context = anchorView.context
            val inflater = LayoutInflater.from(context)
            val popupView = inflater.inflate(R.layout.F1, null)

            // set once the popup is shown; the click listeners read it later
            var popupWindow: PopupWindow? = null

            // 선불/착불 아이콘 표시 여부
            popupView.findViewById<AppCompatImageView>(R.id.D4).setVisibilityTrueVisible(isPrepaid)
            // Exactly one of the two icons is visible, chosen by isPrepaid.
            popupView.findViewById<AppCompatImageView>(R.id.C4).setVisibilityTrueVisible(!isPrepaid)

            // Both rows get their text no matter which option is current: bf always shows the
            // prepaid value and af the cash-on-delivery value.
            popupView.findViewById<AppCompatTextView>(R.id.bf)
                .text = deliveryInfoResult.getDropboxValueText(isPrepaid = true)

            popupView.findViewById<AppCompatTextView>(R.id.af)
                .text = deliveryInfoResult.getDropboxValueText(isPrepaid = false)

            // deliveryInfoResult에 따라 textColor를 변경
            popupView.findViewById<TextView>(R.id.bf)
                .setTextColor(deliveryInfoResult.getDropboxTextColor(context, isPrepaid))
            // The color flag is true for the row that matches the current isPrepaid, so the two
            // rows always get opposite flags.
            popupView.findViewById<AppCompatTextView>(R.id.af)
                .setTextColor(deliveryInfoResult.getDropboxTextColor(context, !isPrepaid))

            // 선불 클릭 리스너 설정
            popupView.findViewById<ConstraintLayout>(R.id.d7).clickWithThrottle {
                // This captures the local var, which stays null until the window is assigned at
                // the end of this method.
                onClickDeliveryFeeDropbox(popupWindow, true)
            }

            // 착불 클릭 리스너 설정
            popupView.findViewById<ConstraintLayout>(R.id.c7).clickWithThrottle {
                onClickDeliveryFeeDropbox(popupWindow, false)
            }

            // Measuring after the texts are set makes the measured size fit the filled-in content.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT
            val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT

            val window = PopupWindow(popupView, popupWidth, popupHeight, true)
            window.elevation = 8f

            val location = IntArray(2)
            anchorView.getLocationInWindow(location)

            // Screen height minus where the popup would end: anchor top in the window, plus the
            // anchor height, plus the popup's measured height. Example: screen 2000, anchor top
            // 1900, height 100, popup 300 gives 2000 - 2300 = -300.
            val heightDifference = context.resources.displayMetrics.heightPixels - (location[1] + anchorView.height + popupView.measuredHeight)
            // This default offset puts the popup's top level with the anchor's top.
            val totalYOffset = -anchorView.height

            // The x offset of minus the popup width moves it to the side of the anchor's end. When
            // the popup would run past the screen bottom, the negative overflow is used instead;
            // in the example above, the offset is -300 rather than -100.
            window.showAsDropDown(anchorView, -popupView.measuredWidth, if (heightDifference < 0) heightDifference else totalYOffset, Gravity.END)
            // This is assigned after showing, so the row callbacks receive the live window from
            // then on.
            popupWindow = window
        }
    }
}
