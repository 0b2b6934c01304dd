/*
 * Builds a product view inside the replay layout's bottom product container and keeps it in step
 * with a replay product view model. Construction creates the view with a click callback and sets
 * its bottom margin, then observes visibility, orientation, page selection and product data with
 * the view lifecycle owner. Product clicks go back to the view model, either as a matched display
 * product or as a detail web view URL. When registered as a lifecycle observer, it stops the
 * represent-product rolling animation on stop, may restart it on a later start, and releases the
 * view on destroy.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.productmodule.IShoppingLiveViewerProductViewCallback
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getFloat
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimens
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintPercentWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setMargins
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductView
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel

internal class ShoppingLiveViewerReplayBottomProductViewController(
    private val binding: LayoutShoppingLiveViewerReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {

    private var productView: ShoppingLiveViewerProductView? = null
    /**
     * ViewModelProvider returns the same instance for a given owner and class, so this controller
     * shares state with anything else using that owner.
     */
    private val replayProductViewModel: ShoppingLiveViewerReplayProductViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayProductViewModel::class.java]
    }

    private val layoutBottomProduct: ConstraintLayout by lazy {
        binding.layoutBottomProduct
    }

    private val context: Context
        get() = binding.root.context

    /**
     * Read on every access, so it reflects the view model's latest value and is null until live
     * info exists.
     */
    private val currentLiveInfoResultValue: ShoppingLiveViewerLiveInfoResult?
        get() = replayProductViewModel.liveInfoResultValue

    private val productViewEventCallback by lazy {
        object : IShoppingLiveViewerProductViewCallback {
            override fun clickProduct(url: String, productKey: String?) {
                super.clickProduct(url, productKey)
                // A null productKey never matches because of the null check, so it falls back to
                // the web view; for example, key "A" with no display product keyed "A" also opens
                // the URL.
                currentLiveInfoResultValue?.displayProductList?.firstOrNull {
                    it.productKey != null && it.productKey == productKey
                }?.let {
                    replayProductViewModel.onClickBottomProduct(it)
                } ?: run {
                    replayProductViewModel.showProductDetailWebView(url)
                }
            }

            /**
             * Both banner variants go to the same view model handler with the clicked URL.
             */
            override fun clickBannerMore(url: String) {
                super.clickBannerMore(url)
                replayProductViewModel.onClickBottomBanner(url)
            }

            override fun clickBanner(url: String) {
                super.clickBanner(url)
                replayProductViewModel.onClickBottomBanner(url)
            }

            override fun clickProductMore(url: String) {
                super.clickProductMore(url)
                replayProductViewModel.showProductDetailWebView(url)
            }
        }
    }

    /**
     * Views are created before observers so productView already exists when any observer callback
     * reaches bindData or onPageSelected.
     */
    init {
        initViews()
        initObservers()
    }

    private fun initObservers() {
        with(replayProductViewModel) {

            observe(isBottomProductVisible, viewLifecycleOwner) {
                setLayoutBottomProductVisibility(it)
            }
            observe(isLandscape, viewLifecycleOwner) {
                // The emitted value is ignored; every change reapplies the width and margin for
                // the current resources.
                onRotation()
            }
            observe(isPageSelected, viewLifecycleOwner) {
                onPageSelected(it)
            }
            observe(replayInfoResultForProduct, viewLifecycleOwner) {
                // Null results are skipped, so the view keeps showing the last bound data.
                it?.let(::bindData)
            }
        }
    }

    private fun initViews() {
        productView = ShoppingLiveViewerProductView(layoutBottomProduct.context).apply {
            initView(
                parentView = layoutBottomProduct,
                viewerRequestInfo = replayProductViewModel.viewerRequestInfo,
                productViewCallback = productViewEventCallback
            )
        }

        // 레이아웃을 위한 설정
        setBottomProductMarginBottom()
    }

    private fun setBottomProductMarginBottom() {
        layoutBottomProduct.setMargins(bottom = context.getDimens(R.dimen.h6))
    }

    private fun onRotation() {
        // The container width is set as a percentage taken from a float dimension resource, and
        // the margin is reapplied after rotation.
        layoutBottomProduct.setConstraintPercentWidth(context.getFloat(R.dimen.g6))
        setBottomProductMarginBottom()
    }

    /**
     * Only deselection acts here; selecting a page does not restart the rolling animation.
     */
    fun onPageSelected(value: Boolean) {
        if (value.not()) {
            productView?.clearRepresentProductRollingAnimation()
        }
    }

    private fun setLayoutBottomProductVisibility(visible: Boolean) {
        layoutBottomProduct.setVisibilityTrueVisible(visible)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        productView?.releaseView()
        // Clearing the reference turns later productView?. calls into no-ops after release.
        productView = null
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // isStopped is false on the first start, so rolling restarts only after a preceding
        // onStop; the early returns below also leave isStopped set to true.
        if (isStopped) {
            if (replayProductViewModel.isRollingAvailable().not()) return
            productView?.let { view ->
                val liveinfoProduct = currentLiveInfoResultValue ?: return
                // Rolling needs no banner and more than one represent product: two products
                // without a banner start it, while one product or any banner does not.
                if (!liveinfoProduct.hasBanner() && liveinfoProduct.getRepresentProductList().size > 1) {
                    view.startRepresentProductRollingAnimation(liveinfoProduct)
                }
            }
        }
        isStopped = false
    }

    private var isStopped = false
    override fun onStop(owner: LifecycleOwner) {
        isStopped = true
        // The animation is cleared while stopped so it does not keep running off screen; onStart
        // decides whether to restart it.
        productView?.clearRepresentProductRollingAnimation()
    }

    private fun bindData(listData: ShoppingLiveViewerLiveInfoResult) {
        Logger.d(TAG, "TAG > bindData > productList=${listData.shoppingProducts?.map { it.key }}")
        // The branch only changes which product list is logged; both paths bind the whole result.
        if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            Logger.d(
                TAG,
                "TAG > bindData > isSolutionExternalProductExpose()=true, productList=${listData.externalProducts?.map { it.productKey }}"
            )
        } else {
            Logger.d(
                TAG,
                "TAG > bindData > isSolutionExternalProductExpose()=false, productList=${listData.shoppingProducts?.map { it.key }}"
            )
        }
        productView?.bindProductDisplay(listData)
    }

    companion object {
        /**
         * Simple class name used as the log tag for this controller.
         */
        private val TAG = ShoppingLiveViewerReplayBottomProductViewController::class.java.simpleName
    }
}
