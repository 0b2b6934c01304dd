/*
 * Runs the short-clip product list screen. It links a RecyclerView and its adapter to the product
 * view model and watches three view-model streams on the fragment's view lifecycle. When an item
 * is tapped, the view model is asked to show a tip. The layout position it then emits places the
 * tip beside that item, and later scrolls shift the tip by each scroll delta. Product-detail
 * requests open a detail fragment inside the enclosing modal fragment. Views are set up before
 * observers, so the adapter exists before any list is submitted.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.product

import android.view.View
import android.widget.ImageView
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentShoppingLiveViewerShortClipProductBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addNewFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.invisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductBannerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail.ShoppingLiveViewerProductDetailFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.PointPositionInfo
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel

/**
 * Build this only once the fragment's view exists, because init reads viewLifecycleOwner right
 * away.
 */
internal class ShoppingLiveViewerShortClipProductListViewController(
    private val binding: FragmentShoppingLiveViewerShortClipProductBinding,
    private val fragment: ShoppingLiveViewerShortClipProductListFragment,
    private val productViewModel: ShoppingLiveViewerShortClipProductViewModel
) {
    /**
     * Assigned in initViews; updateProductItemList would throw if it ran before that assignment.
     */
    private lateinit var productListAdapter: ShoppingLiveViewerShortClipProductListAdapter

    init {
        initViews()
        initObservers()
    }

    /**
     * For a Start pointer, the tip goes to the right of the item's V4 image: its x plus its width
     * plus 11dp. Otherwise it goes 8dp in from the item's x. Example at density 2: V4 x=40,
     * width=60 gives 40+60+22 = 122px.
     */
    private fun getProductTipTranslateXPosition(
        anchorView: View,
        pointPositionInfo: PointPositionInfo
    ): Float {
        return if (pointPositionInfo is PointPositionInfo.Start) {
            (anchorView.findViewById<ImageView>(R.id.V4).x +
                    anchorView.findViewById<ImageView>(R.id.V4).width +
                    11.dpToPx())
        } else {
            (anchorView.x + 8.dpToPx())
        }
    }

    /**
     * translateY is the item's bottom edge. For Start, the tip is lifted 12dp above it. Otherwise
     * the H5 height is subtracted and 5dp added back, e.g. bottom 500, H5 height 80, density 2
     * gives 500-80+10 = 430px.
     */
    private fun getProductTipTranslateYPosition(
        anchorView: View,
        translateY: Float,
        pointPositionInfo: PointPositionInfo
    ): Float {
        return if (pointPositionInfo is PointPositionInfo.Start) {
            translateY - 12.dpToPx()
        } else {
            (translateY - anchorView.findViewById<ImageView>(R.id.H5).height + 5.dpToPx())
        }
    }

    private fun getViewLifecycleOwner(): LifecycleOwner {
        return fragment.viewLifecycleOwner
    }

    /**
     * Stops any running animation first, so it cannot change the tip's state after it is hidden.
     */
    private fun hideProductTip() {
        binding.viewProductTip.run {
            clearAnimation()
            invisible()
        }
    }

    private fun initObservers() {
        // Each value is the layout position of the item the tip should point at.
        productViewModel.isProductTipVisible.observe(getViewLifecycleOwner()) { layoutPosition ->
            setProductTipVisibility(layoutPosition)
        }

        productViewModel.shortClipProductItemList.observe(getViewLifecycleOwner()) { productItems ->
            updateProductItemList(productItems)
        }

        // A product's detail button opens its product detail; a key handed over before this list was shown is not opened again.
        val handled = productViewModel.startProductPurchaseFlow.value
        // The first delivery may replay the value captured above. Only that delivery is compared
        // with it, so a replayed key "A" is skipped, while a later new emission of "A" still opens
        // the detail.
        var isFirst = true
        productViewModel.startProductPurchaseFlow.observe(getViewLifecycleOwner()) { productKey ->
            if (!(isFirst && productKey != null && productKey == handled)) startProductDetailFragment(productKey)
            // Cleared after the first delivery whatever the outcome, so the replay check never
            // applies again.
            isFirst = false
        }
    }

    private fun initViews() {
        binding.productList.run {
            // Default vertical orientation, so dy drives the tip offset and the divider check.
            val manager = object : LinearLayoutManager(context) {}
            // The adapter hands the tapped item to the view model; the resulting position comes
            // back through isProductTipVisible.
            productListAdapter = ShoppingLiveViewerShortClipProductListAdapter {
                productViewModel.showProductTip(it)
            }
            adapter = productListAdapter
            layoutManager = manager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateScrollDividerVisibility(recyclerView)
                    // The tip follows the scroll only after it has been shown once; before that,
                    // there is no placed tip to move.
                    if (productViewModel.vodProductTipShownOnce) {
                        translateYProductTip(dy)
                    }
                }
            })
            // A layout pass, such as new list contents, can change the scroll offset without
            // firing onScrolled, so the divider is checked again here.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateScrollDividerVisibility(this) }
        }

        binding.viewProductTip.setOnClickListener {
            hideProductTip()
        }
    }

    private fun updateScrollDividerVisibility(recyclerView: RecyclerView) {
        // An offset of 0 means the list is at its top; any other offset shows the divider.
        val scrolled = (recyclerView.computeVerticalScrollOffset() != 0)

        binding.ivScrollDivider.setVisibilityTrueVisible(scrolled)
    }

    private fun setProductTipVisibility(layoutPosition: Int) {
        // Without a layout manager there is no way to find the item view, so no tip is placed.
        val lm = binding.productList.layoutManager ?: return

        // Runs once, just before the next draw, so the tip and item sizes are measured by then.
        binding.viewProductTip.doOnPreDraw { tooltipView ->
            // Place the tip next to the item at the given position once the tip has been measured
            val itemView = lm.findViewByPosition(layoutPosition) ?: return@doOnPreDraw
            val pointPositionInfo = binding.viewProductTip.pointPositionInfo
            tooltipView.translationX = getProductTipTranslateXPosition(itemView, pointPositionInfo)
            tooltipView.translationY = getProductTipTranslateYPosition(
                itemView,
                itemView.y + itemView.height,
                pointPositionInfo
            )
            tooltipView.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing unless the fragment sits inside a modal fragment. A null or empty key is logged
     * as an error and nothing opens.
     */
    private fun startProductDetailFragment(productKey: String?) {
        val modalParent =
            fragment.findParentFragment<ShoppingLiveViewerModalFragment>() ?: return
        if (productKey.isNullOrEmpty()) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG, "$TAG > startProductDetailFragment > productKey is NullOrEmpty", NullPointerException()
            )
            return
        }

        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startProductDetailFragment > productKey is > $productKey")

        // The detail goes into the modal parent's child fragment manager in container q3. Purchase
        // and gift web pages from it are routed back to the view model.
        modalParent.childFragmentManager.addNewFragment(
            ShoppingLiveViewerProductDetailFragment.newInstance(
                modalParentFragment = modalParent,
                productKey = productKey,
                viewRequestInfo = productViewModel.viewerRequestInfo,
                openWebModalAction = { productViewModel.showModalWebViewPurchaseAndGiftPage(it) }
            ),
            R.id.q3
        )
    }

    private fun translateYProductTip(dy: Int) {
        // A positive dy means the content moved up, so subtracting it keeps the tip level with its
        // item.
        binding.viewProductTip.translationY -= dy
    }

    private fun updateProductItemList(items: List<ShoppingLiveViewerItem<*>>) {
        // Built only for the debug log below; other item types show up as the text "null".
        val productKeyList = items.map { item ->
            when (item) {
                is ShoppingLiveViewerProductItem -> item.productInfo?.productItemDisplay?.productKey
                is ShoppingLiveViewerExternalProductBannerItem -> item.productInfo?.productItemDisplay?.productKey
                is ShoppingLiveViewerExternalProductItem -> item.productInfo?.productItemDisplay?.productKey
                else -> null.toString()
            }
        }
        Logger.d(TAG, "$TAG > initObservers > productKeyList=$productKeyList")

        // An empty list asks the view model to finish the viewer, but the empty list is still
        // submitted to the adapter.
        if (items.isEmpty()) {
            productViewModel.updateFinishViewer()
        }

        productListAdapter.submitList(items)
    }

    companion object {
        private val TAG: String = ShoppingLiveViewerShortClipProductListViewController::class.java.simpleName
    }
}
