/*
 * Shows one coupon as a list row. onBindViewHolder first fills the text views and alpha from
 * extension properties of the coupon, then hides or shows the requirement and expiration lines.
 * The companion diffUtil compares rows against the shared base item type. It treats two rows as
 * the same coupon when their couponPublicationNo values match, and as having the same contents
 * when their couponInfo values are equal.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.coupon

import android.view.View

import androidx.recyclerview.widget.DiffUtil

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.ShoppingLiveViewerCouponInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.benefitPolicyNameString
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.benefitValueString
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.couponItemAlpha
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.expirationDateString
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.requirementString
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveCouponShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

class ShoppingLiveViewerCouponItem(
    private val couponInfo: ShoppingLiveViewerCouponInfo,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveCouponShoppingBinding>(R.layout.viewholder_shopping_live_coupon_shopping) {

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveCouponShoppingBinding,
        position: Int,
    ) {
        // Text and alpha are written first, and visibility is set afterwards from the same coupon
        // strings.
        bindData(binding)
        setViewVisibility(binding)
    }

    private fun bindData(binding: ViewholderShoppingLiveCouponShoppingBinding) = binding.run {
        val coupon = couponInfo.coupon
        // The nickname from couponInfo fills the first line of the row.
        val storeName = couponInfo.nickname

        firstTextView.text = storeName
        secondTextView.text = coupon.benefitValueString
        thirdTextView.text = coupon.benefitPolicyNameString
        fourthTextView.text = coupon.requirementString
        fifthTextView.text = coupon.expirationDateString
        // The whole coupon layout is faded by the alpha that the coupon itself provides.
        couponLayout.alpha = coupon.couponItemAlpha
    }

    private fun setViewVisibility(binding: ViewholderShoppingLiveCouponShoppingBinding) = binding.run {
        val coupon = couponInfo.coupon

        // These two strings are read again here rather than passed in from bindData, so each
        // method depends only on couponInfo.
        val requirementString = coupon.requirementString
        val expirationDateString = coupon.expirationDateString

        // Whitespace-only strings count as blank, so for example a requirement of "  " decides
        // visibility the same way an empty one does.
        fourthTextView.setVisibilityTrueVisible(requirementString.isNotBlank())
        fifthTextView.setVisibilityTrueVisible(expirationDateString.isNotBlank())
    }

    companion object {
        /**
         * Typed to the base item so it can serve a list of mixed items, and any non-coupon item
         * casts to null.
         */
        val diffUtil = object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
            override fun areContentsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>,
            ) = (oldItem as? ShoppingLiveViewerCouponItem)?.couponInfo ==
                (newItem as? ShoppingLiveViewerCouponItem)?.couponInfo

            override fun areItemsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>,
            ): Boolean {
                // Two coupons that both have a null couponPublicationNo also match as the same
                // item.
                return (oldItem as? ShoppingLiveViewerCouponItem)?.couponInfo?.coupon?.couponPublicationNo ==
                    (newItem as? ShoppingLiveViewerCouponItem)?.couponInfo?.coupon?.couponPublicationNo
            }
        }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int,
    ): ViewholderShoppingLiveCouponShoppingBinding {
        // Binds the layout that is already inflated and does not inflate a new view.
        return ViewholderShoppingLiveCouponShoppingBinding.bind(view)
    }
}
