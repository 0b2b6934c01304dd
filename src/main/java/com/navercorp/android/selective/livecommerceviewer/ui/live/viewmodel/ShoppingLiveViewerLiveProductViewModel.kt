/*
 * Builds the product list and the bottom product state for a live broadcast, and routes product
 * clicks to web views or a purchase flow event. Live info from the shared LiveData is first
 * filtered so that it only passes on when the status, the product list in use or the broadcast
 * banner changes. The filtered value is mapped into list items; an SDK config flag chooses between
 * external products (banner or regular items) and shopping products. Bottom product visibility is
 * a mediator over live status, layout toggle and write chat mode, and it is forced off when the
 * page is deselected. Product, banner and cart clicks end in a modal web view, a service app web
 * view request, a login check or an error snackbar.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.tools.Event
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.IShoppingLiveViewerModalPagerProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ShoppingLiveViewerWebViewProviderFactory
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.IShoppingLiveViewerProductUiEventListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductBannerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveDataStore

internal class ShoppingLiveViewerLiveProductViewModel(
    override val dataStore: IShoppingLiveViewerLiveDataStore,
) : ShoppingLiveViewerLiveBaseViewModel(),
    IShoppingLiveViewerModalPagerProductViewModel {

    /**
     * Created lazily and shared by every non-banner product item. Image and body clicks open the
     * product page, and purchase clicks publish the product key on startProductPurchaseFlow.
     */
    private val productUiEventListener: IShoppingLiveViewerProductUiEventListener by lazy {
        object : IShoppingLiveViewerProductUiEventListener {
            override fun onClickProductImage(productInfo: ShoppingLiveViewerProductInfo) {
                showProductPageWithModalWebView(productItemDisplay = productInfo.productItemDisplay)
            }

            override fun onClickProductBody(productItemDisplay: IShoppingLiveViewerProductItemDisplay) {
                showProductPageWithModalWebView(productItemDisplay = productItemDisplay)
            }

            override fun onClickProductPurchaseFlow(product: ShoppingLiveProductResult) {
                startProductPurchaseFlow(product.productKey)
            }
        }
    }

    /**
     * Product data is derived from the shared live info LiveData. hasPlaceProduct reads this
     * mapped value, while hasProductTab reads liveInfoResultValue directly.
     */
    val liveInfoResultForProduct: LiveData<ShoppingLiveViewerLiveInfoResult?> =
        this@ShoppingLiveViewerLiveProductViewModel.getLiveInfoResultLiveData().distinctUntilChangedProduct()

    /**
     * Rebuilt on each filtered live info value, with the config flag read at mapping time to pick
     * the source list. With external exposure on, banner-type entries become banner items whose
     * click opens the product page, and the rest become regular items. Otherwise every shopping
     * product becomes a regular item. A null result or a null list gives an empty list. Each item
     * carries the broadcast status and the viewer type.
     */
    val productItemList: LiveData<List<ShoppingLiveViewerItem<*>>> =
        liveInfoResultForProduct.map { liveInfoResult ->
            if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
                liveInfoResult?.externalProducts?.map { externalProduct ->
                    if (externalProduct.isBannerType()) {
                        ShoppingLiveViewerExternalProductBannerItem(
                            productInfo = ShoppingLiveViewerProductInfo(
                                productItemDisplay = externalProduct,
                                liveProductStatus = liveInfoResult.status,
                                viewerType = viewerRequestInfo.viewerType,
                                null,
                                false
                            ),
                            onClick = {
                                showProductPageWithModalWebView(
                                    productItemDisplay = externalProduct,
                                )
                            }
                        )
                    } else {
                        ShoppingLiveViewerExternalProductItem(
                            productInfo = ShoppingLiveViewerProductInfo(
                                productItemDisplay = externalProduct,
                                liveProductStatus = liveInfoResult.status,
                                viewerType = viewerRequestInfo.viewerType,
                                null,
                                false
                            ),
                            productUiEventListener = productUiEventListener,
                        )
                    }
                } ?: arrayListOf()
            } else {
                liveInfoResult?.shoppingProducts?.map { shoppingProduct ->
                    ShoppingLiveViewerProductItem(
                        productInfo = ShoppingLiveViewerProductInfo(
                            productItemDisplay = shoppingProduct,
                            liveProductStatus = liveInfoResult.status,
                            viewerType = viewerRequestInfo.viewerType,
                            null,
                            false
                        ),
                        productUiEventListener = productUiEventListener,
                    )
                } ?: arrayListOf()
            }
        }

    /**
     * Mediator fed by three sources in initIsBottomProductVisible. The distinctUntilChanged view
     * keeps observers from seeing the same value twice when several sources fire in a row.
     */
    private val _isBottomProductVisible = MediatorLiveData<Boolean>()
    val isBottomProductVisible = _isBottomProductVisible.distinctUntilChanged()

    /**
     * Holds the product key of the last purchase click; a null key is published as it is.
     */
    private val _startProductPurchaseFlow = MutableLiveData<String?>()
    val startProductPurchaseFlow: LiveData<String?> = _startProductPurchaseFlow

    init {
        initIsBottomProductVisible()

        // This runs after initIsBottomProductVisible, so the mediator's sources are already
        // attached when addDataUpdateListener runs.
        addDataUpdateListener()
    }

    // Shown only while the live isn't blinded, the layout isn't toggled and no text is being written
    private fun checkBottomProductVisible(): Boolean {
        // A null live status makes the first term false, so with no status the bottom product
        // stays hidden. A null toggle or write mode value counts as false and does not hide it.
        val result = getLiveStatus()?.isBlind() == false &&
            isToggled.value.isNullOrFalse() &&
            dataStore.isWriteChatMode.value.isNullOrFalse()
        Logger.d(
            TAG,
            "${viewerRequestInfo.viewerInfoString} result:$result liveStatus:${getLiveStatus()} layoutToggled:${isToggled.value} writeMode:${dataStore.isWriteChatMode.value}"
        )
        return result
    }

    private fun initIsBottomProductVisible() {
        _isBottomProductVisible.also {
            // Every source re-checks all three conditions instead of using only the value that
            // changed. Whichever one fires, the result reflects the current state of the other
            // two.
            it.addSource(liveStatus) { updateIsBottomProductVisible(checkBottomProductVisible()) }
            it.addSource(isToggled) { updateIsBottomProductVisible(checkBottomProductVisible()) }
            it.addSource(dataStore.isWriteChatMode) { updateIsBottomProductVisible(checkBottomProductVisible()) }
        }
    }

    /**
     * onPageSelection
     *
     * */
    override fun onUpdateIsPageSelected(value: Boolean) {
        // The base class handles the selection first, then visibility is recomputed.
        super.onUpdateIsPageSelected(value)
        // Leaving the page forces the bottom product to hidden; selecting the page again shows it
        // as its three sources stand.
        updateIsBottomProductVisible(value && checkBottomProductVisible())
    }

    /**
     * Counts displayProductList, and a missing result or list counts as zero. With a banner, one
     * product is enough (1 gives true). Without one, more than one is needed (1 gives false, 2
     * gives true).
     */
    override fun hasProductTab(): Boolean {
        val productCount = liveInfoResultValue?.displayProductList?.size ?: 0

        return if (liveInfoResultValue?.hasBanner().isTrue()) {
            productCount >= 1
        } else {
            productCount > 1
        }
    }

    /**
     * 플레이스 상품유무 검사
     * @return Boolean (true : 플레이스 있음, false : 플레이스 없음)
     * */
    override fun hasPlaceProduct(): Boolean {
        // Reads the filtered LiveData, not liveInfoResultValue. A MediatorLiveData only follows
        // its source while it is observed, so this value can lag behind the raw live info.
        return liveInfoResultForProduct.value?.hasPlaceProduct().isTrue()
    }

    /**
     * 하단 상품버튼 onClick(클릭 이벤트)
     *
     * @param product 상품
     * */
    fun onClickBottomProduct(product: IShoppingLiveViewerProductItemDisplay) {
        // Saves whether external product exposure is on, as the clicked-product flag, before
        // opening the link built from viewerRequestInfo.
        if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            ShoppingLiveViewerPreferenceManager.addIsClickedExternalProduct(true)
        } else {
            ShoppingLiveViewerPreferenceManager.addIsClickedExternalProduct(false)
        }
        showProductDetailWebView(url = product.getProductLink(viewerRequestInfo))

    }

    /**
     * 하단 상품배너 onClick(클릭 이벤트)
     * @param url 상품 url
     * */
    fun onClickBottomBanner(url: String?) {
        // Logs the banner URL, then hands it on as it is; a null or blank URL ends in the error
        // snackbar further down.
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onClickBottomBanner() > 상품배너 url = $url"
        )

        showProductDetailWebView(url = url)
    }

    override fun onClickProductCart(cartUrl: String) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onClickProductCart : cartUrl=${cartUrl}, ShoppingLiveViewerSdkConfigsManager.isExternalViewer()=${ShoppingLiveViewerSdkConfigsManager.isExternalViewer()}"
        )
        // In the in-house viewer, a true result from startLoginIfNeed stops the click here, before
        // the cart event is sent. External viewers skip this check.
        if (!ShoppingLiveViewerSdkConfigsManager.isExternalViewer() && startLoginIfNeed()) {
            return
        }

        ShoppingLiveViewerAceClient.sendAceLiveEventSet(
            eventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_CART
        )

        // With both flags on, the cart URL goes to the service app's web view and any modal web
        // view is closed. Otherwise it opens in an expanded modal whose header is derived from the
        // URL itself.
        if (ShoppingLiveViewerSdkConfigsManager.useServiceAppWebViewForProductDetail() &&
            ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()
        ) {
            ShoppingLiveViewerSdkUiConfigsManager.onServiceAppWebViewOpenRequested(cartUrl)
            ShoppingLiveViewerWebViewProviderFactory.closeModalWebView()
        } else {
            updateShowModalWebView(
                ShoppingLiveViewerModalWebViewRequestInfo(
                    type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                    headerType = ShoppingLiveViewerModalWebViewHeaderType.fromUrl(cartUrl),
                    url = cartUrl
                )
            )
        }
    }

    /**
     * 모달 웹뷰에서 구매하기/선물하기 처리
     * @param url 구매하기/선물하기 URL
     */
    fun showModalWebViewPurchaseAndGiftPage(url: String?) {
        // The detail page is requested first, then the modal pager is told to finish.
        showProductDetailWebView(url)
        updateFinishModalPager()
    }

    /**
     * Picks the path by viewer type; only the external path checks login and can use the service
     * app web view.
     */
    fun showProductDetailWebView(url: String?) {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            showExternalViewerProductDetailWebView(url)
        } else {
            showShoppingLiveViewerProductDetailWebView(url)
        }
    }

    private fun showExternalViewerProductDetailWebView(url: String?) {
        // A null, empty or whitespace-only URL shows a temporary error snackbar, logs the value
        // and opens nothing.
        if (url.isNullOrBlank()) {
            updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo())

            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "showExternalViewerProductDetailWebView(): url = $url"
            )
            return
        }

        // Goes on only when startExternalProductDetailLoginIfNeeded returns false. The service app
        // branch falls through to closeModalWebView. The modal branch returns early so the modal
        // it just requested is not closed right away.
        if (startExternalProductDetailLoginIfNeeded().not()) {
            if (ShoppingLiveViewerSdkConfigsManager.useServiceAppWebViewForProductDetail() &&
                ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()
            ) {
                ShoppingLiveViewerSdkUiConfigsManager.onServiceAppWebViewOpenRequested(url)
            } else {
                updateShowModalWebView(
                    ShoppingLiveViewerModalWebViewRequestInfo(
                        type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                        headerType = ShoppingLiveViewerModalWebViewHeaderType.fromProfile(
                            liveInfoResultValue?.nickname,
                            liveInfoResultValue?.profileUrl
                        ),
                        url = url
                    )
                )
                return
            }

            ShoppingLiveViewerWebViewProviderFactory.closeModalWebView()
        }
    }

    /**
     * The in-house path has no login check and always opens an expanded modal whose header comes
     * from the broadcaster's nickname and profile URL.
     */
    private fun showShoppingLiveViewerProductDetailWebView(url: String?) {
        if (url.isNullOrBlank()) {
            updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo())

            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "showShoppingLiveViewerProductDetailWebView(): url = $url"
            )
            return
        }

        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                headerType = ShoppingLiveViewerModalWebViewHeaderType.fromProfile(
                    liveInfoResultValue?.nickname,
                    liveInfoResultValue?.profileUrl
                ),
                url = url
            )
        )
    }

    private fun startProductPurchaseFlow(productKey: String?) {
        // setValue, so this must run on the main thread; it is reached from product item clicks.
        _startProductPurchaseFlow.value = productKey
    }

    private fun updateIsBottomProductVisible(value: Boolean) {
        _isBottomProductVisible.value = value
    }

    /**
     * Always records the click as external, unlike onClickBottomProduct, then opens the link and
     * finishes the modal pager.
     */
    fun showProductPageWithModalWebView(productItemDisplay: IShoppingLiveViewerProductItemDisplay) {
        ShoppingLiveViewerPreferenceManager.addIsClickedExternalProduct(true)
        showProductDetailWebView(url = productItemDisplay.getProductLink(viewerRequestInfo))
        updateFinishModalPager()
    }

    override fun hideModalProduct() {
        updateFinishModalPager()
    }

    /**
     * The product status exposed to the modal pager is the base model's liveStatus.
     */
    override fun getProductStatusLiveData(): LiveData<ShoppingLiveStatus?> = liveStatus

    override fun getFinishModalPagerLiveData(): LiveData<Event<Unit>> {
        return finishModalPager
    }

    companion object {
        private val TAG = ShoppingLiveViewerLiveProductViewModel::class.java.simpleName
    }
}

/**
 * oldValue starts as null, so a first null emission is dropped, because all three compared fields
 * are null on both sides. oldValue only moves when a value is emitted. Each input is therefore
 * compared with the last emitted value, not the last received one.
 */
internal fun LiveData<ShoppingLiveViewerLiveInfoResult?>.distinctUntilChangedProduct(): LiveData<ShoppingLiveViewerLiveInfoResult?> =
    MediatorLiveData<ShoppingLiveViewerLiveInfoResult?>().apply {
        var oldValue: ShoppingLiveViewerLiveInfoResult? = null
        addSource(this@distinctUntilChangedProduct) { newValue ->
            if (!areProductContentsTheSame(newItem = newValue, oldItem = oldValue))
                {
                    oldValue = newValue
                    this.value = newValue
                }
        }
    }

/**
 * Returns false at the first difference: status, then the product list chosen by the flag at call
 * time, then the broadcast banner. Lists are compared with List equality, element by element. A
 * change only in other fields counts as the same.
 */
private fun areProductContentsTheSame(
    oldItem: ShoppingLiveViewerLiveInfoResult?,
    newItem: ShoppingLiveViewerLiveInfoResult?
): Boolean {
    return when {
        oldItem?.status != newItem?.status -> false
        // This branch condition is true, meaning different, when the selected product lists are
        // not equal.
        if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            oldItem?.externalProducts != newItem?.externalProducts
        } else {
            oldItem?.shoppingProducts != newItem?.shoppingProducts
        } -> false
        oldItem?.broadcastBanner != newItem?.broadcastBanner -> false
        else -> true
    }
}
