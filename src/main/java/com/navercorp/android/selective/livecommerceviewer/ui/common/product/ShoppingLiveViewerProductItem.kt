/*
 * Binds one product row of a RecyclerView list. ShoppingLiveViewerProductItem holds an optional
 * ShoppingLiveViewerProductInfo and, on bind, fills the row's views from its productItemDisplay.
 * It also wires taps to an optional IShoppingLiveViewerProductUiEventListener, sets flag
 * visibility and the landscape width, and builds one spoken summary for the whole row. Taps on the
 * image or the info block first log analytics events through ShoppingLiveViewerAceClient and only
 * then call the listener. The companion holds one shared DiffUtil callback that compares items by
 * productInfo alone. Flags such as out-of-stock-soon, delivery and lounge are not stored: each
 * step recomputes them from liveProductStatus.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingProductShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isLandscape
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintPercentWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHorizontalBias
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setImageResourceValid
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

/**
 * Both constructor values are fixed per item. A list update therefore needs new items, and the
 * diff callback decides which rows rebind.
 */
internal class ShoppingLiveViewerProductItem(
    val productInfo: ShoppingLiveViewerProductInfo?,
    private val productUiEventListener: IShoppingLiveViewerProductUiEventListener? = null
) : ShoppingLiveViewerItem<ViewholderShoppingProductShoppingBinding>(R.layout.viewholder_shopping_product_shopping) {

    companion object {
        /**
         * initLayout passes these width fractions and horizontal biases to the info block.
         * Portrait uses 1.0 and 0.5, landscape uses 0.3241 and 0.
         */
        const val PRODUCT_INFO_PERCENT_PORTRAIT = 1.0f
        const val PRODUCT_INFO_PERCENT_LANDSCAPE = 0.3241f
        const val PRODUCT_INFO_HORIZONTAL_BIAS_PORTRAIT = 0.5f
        const val PRODUCT_INFO_HORIZONTAL_BIAS_LANDSCAPE = 0f

        /**
         * Every call returns the same callback object, so adapters share one stateless instance.
         */
        fun getDiffUtil(): DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>> {
            return diffCallback
        }

        private val diffCallback = object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
            // Delegates to areItemsTheSame, so identity and content are judged by the same productInfo
            // comparison.
            override fun areContentsTheSame(oldItem: ShoppingLiveViewerItem<*>, newItem: ShoppingLiveViewerItem<*>) =
                areItemsTheSame(oldItem, newItem)

            // Both sides use safe casts, so any item that is not a product item becomes null. Two
            // non-product items therefore compare equal, and a product item never matches a
            // non-product one. Product items match when their productInfo objects are equal under
            // productInfo's equals.
            override fun areItemsTheSame(oldItem: ShoppingLiveViewerItem<*>, newItem: ShoppingLiveViewerItem<*>): Boolean {
                return (oldItem as? ShoppingLiveViewerProductItem)?.productInfo == (newItem as? ShoppingLiveViewerProductItem)?.productInfo
            }
        }
    }

    /**
     * Only wraps the given view in the generated binding; nothing is set here.
     */
    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingProductShoppingBinding {
        return ViewholderShoppingProductShoppingBinding.bind(view)
    }

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingProductShoppingBinding,
        position: Int,
    ) {
        // With a null productInfo, nothing is bound, so a recycled row keeps whatever an earlier
        // bind put in its views.
        val productInfo = productInfo ?: return

        // The steps run in this order: data, clicks, layout, accessibility. Accessibility reads
        // the texts that initDataBinding and the visibilities that initLayout have just set.
        initDataBinding(binding, productInfo)
        initClicks(binding, productInfo)
        initLayout(binding, productInfo)
        initAccessibility(binding, productInfo)
    }

    private fun initDataBinding(
        binding: ViewholderShoppingProductShoppingBinding,
        productInfo: ShoppingLiveViewerProductInfo
    ) {
        val product = productInfo.productItemDisplay

        // The price, discount and flag texts all come from productItemDisplay. The two flag images
        // are chosen from the same liveProductStatus that initLayout and initAccessibility use
        // later.
        binding.ivImage.loadImage(product.getResizedProductImageUrl(), 4)
        binding.tvProductText.text = product.getProductText()
        binding.tvPrice.text = product.getSuitablePrice()
        binding.tvDiscountPercent.text = product.getDiscountPercentText()
        binding.ivOutOfStockSoonFlag.setImageResourceValid(product.getOutOfStockSoonFlag(productInfo.liveProductStatus, productInfo.viewerType).resId)
        binding.ivDeliveryFlag.setImageResourceValid(product.getDeliveryFlag(productInfo.liveProductStatus).resId)
    }

    private fun initClicks(
        binding: ViewholderShoppingProductShoppingBinding,
        productInfo: ShoppingLiveViewerProductInfo
    ) {
        // A tap on the bare row goes straight to the listener with no analytics. The image and
        // info-block listeners below send analytics first.
        binding.root.clickWithThrottle {
            productUiEventListener?.onClickProductBody(productInfo.productItemDisplay)
        }
        binding.ivImage.clickWithThrottle {
            // Analytics runs before the listener check, so events are logged even when no listener
            // was given.
            sendAceEventIfProductInfoClicked(productInfo = productInfo, isImageClick = true)
            // The image tap passes the whole productInfo, while the body taps pass only
            // productItemDisplay.
            productUiEventListener?.onClickProductImage(productInfo)
        }
        binding.layoutShoppingProductInfo.clickWithThrottle {
            sendAceEventIfProductInfoClicked(productInfo = productInfo, isImageClick = false)
            productUiEventListener?.onClickProductBody(productInfo.productItemDisplay)
        }
        // The detail button (shown for products bought in the viewer) starts the purchase flow.
        binding.ivDetail.clickWithThrottle {
            (productInfo.productItemDisplay as? ShoppingLiveProductResult)?.let { productUiEventListener?.onClickProductPurchaseFlow(it) }
        }
    }

    private fun initAccessibility(
        binding: ViewholderShoppingProductShoppingBinding,
        productInfo: ShoppingLiveViewerProductInfo
    ) {
        val product = productInfo.productItemDisplay
        val isOnLiveDiscount = product.isOnLiveDiscount
        val soldout = product.getOutOfStockSoonFlag(productInfo.liveProductStatus, productInfo.viewerType)
        val delivery = product.getDeliveryFlag(productInfo.liveProductStatus)
        val lounge = product.getLoungeFlag(productInfo.liveProductStatus)

        // The image and the info block are hidden from accessibility services. The root, with its
        // combined description below, is then read as the single node for the row.
        binding.ivImage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        binding.layoutShoppingProductInfo.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        binding.root.apply {
            binding.ivOutOfStockSoonFlag.contentDescription = getString(soldout.contentDescription)
            binding.ivLoungeFlag.contentDescription = getString(lounge.contentDescription)
            binding.ivDeliveryFlag.contentDescription = getString(delivery.contentDescription)
            binding.ivNaverPay.contentDescription = getString(R.string.shopping_live_viewer_accessibility_naver_pay)
            binding.ivRepresentProductDiscountMark.contentDescription = getString(R.string.shopping_live_viewer_accessibility_live_discount)
            // When the discount is hidden this is set to an empty string, so its line in the
            // summary stays blank rather than reading stale text.
            binding.tvDiscountPercent.contentDescription = if (binding.tvDiscountPercent.isVisible) ResourceUtils.getString(
                R.string.shopping_live_viewer_accessibility_discount_percent,
                binding.tvDiscountPercent.text
            ) else ""
            // Lines are joined with newlines in a fixed order. The discount-mark line is added
            // only for a live discount, and the pay line only when that icon is visible. The flag,
            // name, discount and price lines are always present even when empty. Example: for a
            // product with no live discount and the pay icon hidden, the summary has six lines:
            // sold-out, lounge, delivery, name, discount, price.
            contentDescription = "${binding.ivOutOfStockSoonFlag.contentDescription}\n" +
                    "${if (isOnLiveDiscount) "${binding.ivRepresentProductDiscountMark.contentDescription}\n" else ""}" +
                    "${binding.ivLoungeFlag.contentDescription}\n" +
                    "${binding.ivDeliveryFlag.contentDescription}\n" +
                    "${binding.tvProductText.text}\n" +
                    "${binding.tvDiscountPercent.contentDescription ?: ""}\n" +
                    "${binding.tvPrice.text}\n" +
                    "${if (binding.ivNaverPay.isVisible) "${binding.ivNaverPay.contentDescription}\n" else ""}"
            // Announces the row as a button, with the show-product string as its action.
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.shopping_live_viewer_accessibility_show_product)
        }
    }

    private fun initLayout(binding: ViewholderShoppingProductShoppingBinding, productInfo: ShoppingLiveViewerProductInfo) {
        val product = productInfo.productItemDisplay

        // Each view's visibility follows one boolean from the product. Flag views use the
        // isVisible of the same flag objects that initDataBinding and initAccessibility compute.
        binding.ivShadow.setVisibilityTrueVisible(product.isProductStatusClose())
        binding.ivItemPlay.setVisibilityTrueVisible(productInfo.hasReplayExposedIndexTimeSec())
        binding.tvDiscountPercent.setVisibilityTrueVisible(product.isValidDiscountRate())
        binding.ivOutOfStockSoonFlag.setVisibilityTrueVisible(product.getOutOfStockSoonFlag(productInfo.liveProductStatus, productInfo.viewerType).isVisible)
        // This detail icon is the one whose tap starts the purchase flow in initClicks.
        binding.ivDetail.setVisibilityTrueVisible(product.isShoppingLivePurchaseView)
        binding.ivNaverPay.setVisibilityTrueVisible(product.naverPayVisibility)
        binding.ivRepresentProductDiscountMark.setVisibilityTrueVisible(product.isOnLiveDiscount)
        binding.ivDeliveryFlag.setVisibilityTrueVisible(product.getDeliveryFlag(productInfo.liveProductStatus).isVisible)
        binding.ivLoungeFlag.setVisibilityTrueVisible(product.getLoungeFlag(productInfo.liveProductStatus).isVisible)

        // Orientation is checked on every bind, so a row rebound after rotation picks up the other
        // width and bias.
        if (binding.root.context.isLandscape()) {
            binding.layoutShoppingProductInfo.setConstraintPercentWidth(PRODUCT_INFO_PERCENT_LANDSCAPE)
            binding.layoutShoppingProductInfo.setHorizontalBias(PRODUCT_INFO_HORIZONTAL_BIAS_LANDSCAPE)
        } else {
            binding.layoutShoppingProductInfo.setConstraintPercentWidth(PRODUCT_INFO_PERCENT_PORTRAIT)
            binding.layoutShoppingProductInfo.setHorizontalBias(PRODUCT_INFO_HORIZONTAL_BIAS_PORTRAIT)
        }
    }

    private fun sendAceEventIfProductInfoClicked(
        productInfo: ShoppingLiveViewerProductInfo,
        isImageClick: Boolean
    ) {
        val productItemDisplay = productInfo.productItemDisplay
        // Flags are recomputed here at tap time, from the same inputs the bind used.
        val outOfStockSoonFlag = productItemDisplay.getOutOfStockSoonFlag(productInfo.liveProductStatus, productInfo.viewerType)
        val deliveryFlag = productItemDisplay.getDeliveryFlag(productInfo.liveProductStatus)
        val loungeFlag = productItemDisplay.getLoungeFlag(productInfo.liveProductStatus)
        val isOnLiveDiscount = productItemDisplay.isOnLiveDiscount
        val rental = productItemDisplay.isRental
        val place = productItemDisplay.isPlace

        // These checks are independent, so one tap can log several events. Example: a rental
        // product on live discount with today dispatch logs the discount, today and rental events,
        // then one item-click event, four in total.
        if (outOfStockSoonFlag == ShoppingLiveViewerProductFlag.OUT_OF_STOCK_SOON) {
            // Each call lists a separate event per viewer type. This one gives only live and
            // short-clip events, and the discount call below gives only live and replay.
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_ALL_SOLD_OUT,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ALL_SOLD_OUT
            )
        }
        if (isOnLiveDiscount) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_ITEM_DISCOUNT,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_DISCOUNT
            )
        }
        // Only today-dispatch and arrival-guarantee flags are logged; any other delivery flag
        // sends nothing.
        when (deliveryFlag) {
            ShoppingLiveViewerProductFlag.TODAY_DISPATCH -> ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_ITEM_TODAY,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_TODAY,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ITEM_TODAY
            )
            ShoppingLiveViewerProductFlag.ARRIVAL_GUARANTEE -> ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_ARRIVE_GUARANTEE,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ARRIVE_GUARANTEE,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ARRIVE_GUARANTEE
            )
            else -> {
            }
        }
        if (loungeFlag == ShoppingLiveViewerProductFlag.LOUNGE) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LOUNGE,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LOUNGE
            )
        }
        if (rental) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_RENTAL,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RENTAL,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RENTAL
            )
        }
        // place products are logged with their own live event set
        if (place) {
            // Exactly one item-click event is sent per tap, from either the place set or the
            // regular set. The image or text variant follows isImageClick.
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = if (isImageClick) ShoppingLiveViewerLiveAceEventSet.LIVE_PITEM_IMG
                else ShoppingLiveViewerLiveAceEventSet.LIVE_PITEM_TXT,
                replayAceEvent = if (isImageClick) ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PITEM_IMG
                else ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PITEM_TXT,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ITEM_IMG
            )
        } else {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = if (isImageClick) ShoppingLiveViewerLiveAceEventSet.LIVE_ITEM_IMG
                else ShoppingLiveViewerLiveAceEventSet.LIVE_ITEM_TXT,
                replayAceEvent = if (isImageClick) ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_IMG
                else ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_TXT,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ITEM_IMG
            )
        }
    }
}
