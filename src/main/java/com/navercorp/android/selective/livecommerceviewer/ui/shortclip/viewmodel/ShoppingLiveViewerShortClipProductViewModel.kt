/*
 * Turns the short clip result from the producer into product rows for the list. It also decides
 * whether the bottom product area shows and sends product, banner, cart and purchase clicks to the
 * right screen. A de-duplicating mediator sits between the raw result and the row list, so rows
 * are rebuilt only when the status, the products or the banner change. Bottom visibility is a
 * single predicate, re-evaluated whenever any of its four inputs emits. Every detail URL passes
 * through showProductDetailWebView. That method picks a snackbar for a blank URL, the in-app modal
 * web view, or the external-viewer path, which may ask for login or hand the URL to the host app's
 * web view.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrZero
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.IShoppingLiveViewerProductUiEventListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductBannerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.PointOffset
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.PointPositionInfo
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipProductProducer
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult

internal class ShoppingLiveViewerShortClipProductViewModel(
    override val dataStore: IShoppingLiveViewerShortClipProductProducer
): ShoppingLiveViewerShortClipBaseViewModel() {

    companion object {
        private val TAG = ShoppingLiveViewerShortClipProductViewModel::class.java.simpleName
    }

    //region # Variables
    var vodProductTipShownOnce = false
        private set

    //region -- Data Stores from Producer
    val shortClipResult = dataStore.shortClipResult
    /**
     * Must be declared before shortClipProductItemList, because makeProductItemList reads this
     * property while the class is being initialized; in the other order it would still be null
     * there.
     */
    private val shortClipInfoResultForProduct = shortClipResult.distinctUntilChangedProduct()
    val shortClipProductItemList = makeProductItemList()
    val isBottomProductVisible = dataStore.isBottomProductVisible
    //endregion -- Data Stores from Producer

    /** -- 상품 팁을 표시할 레이아웃 위치 */
    private val _isProductTipVisible = MutableLiveData<Int>()
    /**
     * Holds the layout position passed to showProductTip, not a visibility flag; it is only posted
     * when the tip may be shown.
     */
    val isProductTipVisible: LiveData<Int> = _isProductTipVisible

    private val shortClipStatus = dataStore.shortClipStatus
    private val isToggle = dataStore.isToggled

    /**
     * Lazy, and shared by every non-banner row built in makeProductItemList. Image and body taps
     * both open the product page. The purchase-flow tap posts only the product key.
     */
    private val productUiEventListener: IShoppingLiveViewerProductUiEventListener by lazy {
        object : IShoppingLiveViewerProductUiEventListener {
            override fun onClickProductImage(productInfo: ShoppingLiveViewerProductInfo) {
                showProductPageWithModalWebView(productInfo.productItemDisplay)
            }

            override fun onClickProductBody(productItemDisplay: IShoppingLiveViewerProductItemDisplay) {
                showProductPageWithModalWebView(productItemDisplay)
            }

            override fun onClickProductPurchaseFlow(product: ShoppingLiveProductResult) {
                // _startProductPurchaseFlow is declared further down, but this runs only on a
                // click, after construction has finished.
                _startProductPurchaseFlow.value = product.productKey
            }
        }
    }

    /** -- 뷰어에서 구매하는 상품의 상세 (its product key): the product list opens its product detail */
    private val _startProductPurchaseFlow = MutableLiveData<String?>()
    val startProductPurchaseFlow: LiveData<String?> = _startProductPurchaseFlow
    //endregion

    init {
        // initShowBottomProduct runs after addDataUpdateListener, so the bottom-visibility sources
        // are attached last.
        addDataUpdateListener()
        initShowBottomProduct()
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        // Deselecting the page hides the bottom product at once. Selecting it again only brings it
        // back through the isPageSelected source wired in initShowBottomProduct.
        if (value.not()) {
            dataStore.updateIsBottomProductVisible(false)
        }
    }

    //region # Getters
    private val shortClipStatusValue: ShoppingLiveViewerShortClipStatus? get() = dataStore.shortClipStatus.value
    //endregion

    //region # Private methods - Show Bottom(Banner/SingleProduct)
    private fun initShowBottomProduct() {
        // All four conditions must hold: the status shows the banner layout, the toggle is null or
        // false, the page is selected, and there is a banner or at least one product. For example,
        // with a banner-layout status, no toggle, a selected page, no banner and a product count
        // of 0, the result is false.
        fun isBottomProductVisibleNow(): Boolean {
            val hasBannerOrProducts = dataStore.shortClipResult.value?.hasBanner() == true ||
                    dataStore.shortClipResult.value?.getProductCount().isNullOrZero().not()
            val isVisible = shortClipStatusValue?.isShowLayoutBanner() == true &&
                    isToggle.value.isNullOrFalse() &&
                    dataStore.isPageSelected.value == true &&
                    hasBannerOrProducts
            Logger.d(TAG, "initShowBottomProduct > isVisible = $isVisible, shortClipStatusValue?.isShowLayoutBanner() = ${shortClipStatusValue?.isShowLayoutBanner() == true}, isToggle.value = ${isToggle.value.isNullOrFalse()}, dataStore.isPageSelected.value = ${dataStore.isPageSelected.value == true}, hasBannerOrProducts = $hasBannerOrProducts ")
            return isVisible
        }

        (dataStore.isBottomProductVisible as? MediatorLiveData)?.apply {
            addSource(shortClipStatus) { dataStore.updateIsBottomProductVisible(isBottomProductVisibleNow()) }
            addSource(isToggle) { dataStore.updateIsBottomProductVisible(isBottomProductVisibleNow()) }
            addSource(dataStore.shortClipResult) { dataStore.updateIsBottomProductVisible(isBottomProductVisibleNow()) }
            addSource(dataStore.isPageSelected) { dataStore.updateIsBottomProductVisible(isBottomProductVisibleNow()) }
        }
    }
    //endregion

    //region # distinctUntilChangedProduct
    private fun LiveData<ShoppingLiveViewerShortClipResult?>.distinctUntilChangedProduct(): LiveData<ShoppingLiveViewerShortClipResult?> {
        // Each call gets its own oldItem, captured by the source lambda. The mediator only
        // forwards values while it has an active observer.
        val mediatorLiveData = MediatorLiveData<ShoppingLiveViewerShortClipResult?>()
        var oldItem: ShoppingLiveViewerShortClipResult? = null

        mediatorLiveData.addSource(this) { newItem ->
            if (!areProductContentsTheSame(newItem, oldItem)) {
                // oldItem is only replaced when a value is forwarded, so each comparison is
                // against the last emitted result.
                oldItem = newItem
                mediatorLiveData.value = newItem
            }
        }

        return mediatorLiveData
    }

    private fun areProductContentsTheSame(
        newItem: ShoppingLiveViewerShortClipResult?,
        oldItem: ShoppingLiveViewerShortClipResult?,
    ): Boolean {
        // Compares only the list that the current config selects for display; the config is read
        // again on every comparison.
        val isSameProducts = if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            newItem?.externalProducts == oldItem?.externalProducts
        } else {
            newItem?.products == oldItem?.products
        }

        // Uses equals on status, the selected product list and banner; any other change to the
        // result, such as the channel name, does not trigger a new emission.
        return newItem?.status == oldItem?.status && isSameProducts && newItem?.banner == oldItem?.banner
    }
    //endregion

    //region # Private methods - Bottom Product
    /** -- 상품 리스트 변환 */
    private fun makeProductItemList(): LiveData<List<ShoppingLiveViewerItem<*>>> {
        // Rebuilds every row on each distinct result. The list read here is chosen by the
        // external-product config at mapping time, matching the check in
        // areProductContentsTheSame.
        return shortClipInfoResultForProduct.map { result ->
            val productItemList: List<ShoppingLiveViewerItem<*>>? = if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
                result?.externalProducts?.map { product ->
                    if (product.isBannerType()) {
                        ShoppingLiveViewerExternalProductBannerItem(
                            productInfo = ShoppingLiveViewerProductInfo(
                                productItemDisplay = product,
                                liveProductStatus = result.status,
                                viewerType = viewerRequestInfo.viewerType,
                                null,
                                false
                            ),
                            onClick = { showProductPageWithModalWebView(product) }
                        )
                    } else {
                        ShoppingLiveViewerExternalProductItem(
                            productInfo = ShoppingLiveViewerProductInfo(
                                productItemDisplay = product,
                                liveProductStatus = result.status,
                                viewerType = viewerRequestInfo.viewerType,
                                null,
                                false
                            ),
                            productUiEventListener = productUiEventListener
                        )
                    }
                }
            } else {
                result?.products?.map { product ->
                    ShoppingLiveViewerProductItem(
                        productInfo = ShoppingLiveViewerProductInfo(
                            productItemDisplay = product,
                            liveProductStatus = result.status,
                            viewerType = viewerRequestInfo.viewerType,
                            null,
                            false
                        ),
                        productUiEventListener = productUiEventListener
                    )
                }
            }
            // A null result, or a null product list, yields an empty list, so observers never
            // receive null.
            productItemList ?: mutableListOf()
        }
    }

    /**
     * onclick product/banner
     */
    //region # onProductClicked
    private fun showProductPageWithModalWebView(productItemDisplay: IShoppingLiveViewerProductItemDisplay) {
        // The preference is set before the link is resolved, so it is recorded even when the link
        // turns out blank. The viewer-finish update is then issued whichever branch
        // showProductDetailWebView took.
        ShoppingLiveViewerPreferenceManager.setProductDetailOpened(true)
        val productUrl = productItemDisplay.getProductLink(viewerRequestInfo)
        showProductDetailWebView(productUrl)
        updateFinishViewer()
    }

    private fun showProductDetailWebView(url: String?) {
        // isNullOrBlank covers null, empty and whitespace-only URLs. All three show a temporary
        // error snackbar and a log entry instead of opening a page.
        if (url.isNullOrBlank()) {
            updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo())
            ShoppingLiveViewerLogger.eWithNelo(TAG, "showProductDetailWebView(): url = $url")
        } else if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            showExternalViewerProductDetailWebView(url)
        } else {
            showShoppingLiveViewerProductDetailWebView(url)
        }
    }

    private fun showShoppingLiveViewerProductDetailWebView(url: String) {
        showModalWebView(url)
    }

    private fun showExternalViewerProductDetailWebView(url: String) {
        // When startExternalProductDetailLoginIfNeeded returns true, nothing else happens, so no
        // page opens on that click.
        if (startExternalProductDetailLoginIfNeeded()) return
        // The host app's web view is used only when both configs are on; it also switches to the
        // full viewer. Otherwise the same modal web view as the in-app path is shown.
        if (ShoppingLiveViewerSdkConfigsManager.useServiceAppWebViewForProductDetail() &&
            ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            ShoppingLiveViewerSdkUiConfigsManager.onServiceAppWebViewOpenRequested(url)
            updateShowShoppingLiveFullViewer()
        } else {
            showModalWebView(url)
        }
    }

    private fun showModalWebView(url: String) {
        // The header uses the channel name and image from the unfiltered shortClipResult, so it
        // reflects the latest result even when the product rows were not rebuilt.
        val headerType = ShoppingLiveViewerModalWebViewHeaderType.fromProfile(shortClipResult.value?.channelName, shortClipResult.value?.channelImageUrl)
        val requestInfo = ShoppingLiveViewerModalWebViewRequestInfo(
            type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
            headerType = headerType,
            url =  url
        )
        updateShowModalWebView(requestInfo)
    }
    //endregion

    //endregion

    //region # OnClick Bottom Product/Banner
    fun onClickBottomBanner(url: String?) {
        showProductDetailWebView(url)
    }

    /**
     * The product-detail preference is written on every click: true with external product
     * exposure, false otherwise.
     */
    fun onClickBottomProduct(url: String) {
        if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            ShoppingLiveViewerPreferenceManager.setProductDetailOpened(true)
        } else {
            ShoppingLiveViewerPreferenceManager.setProductDetailOpened(false)
        }
        showProductDetailWebView(url)
    }

    /**
     * Same routing as a bottom banner click, followed by the viewer-finish update.
     */
    fun showModalWebViewPurchaseAndGiftPage(url: String?) {
        showProductDetailWebView(url)
        updateFinishViewer()
    }
    //endregion

    //region # OnClickProductCart
    fun onClickProductCart() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "TAG > onClickProductCart : cartUrl=${ShoppingLiveViewerSdkConfigsManager.getCartUrl()}, "+
                    "ShoppingLiveViewerSdkConfigsManager.isExternalViewer()=${ShoppingLiveViewerSdkConfigsManager.isExternalViewer()}"
        )
        // Issued before the login check, so it also happens when the login path returns early.
        updateFinishViewer()

        // The login check applies only outside the external viewer. The external viewer goes
        // straight to the ACE event and the cart page.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not()) {
            if (startLoginIfNeed()) {
                return
            }
        }

        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_CART)

        val cartUrl = ShoppingLiveViewerSdkConfigsManager.getCartUrl()

        // The header is derived from the cart URL itself, not from the channel profile used for
        // product pages.
        val headerType = ShoppingLiveViewerModalWebViewHeaderType.fromUrl(cartUrl)
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                headerType = headerType,
                url = cartUrl
            )
        )
    }
    //endregion

    fun getProductToolTipText(): CharSequence {
        return ResourceUtils.getString(R.string.shopping_live_viewer_product_tool_tip)
    }

    //region # VOD tip position
    /** 콘텐츠 상품 팁 포지션 */
    fun getProductPointPositionInfo(): PointPositionInfo = PointPositionInfo.Top(
        PointOffset.START, 41.dpToPx()
    )
    //endregion

    //region # VOD Product
    fun setVodProductTipShownOnce(isShown: Boolean) {
        vodProductTipShownOnce = isShown
    }

    fun showProductTip(layoutPosition: Int) {
        // Shows the tip only while vodProductTipShownOnce is false and the current status allows a
        // product tip. Neither this nor the posted value sets the flag.
        if (vodProductTipShownOnce.not() && shortClipStatusValue?.isShowProductTip() == true) {
            _isProductTipVisible.value = layoutPosition
        }
    }

    fun hasPlaceProduct(): Boolean {
        // Reads the filtered result, which holds no value until a first non-null result has passed
        // through distinctUntilChangedProduct.
        return shortClipInfoResultForProduct.value?.hasPlaceProduct().isTrue()
    }

    //endregion
}
