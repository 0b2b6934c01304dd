/*
 * Shows a short-form clip's product info inside a parent view, and starts its setup only once that
 * view is attached to a window. On attach, it finds the view tree's lifecycle owner and builds
 * three things: the product view, a before-starting step and a polling manager. It then runs
 * initStart. The before-starting callback afterStartingAction makes the first product request and
 * starts polling. Each request runs on the lifecycle scope, binds the result into the product view
 * and passes the server's polling interval back to the polling manager, whose timer calls
 * requestProductData again. unbindProduct tears all of this down, and a lifecycle destroy hands
 * release to the SDK manager.
 */
package com.navercorp.android.selective.livecommerceviewer.productmodule

import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.shortform.ShoppingLiveViewerShortFormBeforeStartingRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.api.shortform.ShoppingLiveViewerShortFormProductRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.ShoppingLiveViewerShortFormProductResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLiveShortFormPollingCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLiveViewerShortFormPollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveViewerShortFormPollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShortFormPollingType
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.IShoppingLiveViewerBeforeStarting
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.IShoppingLiveViewerBeforeStartingCallback
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.ShoppingLiveViewerBeforeStartingShortForm
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * Simple class name, used both as the log tag and inside every log message prefix.
 */
private val TAG = ShoppingLiveViewerShortFormProductModule::class.java.simpleName

/**
 * - 상품정보 표출
 * - 생성 시 parentView Attach 여부에 따라서 초기화 시작
 */
internal class ShoppingLiveViewerShortFormProductModule(
    parentView: ViewGroup?,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val errorCallback: ((String) -> Unit)? = null,
    private val productBannerClick: ((String) -> Unit)? = null,
    private val productMoreClick: ((String) -> Unit)? = null,
    private val productOnDrawComplete: (() -> Unit)? = null
) : IShoppingLiveViewerProductModule,
    IShoppingLiveViewerBeforeStartingCallback,
    IShoppingLiveShortFormPollingCallbackListener,
    DefaultLifecycleObserver {

    /**
     * Kept as a var so unbindProduct can drop the reference to the parent view.
     */
    private var parentView: ViewGroup? = parentView
    /**
     * Set only when the parent view attaches, and cleared again by unbindProduct; while it is
     * null, lifecycleScope is null and requestProductData launches nothing.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Shared with the before-starting step, which receives it in onViewAttached, and disposed in
     * unbindProduct.
     */
    private val disposable = CompositeDisposable()
    private var productView: ShoppingLiveViewerProductView? = null
    private var beforeStarting: IShoppingLiveViewerBeforeStarting? = null
    /**
     * Created only when a lifecycle owner was found on attach; otherwise every polling call here
     * is a no-op through the safe calls.
     */
    private var shortFormPollingManager: IShoppingLiveViewerShortFormPollingManager? = null

    private val lifecycleScope: LifecycleCoroutineScope?
        get() = lifecycleOwner?.lifecycleScope

    /**
     * Built lazily, on the first product request.
     */
    private val shortFormRepository: ShoppingLiveViewerShortFormProductRepository by lazy {
        ShoppingLiveViewerShortFormProductRepository()
    }

    /**
     * Logs each click from the product view with the module's request info, then forwards it.
     * Banner clicks go to productBannerClick, and the other three click kinds go to
     * productMoreClick.
     */
    private val productViewCallback: IShoppingLiveViewerProductViewCallback = object : IShoppingLiveViewerProductViewCallback {
        override fun clickBanner(url: String) {
            super.clickBanner(url)
            doOnClick(url, "clickProduct")
            productBannerClick?.invoke(url)
        }

        override fun clickBannerMore(url: String) {
            super.clickBannerMore(url)
            doOnClick(url, "clickBannerMore")
            productMoreClick?.invoke(url)
        }

        override fun clickProduct(url: String, productKey: String?) {
            super.clickProduct(url, productKey)
            doOnClick(url, "clickProductMore")
            productMoreClick?.invoke(url)
        }

        override fun clickProductMore(url: String) {
            super.clickProductMore(url)
            doOnClick(url, "clickBanner")
            productMoreClick?.invoke(url)
        }

        // Tells the host that the product view has finished drawing, after logging it.
        override fun onDrawProductComplete() {
            super.onDrawProductComplete()
            ShoppingLiveViewerLogger.iWithNelo(TAG, "ProductModule > $TAG > onDrawProductComplete > ${viewerRequestInfo.viewerInfoString}")
            productOnDrawComplete?.invoke()
        }

        private fun doOnClick(url: String, from: String) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "ProductModule > $TAG > doOnClick > from=$from > ${viewerRequestInfo.viewerInfoString} > url=$url")
        }
    }

    /**
     * With a null parentView nothing is ever initialized. doOnAttach runs at once if the view is
     * already attached, otherwise on its first attach.
     */
    init {
        this.parentView?.doOnAttach { onViewAttached(it) }
    }

    private fun onViewAttached(view: View) {
        // Sets up the Ace client with this clip's request info before any views or requests exist.
        ShoppingLiveViewerAceClient.init(viewerRequestInfo)

        ShoppingLiveViewerLogger.iWithNelo(TAG, "ProductModule > $TAG > parent View is Attached > tag=${view.tag}")
        // Registers as a lifecycle observer so that onDestroy runs when the owning lifecycle is
        // destroyed.
        lifecycleOwner = view.findViewTreeLifecycleOwner()
        lifecycleOwner?.lifecycle?.addObserver(this)

        // 상품 정보를 표출 하는 view 초기화 (데이터 바인딩전 초기 상태 세팅)
        productView = ShoppingLiveViewerProductView(context = view.context).also {
            // The cast holds because doOnAttach passes back the parentView this module was given.
            it.initView(
                parentView = view as ViewGroup,
                viewerRequestInfo = viewerRequestInfo,
                productViewCallback = productViewCallback
            )
        }

        // 쇼핑라이브 방송 입장하기 전에 실행되는 api들 진행
        beforeStarting = ShoppingLiveViewerBeforeStartingShortForm(
            viewerRequestInfo = viewerRequestInfo,
            disposable = disposable,
            beforeStartingRepository = ShoppingLiveViewerShortFormBeforeStartingRepository(),
            beforeStartingCallback = this
        )

        // 폴링 매니저 생성
        shortFormPollingManager = lifecycleOwner?.let { ShoppingLiveViewerShortFormPollingManager(
            pollingCallbackListener = this,
            lifecycleOwner = it
        ) }

        // Runs last because its callbacks use the product view and the polling manager, which are
        // built above.
        beforeStarting?.initStart()
    }

    /**
     * Builds one error string that is logged with the throwable and then handed to the host's
     * errorCallback.
     */
    private fun onErrorRequestProductData(e: Throwable) {
        val error =
            "ProductModule > ${TAG} > requestProductData > API 응답(실패) > ${viewerRequestInfo.viewerInfoString} > error:${e.message}"
        ShoppingLiveViewerLogger.eWithNelo(TAG, error, e)
        errorCallback?.invoke(error)
    }

    private fun onSuccessRequestProductData(response: ShoppingLiveViewerShortFormProductResult) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG, "ProductModule > ${TAG} > requestProductData > API 응답(성공) > " +
                    "${viewerRequestInfo.viewerInfoString} > response:" +
                    "${response.toJsonObject()}"
        )

        // Debug-logs only the product keys; a null product list prints as null.
        Logger.d(TAG, "ProductModule > ${TAG} > bindData > productList=${response.products?.map { it.key }}")

        // 데이터를 바인딩 시킨다
        productView?.bindProductDisplay(response)
        // The polling interval comes from the server response, so each successful fetch can change
        // how often SHORT_FORM_PRODUCT callbacks arrive.
        shortFormPollingManager?.updatePollingInterval(ShortFormPollingType.SHORT_FORM_PRODUCT, response.pollingIntervalInMillis)
    }

    /**
     * Page selection changes are only forwarded; the polling manager decides what they do to the
     * timer.
     */
    override fun onPageSelected() {
        Logger.d(TAG, "ProductModule > ${TAG} > parentView not added > onPageSelected")
        shortFormPollingManager?.onPageSelected()
    }

    override fun onPageNotSelected() {
        Logger.d(TAG, "ProductModule > ${TAG} > onPageNotSelected")
        shortFormPollingManager?.onPageNotSelected()
    }

    /**
     * Removes the observer first, so a later destroy event no longer reaches onDestroy. It then
     * stops the before-starting step and polling, releases the view and disposes the shared
     * disposable. The nulled fields turn later calls such as onPageSelected or requestProductData
     * into no-ops.
     */
    override fun unbindProduct(reason: String) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ProductModule > ${TAG} > unbindProduct > shortClipId=${viewerRequestInfo.viewerId} > reason=$reason"
        )

        lifecycleOwner?.lifecycle?.removeObserver(this)

        beforeStarting?.release()
        shortFormPollingManager?.stopPolling()

        productView?.releaseView()
        disposable.dispose()

        beforeStarting = null
        shortFormPollingManager = null
        productView = null
        parentView = null
        lifecycleOwner = null
    }

    /**
     * Runs in the lifecycle owner's coroutine scope. A thrown exception is logged and reported,
     * and the launch returns without binding; a success binds the data and updates the polling
     * interval.
     */
    override fun requestProductData(from: String) {
        lifecycleScope?.launch {
            Logger.d(TAG, "ProductModule > $TAG > requestProductData > from=$from")
            val result = try {
                shortFormRepository.requestProduct(viewerRequestInfo.viewerId, viewerRequestInfo.tr)
            } catch (e: Throwable) {
                onErrorRequestProductData(e)
                return@launch
            }
            onSuccessRequestProductData(result)
        }
    }

    /**
     * 쇼핑라이브 입장 시작 callback
     */
    override fun afterStartingAction() {
        // Called back by the before-starting step; it makes the first product fetch and only then
        // starts the polling timer.
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ProductModule > ${TAG} > afterStartingAction ")

        requestProductData(
            from = "첫 진입"
        ) // 상품 정보 조회 실행
        shortFormPollingManager?.startPolling() // 폴링 타임 시작
    }

    /**
     * Reports only to the host's errorCallback; no product request or polling is started.
     */
    override fun onNetworkOffBeforeStarting() {
        errorCallback?.invoke("Network off-Line")
    }

    /**
     * Delegates release to the SDK manager rather than calling unbindProduct directly.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        ShoppingLiveViewerSdkManager.releaseProductModule()
    }

    override fun callBackAtPollingTime(pollingType: ShortFormPollingType) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ProductModule > $TAG > callBackAtPollingTime > polingType=${pollingType.name}"
        )

        // Only SHORT_FORM_PRODUCT ticks lead to a product refresh; all other polling types are
        // ignored here.
        when (pollingType) {
            ShortFormPollingType.SHORT_FORM_PRODUCT -> requestProductData(
                from = "폴링"
            )
            else -> {}
        }
    }
}
