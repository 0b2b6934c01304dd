/*
 * Hosts a product view inside the live layout's outer container and keeps it in step with a shared
 * live product view model. Construction first builds the view, then subscribes to the view model,
 * so every observer finds the view in place. Live info results go to the view for display,
 * visibility and rotation updates adjust the container, and the view's click callbacks are sent
 * back to the view model. Lifecycle callbacks stop the representative product rolling animation on
 * stop, may restart it on start, and release the view on destroy.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.productmodule.IShoppingLiveViewerProductViewCallback
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimension
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimensionPixelSize
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintPercentWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setMargins
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductView
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveProductViewModel

/**
 * 라이브뷰 하단 상품 컨트롤러
 */
internal class ShoppingLiveViewerLiveBottomProductViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {
    companion object {
        private val TAG = ShoppingLiveViewerLiveBottomProductViewController::class.java.simpleName
    }

    private val context: Context
        get() = binding.root.context

    /**
     * Set once in initViews and cleared in onDestroy; every use goes through a safe call, so calls
     * after destroy do nothing.
     */
    private var productView: ShoppingLiveViewerProductView? = null

    /**
     * onStop 이후 다시 onStart 될 때 대표 상품 롤링을 재개하기 위한 플래그
     */
    private var isStopped: Boolean = false

    /**
     * Resolved from viewModelStoreOwner, so any other code using the same owner gets this same
     * instance. It is first read inside initViews, when viewerRequestInfo is passed to the product
     * view.
     */
    private val liveProductViewModel: ShoppingLiveViewerLiveProductViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveProductViewModel::class.java]
    }

    private val layoutBottomProduct: ConstraintLayout by lazy { binding.outerLayout }

    private val productViewEventCallback by lazy {
        object : IShoppingLiveViewerProductViewCallback {
            /**
             * Looks up the clicked key in displayProductList. A product with a null productKey
             * never matches, because the let yields null and that falls back to false. If the key
             * is found, the product object is handed to onClickBottomProduct. Otherwise, for
             * example when productKey is null, only the url is used, to open the detail web view.
             */
            override fun clickProduct(url: String, productKey: String?) {
                super.clickProduct(url, productKey)
                val product =
                    currentLiveInfoResultValue?.displayProductList?.firstOrNull { s ->
                        s.productKey?.let { it == productKey } ?: false
                    }
                if (product != null) {
                    liveProductViewModel.onClickBottomProduct(product)
                } else {
                    liveProductViewModel.showProductDetailWebView(url)
                }
            }

            /**
             * Both "more" clicks open the same modal pager, and their url goes only to the super
             * call.
             */
            override fun clickProductMore(url: String) {
                super.clickProductMore(url)
                liveProductViewModel.updateShowModalPagerProduct()
            }

            override fun clickBannerMore(url: String) {
                super.clickBannerMore(url)
                liveProductViewModel.updateShowModalPagerProduct()
            }

            override fun clickBanner(url: String) {
                super.clickBanner(url)
                liveProductViewModel.onClickBottomBanner(url)
            }
        }
    }

    /**
     * Null until the view model's liveInfoResult has a value, which is why the callers return
     * early or skip on null.
     */
    private val currentLiveInfoResultValue: ShoppingLiveViewerLiveInfoResult?
        get() = liveProductViewModel.liveInfoResult.value

    init {
        initViews()
        initObservers()
    }

    /**
     * The productList picked by the external-product config flag is only logged. The view always
     * receives the whole result and chooses its own display.
     */
    private fun bindData(result: ShoppingLiveViewerLiveInfoResult) {
        Logger.d(
            TAG,
            "$TAG > bindData > productList=${
                result.shoppingProducts?.map {
                    it.key
                }
            }",
        )
        val isExternalProductExpose = ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()
        val productList = if (isExternalProductExpose) {
            result.externalProducts?.map { it.productKey }
        } else {
            result.shoppingProducts?.map { it.key }
        }
        Logger.d(
            TAG,
            "$TAG > bindData > isSolutionExternalProductExpose()=$isExternalProductExpose, productList=$productList",
        )
        productView?.bindProductDisplay(result)
    }

    private fun initObservers() {
        liveProductViewModel.apply {
            // Both isLandscape observers reset the bottom margin. The later one, through
            // onRotation, also sets the percent width.
            observe(isLandscape, viewLifecycleOwner) {
                layoutBottomProduct.setMargins(bottom = layoutBottomProduct.getDimensionPixelSize(R.dimen.X5))
            }
            // Null results are skipped, so the view keeps whatever it last bound.
            observe(liveInfoResultForProduct, viewLifecycleOwner) { it?.let(::bindData) }
            observe(isBottomProductVisible, viewLifecycleOwner, ::setLayoutBottomProductVisibility)
            observe(isLandscape, viewLifecycleOwner) {
                onRotation()
            }
            observe(isPageSelected, viewLifecycleOwner, ::onPageSelected)
        }
    }

    private fun initViews() {
        ShoppingLiveViewerProductView(layoutBottomProduct.context).apply {
            initView(layoutBottomProduct, liveProductViewModel.viewerRequestInfo, productViewEventCallback)
        }.let {
            productView = it
        }
        setBottomProductMarginBottom()
    }

    /**
     * Only acts after an onStop. Rolling resumes only if the page is selected, an info result
     * exists, there is no banner, and there are at least two representative products. For example,
     * three products and no banner restart it, while one product does not. The early returns exit
     * before isStopped is reset, so the flag stays true and the check runs again on the next
     * start.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (isStopped) {
            if (liveProductViewModel.isPageSelected().not()) return
            productView?.let {
                val result = currentLiveInfoResultValue ?: return
                if (!result.hasBanner() && result.getRepresentProductList().size > 1) {
                    it.startRepresentProductRollingAnimation(result)
                }
            }
        }
        isStopped = false
    }

    /**
     * Sets the flag that onStart checks, and halts rolling while the screen is not visible.
     */
    override fun onStop(owner: LifecycleOwner) {
        isStopped = true
        productView?.clearRepresentProductRollingAnimation()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        productView?.releaseView()
        productView = null
        super.onDestroy(owner)
    }

    /**
     * Only a deselection has an effect here. Selecting the page again does not restart rolling;
     * only onStart after a stop does that.
     */
    fun onPageSelected(isSelected: Boolean) {
        if (!isSelected) {
            productView?.clearRepresentProductRollingAnimation()
        }
    }

    /**
     * Sets the width as a constraint percentage taken from a dimension resource, then applies the
     * bottom margin again.
     */
    private fun onRotation() {
        layoutBottomProduct.setConstraintPercentWidth(context.getDimension(R.dimen.g6))
        setBottomProductMarginBottom()
    }

    private fun setBottomProductMarginBottom() {
        layoutBottomProduct.setMargins(bottom = layoutBottomProduct.getDimensionPixelSize(R.dimen.X5))
    }

    private fun setLayoutBottomProductVisibility(visible: Boolean) {
        layoutBottomProduct.setVisibilityTrueVisible(visible)
    }
}
