/*
 * Connects a short clip's bottom product area to its product view model. A product view is built
 * on the bottom product layout and given a callback that reports product and banner clicks to the
 * view model. The view model's live data flows back through three observers: one binds clip
 * results into the product view, one toggles the bottom layout's visibility, and one opens a
 * half-height modal with the product pager. Observers are tied to the fragment's view lifecycle,
 * and the product view is released in onDestroy.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.product

import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.productmodule.IShoppingLiveViewerProductViewCallback
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.showModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductView
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.ShoppingLiveViewerShortClipModalPagerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel

/**
 * Must be created while the fragment's view exists, because init reads viewLifecycleOwner, which
 * throws before the view is created.
 */
internal class ShoppingLiveViewerShortClipProductViewController(
    private val fragment: ShoppingLiveViewerFragment,
    private val shortClipBinding: LayoutShoppingLiveViewerShortClipBinding,
) : DefaultLifecycleObserver {

    /**
     * Both the product view's context and the container whose visibility is toggled.
     */
    private val layoutBottomProduct by lazy { shortClipBinding.constraintLayout1 }

    /**
     * Clicks on a single product or banner go to their own view model handlers, while both "more"
     * clicks share one.
     */
    private val productViewEventCallback by lazy {
        object : IShoppingLiveViewerProductViewCallback {

            override fun clickProduct(url: String, productKey: String?) {
                super.clickProduct(url, productKey)
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > clickProduct() > url = $url",
                )
                productViewModel.onClickBottomProduct(url)
            }

            override fun clickBannerMore(url: String) {
                super.clickBannerMore(url)
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > clickBannerMore() > url = $url",
                )
                // The modal is opened only by the showModalPagerProduct observer, not directly
                // from this callback.
                productViewModel.updateShowModalPagerProduct()
            }

            override fun clickProductMore(url: String) {
                super.clickProductMore(url)
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > clickProductMore()",
                )
                productViewModel.updateShowModalPagerProduct()
            }

            override fun clickBanner(url: String) {
                super.clickBanner(url)
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > clickBanner() > url = $url",
                )
                productViewModel.onClickBottomBanner(url)
            }
        }
    }

    /**
     * A getter rather than a stored value, so it returns the fragment's current view lifecycle
     * owner on each read.
     */
    private val viewLifeCycleOwner get() = fragment.viewLifecycleOwner

    /**
     * Scoped to the fragment, so this controller and any other code that asks the same fragment
     * for this view model type get one instance.
     */
    private val productViewModel: ShoppingLiveViewerShortClipProductViewModel by fragment.viewModels()

    /**
     * Nullable so onDestroy can drop it, after which later binds through ?. do nothing.
     */
    private var productView: ShoppingLiveViewerProductView? = null

    /**
     * The view must be built before initObservers, since an observer may deliver a stored value
     * right away and bind it into productView.
     */
    init {
        val productView = ShoppingLiveViewerProductView(layoutBottomProduct.context).also {
            it.initView(layoutBottomProduct, productViewModel.viewerRequestInfo, productViewEventCallback)
        }
        this.productView = productView
        initObservers()
    }

    private fun bindData(result: ShoppingLiveViewerShortClipResult) {
        Logger.d(
            TAG,
            "$TAG > bindData > productList=${result.products?.map { it.key }}",
        )
        productView?.bindProductDisplay(result)
    }

    private fun initObservers() {
        // Null results are skipped rather than clearing the product view.
        productViewModel.shortClipResult.observeLiveData(viewLifeCycleOwner) { it?.let(::bindData) }
        // The emitted value is ignored, and each emission opens the modal.
        productViewModel.showModalPagerProduct.observeLiveData(viewLifeCycleOwner) { showProductListFragment() }
        // A null visibility value is treated as false.
        productViewModel.isBottomProductVisible.observeLiveData(viewLifeCycleOwner) { setLayoutBottomProductVisibility(it == true) }
    }

    private fun setLayoutBottomProductVisibility(isVisible: Boolean) {
        layoutBottomProduct.setVisibilityTrueVisible(isVisible)
    }

    private fun showProductListFragment() {
        // For example, the modal URL comes from the request info's liveId, and the sheet opens at
        // half height with no header and can be dragged.
        val requestInfo = ShoppingLiveViewerModalWebViewRequestInfo(
            type = ShoppingLiveViewerModalWebViewType.HalfViewType,
            headerType = ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(
                isDraggable = true,
            ),
            url = ShoppingLiveViewerUrl.getLiveBenefitOrNoticeUrl(productViewModel.viewerRequestInfo.liveId),
        )

        // Shown through the child fragment manager, so the modal belongs to this fragment.
        fragment.childFragmentManager.showModalFragment(
            modalWebType = requestInfo,
            nativeFragment = ShoppingLiveViewerShortClipModalPagerFragment.newInstance(
                viewerRequestInfo = productViewModel.viewerRequestInfo,
            ),
        )
    }

    /**
     * Runs only if this controller is registered as an observer on a lifecycle, and the view is
     * released before the reference is cleared.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        productView?.releaseView()
        productView = null
        super.onDestroy(owner)
    }

    companion object {
        private const val TAG = "ShoppingLiveViewerShortClipProductViewController"
    }
}
