package com.navercorp.android.selective.livecommerceviewer.ui.common.product

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductDisplay
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductStatus
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerProductBannerBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerProductBannerTypeBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerProductRepresentBinding
import com.navercorp.android.selective.livecommerceviewer.productmodule.IShoppingLiveViewerProductViewCallback
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextAndVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clearAndAddView
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setImageResourceValid
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AnimUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

private val TAG = ShoppingLiveViewerProductView::class.java.simpleName

internal class ShoppingLiveViewerProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var parentGroup: ViewGroup? = null

    private var requestInfo: ShoppingLiveViewerRequestInfo? = null
    private var callback: IShoppingLiveViewerProductViewCallback? = null

    private var representRootView: View? = null

    private var rollingJob: Job? = null
    private var animatedView: View? = null

    internal fun startRepresentProductRollingAnimation(productResult: IShoppingLiveViewerProductDisplay) {
        val representProductList = productResult.getRepresentProductList()
        val productCount = productResult.getProductCount()
        // Rolling needs at least one represent product and a nonzero count. Otherwise no job is
        // started, and rollingJob keeps whatever value it already had.
        if (representProductList.isNotEmpty() && productCount != 0) {
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "ProductModule > $TAG > startRepresentProductRollingAnimation ==> ", throwable)
            }
            // If parentGroup is null or has no ViewTreeLifecycleOwner, nothing is launched and
            // rollingJob becomes null. The exception handler only logs; a failure ends the rolling
            // and is not rethrown.
            rollingJob = getLifecycleScope()?.launch(exceptionHandler) {
                // cycles through the represent products one after another
                var index = 0
                // The loop ends only when rollingJob is cancelled or the lifecycle scope is
                // destroyed; each pass redraws the next product, then waits 3 seconds. With 3
                // products, index 0, 1, 2, 3 shows items 0, 1, 2, 0 and keeps cycling.
                while (true) {
                    // The modulo keeps the index inside the captured list, so it never goes out of
                    // range. The list is read once at launch, so later changes to productResult do
                    // not reach a running loop.
                    val product = representProductList[index % representProductList.size]
                    // The config flag is read again on every pass, so a change while rolling
                    // switches between the external item binder and the represent binder.
                    if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
                        bindProductItem(product, productCount, true, productResult.getProductStatus())
                    } else {
                        bindRepresentProductView(product, productCount, true, productResult.getProductStatus(), productResult.hasPlaceProduct())
                    }
                    index++
                    delay(3000L)
                }
            }
        }
    }

    private fun getLifecycleScope(): LifecycleCoroutineScope? {
        // Returns null when init has not run or when the parent is not attached to a lifecycle
        // owner. Either way, no rolling happens.
        val lifecycleOwner = (parentGroup ?: return null).findViewTreeLifecycleOwner() ?: return null
        return lifecycleOwner.lifecycleScope
    }

    /**
     * These colour and drawable helpers switch on whether the product module was initialized. Keep
     * the module and non-module resource pairs matched when adding new ones.
     */
    private fun discountColor(): Int = if (ShoppingLiveViewerSdkManager.isInitializedProductModule()) {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_module_discount)
    } else {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_discount)
    }

    private fun moreCountColor(): Int = if (ShoppingLiveViewerSdkManager.isInitializedProductModule()) {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_module_more_count)
    } else {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_more_count)
    }

    private fun priceColor(): Int = if (ShoppingLiveViewerSdkManager.isInitializedProductModule()) {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_module_price)
    } else {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_price)
    }

    private fun titleColor(): Int = if (ShoppingLiveViewerSdkManager.isInitializedProductModule()) {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_module_title)
    } else {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_title)
    }

    private fun subTitleColor(): Int = when {
        ShoppingLiveViewerSdkManager.isInitializedProductModule() -> ContextCompat.getColor(context, R.color.shopping_live_viewer_product_module_sub_title)
        // For external product expose without the product module, the subtitle uses the price
        // colour instead of the subtitle colour.
        ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose() -> ContextCompat.getColor(context, R.color.shopping_live_viewer_product_price)
        else -> ContextCompat.getColor(context, R.color.shopping_live_viewer_product_sub_title)
    }

    private fun dividerColor(): Int = if (ShoppingLiveViewerSdkManager.isInitializedProductModule()) {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_module_divider)
    } else {
        ContextCompat.getColor(context, R.color.shopping_live_viewer_product_divider)
    }

    private fun backgroundDrawable(): Drawable? = if (ShoppingLiveViewerSdkManager.isInitializedProductModule()) {
        ContextCompat.getDrawable(context, R.drawable.shopping_live_viewer_bg_product_module)
    } else {
        ContextCompat.getDrawable(context, R.drawable.shopping_live_viewer_bg_product)
    }

    private fun foregroundDrawable(): Drawable? = if (ShoppingLiveViewerSdkManager.isInitializedProductModule()) {
        // The non-module case leaves the existing foreground untouched instead of clearing it,
        // because callers only assign the result when it is non-null.
        ContextCompat.getDrawable(context, R.drawable.shopping_live_viewer_fg_product_module)
    } else {
        null
    }

    private fun bindShoppingLiveBanner(productDisplay: IShoppingLiveViewerProductDisplay) {
        // Returns without drawing if there is no banner. The caller only reaches this when
        // hasBanner() is true, so this is a second guard.
        if (!productDisplay.hasBanner()) return

        val productCount = productDisplay.getProductCount()

        val binding = LayoutShoppingLiveViewerProductBannerBinding.inflate(LayoutInflater.from(context))

        // Stops any rolling before the parent is cleared. Otherwise the loop would redraw a
        // represent product over the banner within 3 seconds.
        clearRepresentProductRollingAnimation()

        parentGroup?.clearAndAddView(binding)

        binding.contentLayout.apply {
            background = backgroundDrawable()
            foregroundDrawable()?.let { foreground = it }
        }

        binding.divider.setBackgroundColor(dividerColor())

        // banner title
        binding.discountText.apply {
            text = productDisplay.getBannerTitle()
            setTextColor(titleColor())
        }

        // banner count
        binding.titleText.apply {
            text = productCount.toString()
        }

        // banner icon
        binding.bannerImage.loadImage(
            url = productDisplay.getBannerImageUrl(),
            cornerRadius = 4,
            cornerType = RoundedCornersTransformation.CornerType.LEFT
        )

        // banner description
        binding.priceText.apply {
            setTextAndVisible(productDisplay.getBannerSubTitle())
            setTextColor(subTitleColor())
        }

        binding.infoLayout.apply {
            setVisibilityTrueVisible(productDisplay.isBannerMoreVisible())
        }

        binding.root.clickWithThrottle {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_PROPAGE,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PROPAGE,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PROPAGE,
            )
            // requestInfo is read when the click happens, not when the view is bound. After
            // releaseView it is null, and callback is null too, so the click does nothing.
            callback?.clickBanner(url = productDisplay.getBannerUrl(this.requestInfo))
        }

        binding.infoLayout.clickWithThrottle {
            sendAceEventItemList(productDisplay.hasPlaceProduct())
            callback?.clickBannerMore(url = productDisplay.getBannerMoreUrl(this.requestInfo))
        }

        binding.bindBannerContentDescription()

        callback?.onDrawProductComplete()
    }

    private fun bindShoppingLiveRepresentProducts(productDisplay: IShoppingLiveViewerProductDisplay) {
        val representProductList = productDisplay.getRepresentProductList()
        if (representProductList.isEmpty()) return
        val productCount = productDisplay.getProductCount()
        clearRepresentProductRollingAnimation()
        // With a single product, it is drawn once and nothing rolls. With two or more, the rolling
        // loop draws the first product immediately, because its first pass happens before any
        // delay.
        if (representProductList.size == 1) {
            bindRepresentProductView(representProductList[0], productCount, false, productDisplay.getProductStatus(), productDisplay.hasPlaceProduct())
        } else {
            // Adds this view to parentGroup before rolling starts. Each rolling pass then calls
            // clearAndAddView on parentGroup, so the view stays in the hierarchy only until the
            // first draw.
            parentGroup?.addView(this)
            startRepresentProductRollingAnimation(productDisplay)
        }
    }

    private fun bindExternalRepresentProducts(productDisplay: IShoppingLiveViewerProductDisplay) {
        // Does nothing unless external product expose is enabled. bindData also checks this flag,
        // so this guards direct calls.
        if (!ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) return
        val representProductList = productDisplay.getRepresentProductList()
        if (representProductList.isEmpty()) return

        clearRepresentProductRollingAnimation()

        val productCount = productDisplay.getProductCount()
        if (representProductList.size == 1) {
            bindProductItem(representProductList[0], productCount, false, productDisplay.getProductStatus())
        } else {
            parentGroup?.addView(this)
            startRepresentProductRollingAnimation(productDisplay)
        }
    }

    private fun bindProductItem(item: IShoppingLiveViewerProductItemDisplay, productCount: Int, isRolling: Boolean, productStatus: IShoppingLiveViewerProductStatus? = null) {
        // In external mode, each item chooses its own layout, so one rolling sequence can
        // alternate between banner-type and represent layouts.
        if (item.isBannerType()) {
            bindBannerTypeProductView(item, productCount, isRolling)
        } else {
            bindRepresentProductItem(item, productCount, isRolling, productStatus)
        }
    }

    private fun bindRepresentProductItem(item: IShoppingLiveViewerProductItemDisplay, productCount: Int, isRolling: Boolean, productStatus: IShoppingLiveViewerProductStatus? = null) {
        // Banner-type items are never drawn as represent products here. isPlace is always false on
        // this path, so item-list clicks report the non-place events.
        if (item.isBannerType()) return

        bindRepresentProductView(item, productCount, isRolling, productStatus, false)
    }

    private fun bindRepresentProductView(
        item: IShoppingLiveViewerProductItemDisplay,
        productCount: Int,
        isRolling: Boolean,
        productStatus: IShoppingLiveViewerProductStatus? = null,
        isPlace: Boolean
    ) {
        val binding = LayoutShoppingLiveViewerProductRepresentBinding.inflate(LayoutInflater.from(context))
        // Any failure during binding is logged and swallowed. The parent may then have been
        // cleared and hold a half-bound layout.
        try {
            // Clears the parent and adds a new layout on every call. A rolling pass inflates a
            // fresh binding every 3 seconds instead of reusing views.
            parentGroup?.clearAndAddView(binding)

            representRootView = binding.root

            val productSaleFlag = item.getOutOfStockSoonFlag(productStatus, requestInfo?.viewerType)
            val productLoungeFlag = item.getLoungeFlag(productStatus)
            val productDeliveryFlag = item.getDeliveryFlag(productStatus)

            binding.imageLayout.apply {
                background = backgroundDrawable()
                foregroundDrawable()?.let { foreground = it }
            }

            binding.badgeImage.apply {
                setImageResourceValid(productSaleFlag.resId)
            }

            binding.thumbnailImage.apply {
                loadImage(
                    url = item.getResizedProductImageUrl(),
                    cornerRadius = 4,
                    cornerType = RoundedCornersTransformation.CornerType.LEFT
                )
            }

            binding.salePriceText.apply {
                setTextColor(titleColor())
                transformationMethod = WordBreakTransformationMethod
                text = item.getProductName(context, productDeliveryFlag, productLoungeFlag)
            }

            binding.discountRateText.apply {
                text = item.getSuitablePrice()
                setTextColor(priceColor())
            }

            binding.nameText.apply {
                text = productCount.toString()
                setTextColor(moreCountColor())
            }

            binding.brandText.apply {
                setTextColor(discountColor())
                // The discount rate is shown only when valid. The accessibility text below checks
                // this visibility to decide whether to read the rate.
                if (item.isValidDiscountRate()) {
                    visible()
                    text = item.getDiscountPercentText()
                } else {
                    gone()
                }
            }

            binding.originalPriceText.apply {
                setTextColor(moreCountColor())
            }

            binding.divider.setBackgroundColor(dividerColor())

            binding.actionLayout.apply {
                // The more button appears only when there is more than one product. A count of 0
                // or 1 hides it.
                setVisibilityTrueVisible(productCount > 1)
            }

            binding.iconImage.apply {
                setVisibilityTrueVisible(item.isProductStatusClose())
            }

            binding.badgeImage.apply {
                setVisibilityTrueVisible(productSaleFlag.isVisible)
            }

            binding.root.clickWithThrottle {
                sendAceEventForFlags(
                    productSaleFlag,
                    item.isOnLiveDiscount,
                    productDeliveryFlag,
                    productLoungeFlag,
                    item.isRental,
                    item.isPlace
                )
                // Flag events are sent before the callback, using the flag values worked out when
                // this item was bound, not values at click time.
                callback?.clickProduct(item.getProductLink(this.requestInfo), productKey = item.productKey)
            }

            binding.actionLayout.clickWithThrottle {
                sendAceEventItemList(isPlace)
                callback?.clickProductMore(item.getProductMoreLink(this.requestInfo))
            }

            // Must run after the texts and visibilities above are set, because the description is
            // built from the current text and isVisible state.
            binding.setRepresentContentDescription(productCount, productSaleFlag, item.isOnLiveDiscount, productDeliveryFlag, productLoungeFlag)

            callback?.onDrawProductComplete()

            // 애니메이션
            if (isRolling) {
                animatedView = binding.textLayout
                animatedView?.apply {
                    val animation = TranslateAnimation(0f, 0f, 100f, 0f)
                    animation.duration = 150
                    animation.interpolator = AnimUtils.easeOut
                    this.startAnimation(animation)
                }
            }
        } catch (e: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "ProductModule > $TAG > bindRepresentProductView ==> ", e)
        }
    }

    private fun sendAceEventForFlags(
        productSaleFlag: ShoppingLiveViewerProductFlag,
        isOnLiveDiscount: Boolean,
        productDeliveryFlag: ShoppingLiveViewerProductFlag,
        productLoungeFlag: ShoppingLiveViewerProductFlag,
        isRental: Boolean,
        isPlace: Boolean,
    ) {
        // Each flag sends its own event independently, so one click can report several events. The
        // main-item event at the end is always sent, either the place or non-place version.
        if (productSaleFlag == ShoppingLiveViewerProductFlag.OUT_OF_STOCK_SOON) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_ALL_SOLD_OUT,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ALL_SOLD_OUT
            )
        }

        if (isOnLiveDiscount) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_ITEM_DISCOUNT,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_DISCOUNT
            )
        }

        // Only the two delivery flags listed here produce events; every other delivery flag is
        // ignored.
        when (productDeliveryFlag) {
            ShoppingLiveViewerProductFlag.TODAY_DISPATCH -> {
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_ITEM_TODAY,
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_TODAY,
                    shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ITEM_TODAY
                )
            }
            ShoppingLiveViewerProductFlag.ARRIVAL_GUARANTEE -> {
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_ARRIVE_GUARANTEE,
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ARRIVE_GUARANTEE,
                    shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ARRIVE_GUARANTEE
                )
            }
            else -> {}
        }

        if (productLoungeFlag == ShoppingLiveViewerProductFlag.LOUNGE) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LOUNGE,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LOUNGE
            )
        }

        if (isRental) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_RENTAL,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RENTAL,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RENTAL
            )
        }

        if (isPlace) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_PMAIN_ITEM,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PMAIN_ITEM,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PMAIN_ITEM
            )
        } else {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_MAIN_ITEM,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_MAIN_ITEM,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_MAIN_ITEM
            )
        }
    }

    private fun sendAceEventItemList(isPlace: Boolean) {
        if (isPlace) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_PITEM_LIST,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PITEM_LIST,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PITEM_LIST
            )
        } else {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_ITEM_LIST,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_LIST,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ITEM_LIST
            )
        }
    }

    private fun bindBannerTypeProductView(item: IShoppingLiveViewerProductItemDisplay, productCount: Int, isRolling: Boolean) {
        if (!item.isBannerType()) return

        val binding = LayoutShoppingLiveViewerProductBannerTypeBinding.inflate(LayoutInflater.from(context))
        try {
            parentGroup?.clearAndAddView(binding)

            binding.contentLayout.apply {
                background = backgroundDrawable()
                foregroundDrawable()?.let { foreground = it }
            }

            binding.divider.setBackgroundColor(dividerColor())

            binding.discountText.apply {
                text = item.getProductText()
                setTextColor(titleColor())
            }

            binding.titleText.apply {
                text = productCount.toString()
            }

            binding.bannerImage.loadImage(
                url = item.getResizedProductImageUrl(),
                cornerRadius = 4,
                cornerType = RoundedCornersTransformation.CornerType.LEFT
            )

            binding.priceText.apply {
                setTextAndVisible(item.getProductDescription())
                setTextColor(subTitleColor())
            }

            binding.infoLayout.apply {
                setVisibilityTrueVisible(productCount > 1)
            }

            binding.root.clickWithThrottle {
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_PROPAGE,
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PROPAGE,
                    shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PROPAGE
                )
                callback?.clickBanner(url = item.getProductLink(this.requestInfo))
            }

            binding.infoLayout.clickWithThrottle {
                // The banner-type more button passes an empty link, unlike the banner path, which
                // uses getBannerMoreUrl. No item-list event is sent here.
                callback?.clickBannerMore(url = "")
            }

            binding.bindBannerTypeContentDescription()

            callback?.onDrawProductComplete()

            // 애니메이션
            if (isRolling) {
                animatedView = binding.extraLayout
                animatedView?.apply {
                    val animation = TranslateAnimation(0f, 0f, 100f, 0f)
                    animation.duration = 150
                    animation.interpolator = AnimUtils.easeOut
                    this.startAnimation(animation)
                }
            }
        } catch (e: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "ProductModule > $TAG > bindRepresentProductViewIfBannerType ==> ", e)
        }
    }

    private fun LayoutShoppingLiveViewerProductRepresentBinding.setRepresentContentDescription(
        productCount: Int,
        productSaleFlag: ShoppingLiveViewerProductFlag,
        isOnLiveDiscount: Boolean,
        productDeliveryFlag: ShoppingLiveViewerProductFlag,
        productLoungeFlag: ShoppingLiveViewerProductFlag,
    ) {
        badgeImage.apply {
            contentDescription = this@ShoppingLiveViewerProductView.getString(productSaleFlag.contentDescription)
        }

        brandText.apply {
            // A hidden discount rate gets an empty description, so the combined text below keeps
            // an empty line in that position instead of a stale rate.
            contentDescription = if (isVisible) ResourceUtils.getString(R.string.shopping_live_viewer_accessibility_discount_rate, text) else ""
        }

        val liveDiscountDescription = if (isOnLiveDiscount) ResourceUtils.getString(R.string.shopping_live_viewer_accessibility_live_discount) else ""
        // The lines always appear in the same fixed order. Empty flags or a missing live discount
        // still add a newline, which leaves blank lines for screen readers to skip.
        root.contentDescription = "${badgeImage.contentDescription}\n" +
            "$liveDiscountDescription\n" +
            "${getString(productDeliveryFlag.contentDescription)}\n" +
            "${getString(productLoungeFlag.contentDescription)}\n" +
            "${salePriceText.text}\n" +
            "${brandText.contentDescription ?: ""}\n" +
            "${discountRateText.text}\n"
        root.setAccessibilityDelegate(types = AccessibilityDelegateTypes.BUTTON, R.string.shopping_live_viewer_accessibility_product)

        actionLayout.apply {
            contentDescription = "${ResourceUtils.getString(R.string.shopping_live_viewer_accessibility_product_count, productCount)} ${originalPriceText.text}"
            setAccessibilityDelegate(types = AccessibilityDelegateTypes.BUTTON, R.string.shopping_live_viewer_accessibility_product_more)
        }
    }

    private fun LayoutShoppingLiveViewerProductBannerBinding.bindBannerContentDescription() {
        root.contentDescription = "${discountText.text}\n${priceText.text}\n"
        root.setAccessibilityDelegate(types = AccessibilityDelegateTypes.BUTTON, R.string.shopping_live_viewer_accessibility_product)
    }

    private fun LayoutShoppingLiveViewerProductBannerTypeBinding.bindBannerTypeContentDescription() {
        root.contentDescription = "${discountText.text}\n${priceText.text}\n"
        root.setAccessibilityDelegate(types = AccessibilityDelegateTypes.BUTTON, R.string.shopping_live_viewer_accessibility_product)
    }

    fun bindProductDisplay(productDisplay: IShoppingLiveViewerProductDisplay) {
        // With neither a banner nor products, the parent is emptied and rolling is stopped.
        // representRootView is cleared so no stale layout reference remains.
        if (!productDisplay.hasBannerOrProduct()) {
            parentGroup?.removeAllViews()
            representRootView = null
            clearRepresentProductRollingAnimation()
            return
        }

        // A banner takes priority over represent products, even when products exist.
        if (productDisplay.hasBanner()) {
            bindShoppingLiveBanner(productDisplay)
        } else {
            // 외부 상품 정보 사용시
            if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
                bindExternalRepresentProducts(productDisplay)
            } else {
                bindShoppingLiveRepresentProducts(productDisplay)
            }
        }
    }

    internal fun clearRepresentProductRollingAnimation() {
        // Clears the animation before cancelling the job, so a slide that is still running stops
        // too. animatedView is kept until releaseView.
        animatedView?.clearAnimation()
        rollingJob?.cancel()
        rollingJob = null
    }

    /**
     * Must be called before bindData. Without parentGroup, every bind does nothing and rolling
     * cannot find a lifecycle scope.
     */
    fun initView(parentView: ViewGroup, viewerRequestInfo: ShoppingLiveViewerRequestInfo, productViewCallback: IShoppingLiveViewerProductViewCallback? = null) {
        this.parentGroup = parentView
        this.requestInfo = viewerRequestInfo
        this.callback = productViewCallback
        // Clears whatever the parent held before, so that this view's layouts are the only
        // children.
        parentView.removeAllViews()
    }

    fun releaseView() {
        // Stops rolling first, so the loop cannot redraw into parentGroup while it is being
        // cleared and set to null.
        clearRepresentProductRollingAnimation()
        animatedView = null
        representRootView = null
        parentGroup?.removeAllViews()
        parentGroup = null
        requestInfo = null
        callback = null
    }
}
