/*
 * Drives the product area of a replay viewer page by working out which product group applies at
 * the current playback second and exposing it as LiveData, along with product tips, seek requests
 * and bottom-strip visibility. The replay extra result seeds a group list, a next cursor and a
 * last-group second. After that, player callbacks drive the flow: onProgress picks the group for
 * the current second and posts a copy of the live info result, and it pages more groups when
 * playback nears the last known group; a seek pages from the target position.
 * replayProductItemList turns each posted result into list items whose click handlers either seek
 * the video or open product, banner and cart URLs in a modal web view or the service app web view,
 * depending on SDK config. Only one product request job runs at a time, and leaving the page
 * resets the tip, play and visibility state.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.naver.prismplayer.player.EventListener
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.product.ShoppingLiveViewerReplayProductListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.product.ShoppingLiveViewerReplayProductResult
import com.navercorp.android.selective.livecommerceviewer.tools.Event
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToSeconds
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.extension.secondToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.IShoppingLiveViewerModalPagerProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.IShoppingLiveViewerProductUiEventListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductBannerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.toLiveData
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

/**
 * Also acts as a player EventListener, so playback start, progress and seek callbacks arrive here
 * directly and drive product paging.
 */
@Suppress("LeakingThis")
internal class ShoppingLiveViewerReplayProductViewModel internal constructor(
    override val dataStore: IShoppingLiveViewerReplayDataStore,
) : ShoppingLiveViewerReplayBaseViewModel(),
    IShoppingLiveViewerModalPagerProductViewModel,
    EventListener {

    companion object {
        private val TAG = ShoppingLiveViewerReplayProductViewModel::class.java.simpleName

        /**
         * Seconds of lead before the last known product group at which the next page is requested;
         * with a last group at 120 s, paging starts from second 115.
         */
        private const val REPLAY_PRODUCT_NEXT_CHECK_SECOND = 5
        const val DEBUG_REPLAY_PRODUCTS = "debug_replay_products"
    }

    /**
     * Cursor passed as next to the products request; null means there is nothing more to page,
     * which blocks further requests.
     */
    private var replayProductsNext: Long? = null
    /**
     * Product groups, each with a creation time in milliseconds; onProgress shows the last entry,
     * in list order, created at or before the current second.
     */
    private var replayProductsList: List<ShoppingLiveViewerReplayProductListResult>? = null
    /**
     * Second of the last known product group; 0 means unknown, and then no next-page request is
     * made.
     */
    private var replayLastProductsItemSecond: Long = 0
    /**
     * Distinguishes the first play start on a page from later ones, so only restarts re-apply the
     * initial replay product data.
     */
    private var playStarted = false
    /**
     * Cleared when the page is deselected; while true, no product is picked as tooltip target and
     * no tip is shown.
     */
    var vodProductTipShownOnce = false
        private set
    /**
     * Single in-flight product request; its isActive state is what blocks duplicate requests.
     */
    private var requestReplayProductJob: Job? = null
    private var isReplayUpdateLiveInfoResultFirstTime = true

    private val mutableShowProductTip = MutableLiveData<Int>()
    val showProductTip: LiveData<Int> = mutableShowProductTip

    private val mutableSeekTo = MutableLiveData<Long>()
    val seekTo: LiveData<Long> = mutableSeekTo

    private val mutableIsBottomProductVisible = MediatorLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeated values, because each source change below recomputes
     * visibility even when the result stays the same.
     */
    val isBottomProductVisible: LiveData<Boolean> = mutableIsBottomProductVisible.distinctUntilChanged()

    // 상품 모달용 정보
    private val mutableReplayInfoResultForProduct =
        MutableLiveData<ShoppingLiveViewerLiveInfoResult?>()
    /**
     * Holds a copy of the live info result whose product lists are swapped for the group matching
     * the playback position; the modal pager, the header profile and the item list all read it.
     */
    val replayInfoResultForProduct: LiveData<ShoppingLiveViewerLiveInfoResult?> =
        mutableReplayInfoResultForProduct.toLiveData()

    private val replayInfoResultForProductValue: ShoppingLiveViewerLiveInfoResult?
        get() = mutableReplayInfoResultForProduct.value

    /**
     * Carries the product key of a purchase-flow click to the observing UI.
     */
    private val mutableStartProductPurchaseFlow = MutableLiveData<String?>()
    val startProductPurchaseFlow: LiveData<String?> = mutableStartProductPurchaseFlow

    /**
     * Must stay declared after replayInfoResultForProduct, because properties initialize in
     * declaration order and makeProductItemList maps that LiveData right away.
     */
    val replayProductItemList = makeProductItemList()

    /**
     * One listener is created on first use and shared by every product item built in
     * makeProductItemList.
     */
    private val productUiEventListener by lazy {
        object : IShoppingLiveViewerProductUiEventListener {
            /**
             * Image taps either seek the replay or open the product page, as decided in
             * onClickProductImageInList.
             */
            override fun onClickProductImage(productInfo: ShoppingLiveViewerProductInfo) {
                onClickProductImageInList(productInfo)
            }

            override fun onClickProductBody(productItemDisplay: IShoppingLiveViewerProductItemDisplay) {
                showProductPageWithModalWebView(productItemDisplay)
            }

            /**
             * Sends the option-add analytics event before handing the product key to the purchase
             * flow.
             */
            override fun onClickProductPurchaseFlow(product: ShoppingLiveProductResult) {
                ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_ADD)
                postStartProductPurchaseFlow(product.productKey)
            }
        }
    }

    /**
     * Registers the data update listener and the visibility sources once, so bottom-strip
     * visibility reacts to status, toggle, seek-bar and highlight changes from the start.
     */
    init {
        addDataUpdateListener()
        addBottomProductVisibilitySources()
    }

    /**
     * A new extra result replaces the whole paging state with its replayProducts, discarding any
     * groups loaded by earlier requests.
     */
    override fun onUpdateReplayExtraResult(replayExtraResult: ShoppingLiveReplayExtraResult) {
        Logger.d(DEBUG_REPLAY_PRODUCTS, "[onReplayExtraReceived]")
        setReplayProductInfo(replayExtraResult.replayProducts)
        Logger.d(DEBUG_REPLAY_PRODUCTS, "/////////////////////////////////////////////////////")
    }

    override fun getProductStatusLiveData(): LiveData<ShoppingLiveStatus?> = liveStatus

    override fun getFinishModalPagerLiveData(): LiveData<Event<Unit>> = finishModalPager

    /**
     * A banner counts as tab content, so one product is enough with a banner; without one at least
     * two are needed, e.g. a single product and no banner gives false.
     */
    override fun hasProductTab(): Boolean {
        val displayProductSize = replayInfoResultForProductValue?.displayProductList?.size ?: 0
        return if (replayInfoResultForProductValue?.hasBanner().isTrue()) {
            displayProductSize >= 1
        } else {
            displayProductSize > 1
        }
    }

    override fun hasPlaceProduct(): Boolean =
        replayInfoResultForProductValue?.hasPlaceProduct().isTrue()

    /**
     * On the first start it only records that playback began; on any later start it re-applies the
     * initial replayProducts from the extra result, resetting the list and cursor from paged
     * requests.
     */
    override fun onPlayStarted() {
        if (playStarted) {
            val replayProducts = replayExtraResult.value?.replayProducts
            setReplayProductInfo(replayProducts)
        }
        setPlayStarted(true)
    }

    /**
     * Called repeatedly during playback; each call first shows the group for the position and then
     * checks whether the next page is due.
     */
    override fun onProgress(
        position: Long,
        duration: Long,
        remainingPlayingTime: Long,
    ) {
        // A position of -1 is ignored rather than treated as a second.
        if (position == -1L) return

        // Nothing is shown or requested until the replay extra result has arrived, since the
        // product indices and the initial product data come from it.
        if (isNotInitReplayExtraResult()) return

        Logger.d(
            DEBUG_REPLAY_PRODUCTS,
            "[onProgress] currentSecond:${position.millisToSeconds()} position:${position}"
        )
        updateProductForCurrentSecond(position)
        requestNextReplayProductsIfNeeded(position)
        if (isReplayUpdateLiveInfoResultFirstTime) {
            isReplayUpdateLiveInfoResultFirstTime = false
        }

        Logger.d(DEBUG_REPLAY_PRODUCTS, "/////////////////////////////////////////////////////")
    }

    private fun isNotInitReplayExtraResult() = replayExtraResult.value == null

    /**
     * Seeks are also ignored until the replay extra result exists; after that, each seek pages
     * products from the target position.
     */
    override fun onSeekStarted(
        targetPosition: Long,
        currentPosition: Long,
        isSeekByUser: Boolean,
    ) {
        if (isNotInitReplayExtraResult()) return

        Logger.d(
            DEBUG_REPLAY_PRODUCTS,
            "[onSeekStarted] currentSecond:${targetPosition.millisToSeconds()} "
        )

        handleReplaySeekStarted(targetPosition)

        Logger.d(DEBUG_REPLAY_PRODUCTS, "/////////////////////////////////////////////////////")
    }

    /**
     * Leaving the page resets the tip flag, the play-started flag, the strip visibility and the
     * first-time flag, so returning to it behaves like a fresh start.
     */
    override fun onUpdateIsPageSelected(isSelected: Boolean) {
        super.onUpdateIsPageSelected(isSelected)
        if (isSelected.not()) {
            setVodProductTipShownOnce(false)
            setPlayStarted(false)
            setIsBottomProductVisibleValue(false)
            isReplayUpdateLiveInfoResultFirstTime = true
        }
    }

    /** The represent products of the bottom strip roll while the strip shows on the selected page. */
    fun isRollingAvailable(): Boolean = isPageSelected() && isBottomProductVisible.value == true

    /**
     * Records whether a product detail was opened from the strip, true only when external product
     * exposure is configured, then opens the product link built with the viewer request info.
     */
    fun onClickBottomProduct(productResult: IShoppingLiveViewerProductItemDisplay) {
        if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            ShoppingLiveViewerPreferenceManager.setProductDetailOpened(true)
        } else {
            ShoppingLiveViewerPreferenceManager.setProductDetailOpened(false)
        }
        showProductDetailWebView(productResult.getProductLink(viewerRequestInfo))
    }

    fun onClickBottomBanner(url: String?) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onClickBottomBanner() > 상품배너 url = $url")
        showProductDetailWebView(url)
    }

    /**
     * Opens the page first and then signals the viewer to finish.
     */
    fun showModalWebViewPurchaseAndGiftPage(productUrl: String?) {
        showProductDetailWebView(productUrl)
        updateFinishViewer()
    }

    override fun hideModalProduct() {
        updateFinishViewer()
    }

    /**
     * Non-external viewers may first be sent to log in; if login is started, the cart is not
     * opened and no analytics event is sent.
     */
    override fun onClickProductCart(cartUrl: String) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onClickProductCart : cartUrl=$cartUrl, " +
                    "ShoppingLiveViewerSdkConfigsManager.isExternalViewer()=" +
                    "${ShoppingLiveViewerSdkConfigsManager.isExternalViewer()}"
        )

        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not()) {
            val need = startLoginIfNeed()
            if (need) return
        }

        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CART)
        // With both service app web view and external product exposure enabled, the URL is handed
        // to the host app and the full viewer state is updated; otherwise an expanded modal web
        // view opens with a header derived from the cart URL.
        if (ShoppingLiveViewerSdkConfigsManager.useServiceAppWebViewForProductDetail() &&
            ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()
        ) {
            ShoppingLiveViewerSdkUiConfigsManager.onServiceAppWebViewOpenRequested(cartUrl)
            updateShowShoppingLiveFullViewer()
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
     * Resets all three paging values together; a null argument clears the list and cursor and sets
     * the last second to 0, which disables next-page checks.
     */
    private fun setReplayProductInfo(replayProductInfo: ShoppingLiveViewerReplayProductResult?) {
        this.replayProductsList = replayProductInfo?.list
        this.replayProductsNext = replayProductInfo?.next
        this.replayLastProductsItemSecond = replayProductInfo?.replayLastProductsItemSecond ?: 0L
        this.isReplayUpdateLiveInfoResultFirstTime = true
    }

    /**
     * includeBefore is true for seeks and false for the forward paging from onProgress; next is
     * either the stored cursor or the seek target in milliseconds.
     */
    private fun requestReplayProducts(includeBefore: Boolean, next: Long?) {
        Logger.d(DEBUG_REPLAY_PRODUCTS, "[상품 요청] includeBefore:${includeBefore} next:${next}")
        // The blocking check ensures next is non-null whenever the request below runs.
        if (needBlockRequestReplayProducts(next)) {
            Logger.d(
                DEBUG_REPLAY_PRODUCTS,
                "[상품요청 막힘] (replayExtraResult == null):${replayExtraResult.value == null} (liveId == 0):${liveId == 0L} " +
                        "(next==null):${next == null} 이미요청중:${isRequestingReplayProducts()}"
            )
            return
        }

        // The job is stored so seeks and onCleared can cancel it and so isRequestingReplayProducts
        // can report it; a success replaces the list, cursor and last second with the response.
        requestReplayProductJob = requestApi(
            action = {
                repository.requestReplayProducts(
                    liveId = liveId,
                    includeBefore = includeBefore,
                    next = next!!,
                    tr = viewerRequestInfo.tr
                )
            },

            onSuccess = { response ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "API 응답(성공) : v2/broadcast/{id}/replays/products - $TAG > requestReplayProducts() : " +
                            "\n(1) 요청데이터 : liveId=$liveId, includeBefore=$includeBefore, next=$next, " +
                            "tr=${viewerRequestInfo.tr} \n(2) 응답데이터 : response=$response"
                )
                replayProductsList = response.list
                replayProductsNext = response.next
                replayLastProductsItemSecond = response.replayLastProductsItemSecond ?: 0L
            },

            onFailure = { error ->
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : v2/broadcast/{id}/replays/products - $TAG > requestGroupLiveCount() : " +
                            "\n(1) 요청데이터 : liveId=$liveId, includeBefore=$includeBefore, next=$next, " +
                            "tr=${viewerRequestInfo.tr} \n(2) 응답에러 : errorCode=${error.errorCode}, " +
                            "message=${error.errorMessage}",
                    error.throwable
                )
            }
        )
        Logger.d(
            DEBUG_REPLAY_PRODUCTS,
            "$TAG > requestReplayProducts > ${viewerRequestInfo.liveId} ==> getTr():${viewerRequestInfo.tr}"
        )
    }

    /**
     * Nulls the reference after cancelling, so the next request check sees no active job.
     */
    private fun requestReplayProductJobClear(reason: String) {
        requestReplayProductJob?.cancel(CancellationException(reason, Exception()))
        requestReplayProductJob = null
    }

    /**
     * Chooses the external-viewer path, which adds a login check and can use the service app web
     * view, or the shopping live path, which always uses the modal web view.
     */
    fun showProductDetailWebView(productUrl: String?) {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            showExternalViewerProductDetailWebView(productUrl)
        } else {
            showShoppingLiveViewerProductDetailWebView(productUrl)
        }
    }

    private fun showExternalViewerProductDetailWebView(productUrl: String?) {
        // A null or blank URL shows a temporary error snack bar and is logged instead of opening
        // anything.
        if (productUrl.isNullOrBlank()) {
            updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo())
            ShoppingLiveViewerLogger.eWithNelo(TAG, "showExternalViewerProductDetailWebView(): url = $productUrl")
            return
        }
        // Stops here when a login for the external product detail has been started.
        if (startExternalProductDetailLoginIfNeeded()) return

        if (ShoppingLiveViewerSdkConfigsManager.useServiceAppWebViewForProductDetail() &&
            ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()
        ) {
            ShoppingLiveViewerSdkUiConfigsManager.onServiceAppWebViewOpenRequested(productUrl)
            updateShowShoppingLiveFullViewer()
        } else {
            updateShowModalWebView(
                ShoppingLiveViewerModalWebViewRequestInfo(
                    type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                    headerType = ShoppingLiveViewerModalWebViewHeaderType.fromProfile(
                        replayInfoResultForProductValue?.nickname,
                        replayInfoResultForProductValue?.profileUrl
                    ),
                    url = productUrl
                )
            )
        }
    }

    private fun showShoppingLiveViewerProductDetailWebView(productUrl: String?) {
        // Same blank-URL handling as the external path, with no login step before opening.
        if (productUrl.isNullOrBlank()) {
            updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo())
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "showShoppingLiveViewerProductDetailWebView(): url = $productUrl"
            )
            return
        }
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                headerType = ShoppingLiveViewerModalWebViewHeaderType.fromProfile(
                    replayInfoResultForProductValue?.nickname,
                    replayInfoResultForProductValue?.profileUrl
                ),
                url = productUrl
            )
        )
    }

    /**
     * Posts the list row position for the tip only when the row holds the first product with an
     * exposed index time and the tip conditions in isShowReplayProductTip pass.
     */
    fun showProductTip(isFirstReplayExposedIndexProduct: Boolean, layoutPosition: Int) {
        if (isShowReplayProductTip(isFirstReplayExposedIndexProduct)) {
            mutableShowProductTip.value = layoutPosition
        }
    }

    private fun updateSeekTo(
        millis: Long,
    ) {
        mutableSeekTo.value = millis
    }

    private fun setIsBottomProductVisibleValue(value: Boolean) {
        mutableIsBottomProductVisible.value = value
    }

    private fun postStartProductPurchaseFlow(value: String?) {
        mutableStartProductPurchaseFlow.value = value
    }

    private fun setPlayStarted(value: Boolean) {
        this.playStarted = value
    }

    fun setVodProductTipShownOnce(value: Boolean) {
        this.vodProductTipShownOnce = value
    }

    /**
     * With no exposed index times in the list, a tap opens the product page; if some items have
     * one, a tap on such a product seeks to its time converted to milliseconds and sends an
     * analytics event, and a tap on a product without one does nothing.
     */
    fun onClickProductImageInList(productInfo: ShoppingLiveViewerProductInfo) {
        if (hasReplayExposedIndexProductItem().not()) {
            showProductPageWithModalWebView(productInfo.productItemDisplay)
        } else if (productInfo.hasReplayExposedIndexTimeSec()) {
            updateSeekTo(productInfo.replayExposedIndexTimeSec.secondToMillis())
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ITEM_SECTION)
        }
    }

    /**
     * Marks product detail as opened, opens the link and then signals the viewer to finish.
     */
    fun showProductPageWithModalWebView(
        productResult: IShoppingLiveViewerProductItemDisplay,
    ) {
        ShoppingLiveViewerPreferenceManager.setProductDetailOpened(true)
        showProductDetailWebView(productResult.getProductLink(viewerRequestInfo))
        updateFinishViewer()
    }

    /**
     * Returns true as soon as any item of the configured type has an exposed index time; a null
     * item list gives false.
     */
    private fun hasReplayExposedIndexProductItem(): Boolean {
        replayProductItemList.value?.forEach {
            if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
                (it as? ShoppingLiveViewerExternalProductItem)?.productInfo?.replayExposedIndexTimeSec?.let { return true }
            } else {
                (it as? ShoppingLiveViewerProductItem)?.productInfo?.replayExposedIndexTimeSec?.let { return true }
            }
        }
        return false
    }

    /**
     * Runs each time a new product result is posted; a missing result or product list yields an
     * empty item list.
     */
    private fun makeProductItemList(): LiveData<List<ShoppingLiveViewerItem<*>>> =
        replayInfoResultForProduct.map {
            if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
                it?.externalProducts?.map { external ->
                    if (external.isBannerType()) {
                        // Banner items never get an exposed index time and are never the tooltip
                        // target; their click opens the product page directly.
                        ShoppingLiveViewerExternalProductBannerItem(
                            productInfo = ShoppingLiveViewerProductInfo(
                                external,
                                liveProductStatus = it.status,
                                viewerType = viewerRequestInfo.viewerType,
                                replayExposedIndexTimeSec = null,
                                isTooltipTarget = false
                            ),
                            onClick = {
                                showProductPageWithModalWebView(external)
                            }
                        )
                    } else {
                        // The candidate key is derived from the whole external list, so only the
                        // first product with an exposed index time is marked as tooltip target.
                        val tooltipCandidateProductKey =
                            getProductTooltipCandidateProductKey(it.externalProducts)
                        ShoppingLiveViewerExternalProductItem(
                            productInfo = ShoppingLiveViewerProductInfo(
                                external,
                                liveProductStatus = it.status,
                                viewerType = viewerRequestInfo.viewerType,
                                replayExposedIndexTimeSec = getReplayExposedIndexTimeSec(
                                    external.productKey
                                ),
                                isTooltipTarget = external.productKey == tooltipCandidateProductKey
                            ),
                            productUiEventListener = productUiEventListener
                        )
                    }
                }
            } else {
                // In the shopping-product branch the candidate key is computed once and compared
                // against each product key.
                val shoppingProducts = it?.shoppingProducts ?: arrayListOf()
                val tooltipCandidateProductKey = getProductTooltipCandidateProductKey(shoppingProducts)
                val list = shoppingProducts.map { rawProduct ->
                    ShoppingLiveViewerProductItem(
                        ShoppingLiveViewerProductInfo(
                            rawProduct,
                            liveProductStatus = it?.status,
                            viewerType = viewerRequestInfo.viewerType,
                            replayExposedIndexTimeSec = getReplayExposedIndexTimeSec(
                                rawProduct.productKey
                            ),
                            isTooltipTarget = rawProduct.productKey == tooltipCandidateProductKey
                        ),
                        productUiEventListener = productUiEventListener
                    )
                }
                list
            } ?: arrayListOf()
        }

    /**
     * Gives null when the tip was already shown or landscape is possible; otherwise it gives the
     * key of the first product in list order that has an exposed index time, or null if none has
     * one.
     */
    private fun getProductTooltipCandidateProductKey(list: List<IShoppingLiveViewerProductItemDisplay>): String? {
        val firstOrNull = if (vodProductTipShownOnce || isLandscapePossible()) {
            null
        } else {
            list.firstOrNull {
                val isCandidate = getReplayExposedIndexTimeSec(it.productKey) != null
                Logger.d(
                    DEBUG_REPLAY_PRODUCTS,
                    "show > $isCandidate, (getReplayExposedIndexTimeSec(productResult.getProductKey()) != null) > " +
                            "${getReplayExposedIndexTimeSec(it.productKey) != null}"
                )
                isCandidate
            }
        }
        return firstOrNull?.productKey
    }

    /**
     * A null or empty key is never looked up; otherwise the first product index that matches the
     * key supplies its indexTimeSec, and no match gives null.
     */
    private fun getReplayExposedIndexTimeSec(key: String?): Long? {
        if (key.isNullOrEmpty()) {
            return null
        }
        return replayExtraResult.value?.productIndices?.firstOrNull {
            it.hasExposedIndexTimeSec(key)
        }?.indexTimeSec
    }

    /**
     * All three conditions must hold: the tip was not already shown, landscape is not possible and
     * the row is the first exposed-index product.
     */
    private fun isShowReplayProductTip(isFirstReplayExposedIndexProduct: Boolean): Boolean {
        val results = vodProductTipShownOnce
            .not() && isLandscapePossible().not() && isFirstReplayExposedIndexProduct
        Logger.d(
            DEBUG_REPLAY_PRODUCTS,
            "[${viewerRequestInfo.viewerId}] show > $results, " +
                    " vodProductTipShownOnce.not() > ${vodProductTipShownOnce.not()}, isLandscapePossible().not() > ${isLandscapePossible().not()}, isFirstReplayExposedIndexProduct > $isFirstReplayExposedIndexProduct "
        )
        return results
    }

    /**
     * Each source only triggers a recompute of layoutVisible, so the value always reflects all
     * four inputs together rather than the one that changed.
     */
    private fun addBottomProductVisibilitySources() {
        mutableIsBottomProductVisible.addSource(liveStatus) {
            // 라이브 상태가 변경될 때
            setIsBottomProductVisibleValue(layoutVisible)
        }
        mutableIsBottomProductVisible.addSource(isToggled) {
            // 레이아웃 토글 상태가 변경될 때
            setIsBottomProductVisibleValue(
                layoutVisible
            )
        }
        mutableIsBottomProductVisible.addSource(isDraggingSeekBar) {
            // 시크바 상태가 변경될 때
            setIsBottomProductVisibleValue(
                layoutVisible
            )
        }
        mutableIsBottomProductVisible.addSource(isHighlightVisible) {
            // 하이라이트 노출 여부
            setIsBottomProductVisibleValue(
                layoutVisible
            )
        }
    }

    /**
     * The strip shows only when a live status exists and is not blind, and the layout is not
     * toggled, the seek bar is not being dragged and no highlight is visible; a null value for any
     * of the last three counts as false.
     */
    private val layoutVisible: Boolean
        get() {
            val status = liveStatusValue
            val result = (status != null && !status.isBlind()) &&
                    isToggled.value.isNullOrFalse() &&
                    isDraggingSeekBar.value.isNullOrFalse() &&
                    isHighlightVisible.value.isNullOrFalse()

            Logger.d(
                TAG,
                "${viewerRequestInfo.viewerId} result:$result, " +
                        "liveStatus:${liveStatusValue}, " +
                        "layoutToggled:${isToggled.value}, " +
                        "isDraggingSeekBar.value.isNullOrFalse():${isDraggingSeekBar.value.isNullOrFalse()}, " +
                        "isHighlightVisible.value.isNullOrFalse():${isHighlightVisible.value.isNullOrFalse()}, "
            )
            return result
        }

    /**
     * An in-flight request is cancelled first, since the blocking check would otherwise reject the
     * seek request while an older page is still loading.
     */
    private fun handleReplaySeekStarted(millis: Long) {
        Logger.d(DEBUG_REPLAY_PRODUCTS, "[seek] currentSecond:${millis.millisToSeconds()}")
        if (isRequestingReplayProducts()) {
            requestReplayProductJobClear("onReplaySeekStarted > 이전 요청 취소")
        }

        // The seek target in milliseconds serves as the cursor, and includeBefore asks for groups
        // before that point as well.
        requestReplayProducts(true, millis)
        Logger.d(DEBUG_REPLAY_PRODUCTS, "/////////////////////////////////////////////////////")
    }

    /**
     * Requires the live info result; without it nothing is posted.
     */
    private fun updateProductForCurrentSecond(millis: Long) {
        val liveInfoResult = liveInfoResultValue ?: return

        val currentSecond = millis.millisToSeconds()
        // Example: groups created at 0 s, 30 s and 60 s with current second 45 select the 30 s
        // group, while second 10 before any group exists selects nothing and returns.
        val lastSuitableReplayProductsInfoInList = replayProductsList
            ?.lastOrNull { it.createdAtMilli.millisToSeconds() <= currentSecond } ?: return // 아직 replay 상품목록이 도착하지 않는 경우가 있을 수 있음

        // A group with null products is skipped, but an empty list is still posted so the UI can
        // show that no products apply.
        val products = lastSuitableReplayProductsInfoInList.products ?: return

        // Copies the base live info result with this group's shopping and external product lists,
        // keeping every other field.
        val resultCopy = liveInfoResult.let {
            it.copy(
                shoppingProducts = lastSuitableReplayProductsInfoInList.products,
                externalProducts = lastSuitableReplayProductsInfoInList.externalProducts
            )
        }

        if (products.isEmpty()) {
            Logger.d(DEBUG_REPLAY_PRODUCTS, "[상품 없음] currentSecond:$currentSecond")
        } else {
            Logger.d(
                DEBUG_REPLAY_PRODUCTS,
                "[상품 보여줌] currentSecond:$currentSecond createdSecond:${lastSuitableReplayProductsInfoInList.createdAtMilli.millisToSeconds()} size:${products.size} "
            )
        }
        postReplayInfoResultForProduct(resultCopy)

        // for debugging
        replayExtraResult.value?.replayProducts?.logDebugAllItemsCreatedSecond()
    }

    private fun postReplayInfoResultForProduct(infoResult: ShoppingLiveViewerLiveInfoResult?) {
        mutableReplayInfoResultForProduct.value = infoResult
    }

    /**
     * Example: with a last second of 120, seconds 115 and later request the next page with the
     * stored cursor; repeated progress calls are absorbed by the in-flight and null-cursor checks.
     */
    private fun requestNextReplayProductsIfNeeded(millis: Long) {
        val currentSecond = millis.millisToSeconds()
        val lastSecond = replayLastProductsItemSecond
        if (lastSecond != 0L && currentSecond >= (lastSecond - REPLAY_PRODUCT_NEXT_CHECK_SECOND)) {
            requestReplayProducts(false, replayProductsNext)
        } else {
            Logger.d(
                DEBUG_REPLAY_PRODUCTS,
                "[상품요청 안함] currentSecond:$currentSecond replayLastProductsItemSecond:$lastSecond"
            )
        }
    }

    /**
     * Cancels the pending request before the base class clears, so its callbacks do not update a
     * cleared model.
     */
    override fun onCleared() {
        requestReplayProductJobClear("onCleared > 뷰모델 해제")
        super.onCleared()
    }

    /**
     * Blocks when the live id is 0, there is no cursor, a request is already running or the device
     * is offline.
     */
    private fun needBlockRequestReplayProducts(next: Long?): Boolean {
        val isNull = (liveId == 0L ||
                next == null ||
                isRequestingReplayProducts() ||
                NetworkCallbackHelper.isOffLine())
        Logger.d(
            DEBUG_REPLAY_PRODUCTS,
            "needBLockRequest > $isNull, " +
                    "\nliveId == 0L > ${liveId == 0L}, next == null > ${next == null}, isRequestingReplayProducts() > ${isRequestingReplayProducts()}, " +
                    "NetworkCallbackHelper.isOffLine() > ${NetworkCallbackHelper.isOffLine()}"
        )
        return isNull
    }

    /**
     * A null job counts as not requesting.
     */
    private fun isRequestingReplayProducts() = requestReplayProductJob?.isActive.isTrue()
}
