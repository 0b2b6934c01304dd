/*
 * Fills one RecyclerView row with a product's delivery details, built from a delivery-info result
 * and a purchase-quantity result. bind stores both results in fields, then sets which views are
 * shown, writes their texts and attaches the fee-dropbox click handler. Tapping the dropbox while
 * the keyboard is hidden opens a popup built from the current isPrepaid flag and delivery result.
 * Picking an entry comes back through onClickDeliveryFeeDropbox, which stores the choice, relabels
 * the dropbox, passes the choice to the constructor callback and dismisses the popup. isPrepaid
 * starts true and bind never resets it, so a reused holder keeps the last chosen pay type.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLivePopupWindow
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductDetailDeliveryInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductDetailPurchaseQuantityInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getDeliveryFeeConditionDescText
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getDropboxValueText
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getTvDeliveryFeeValueText
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getTvRegionalDeliveryAreaFeeDescText
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isDeliveryFeeConditionVisible
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isDeliveryFeeDropboxValueVisible
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isDeliveryFeeValueVisible
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isDifferentialDeliveryFeeByAreaVisible
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isInstallationFeeVisible
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isRegionalDeliveryAreaFeeVisible
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isRegionalDeliveryAreaVisible
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getOptionDisplayText
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isVisible
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDeliveryBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.onClickIfKeyboardHidden
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * onChangeDeliveryFeePayTypeIsPrepaidAction receives the pay type picked in the popup, true for
 * prepaid; it is called only from onClickDeliveryFeeDropbox, never from bind.
 */
internal class ShoppingLiveViewerProductDetailDeliveryViewHolder(
    private val binding: LayoutLiveViewerProductDeliveryBinding,
    private val onChangeDeliveryFeePayTypeIsPrepaidAction: (Boolean) -> Unit,
) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        val TAG: String = ShoppingLiveViewerProductDetailDeliveryViewHolder::class.java.simpleName
    }

    private var deliveryInfoResult: ShoppingLiveProductDetailDeliveryInfoResult? = null
    private var purchaseQuantityInfoResult: ShoppingLiveProductDetailPurchaseQuantityInfoResult? = null
    /**
     * Changed only by onClickDeliveryFeeDropbox. It sets both the dropbox label and the popup's
     * initial choice.
     */
    private var isPrepaid: Boolean = true

    fun bind(item: ShoppingLiveViewerProductDetailDeliveryInfo) = with(binding) {
        
        // A missing result is only logged. Binding still goes on, because every helper below takes
        // the nullable value and makes its own choice of text and visibility.
        if (item.purchaseQuantityInfoResult == null || item.productDeliveryInfoResult == null) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveViewerProductDetailDeliveryViewHolder > bind > purchaseQuantityInfoResult = ${item.purchaseQuantityInfoResult}, productDeliveryInfoResult = ${item.productDeliveryInfoResult}"
            )
        }

        purchaseQuantityInfoResult = item.purchaseQuantityInfoResult
        deliveryInfoResult = item.productDeliveryInfoResult
        
        // These three steps read the fields assigned just above, so the assignments must come
        // first.
        setViewVisibility(binding)
        bindData(binding)
        initClickListeners(binding)

        purchaseQuantityInfoResult = null
    }

    private fun bindData(binding: LayoutLiveViewerProductDeliveryBinding) {
        // These text helpers are called without a safe call, so they are extensions declared on
        // nullable receivers and also run when the result is null.
        binding.infoText10.text = purchaseQuantityInfoResult.getOptionDisplayText()
        binding.infoText5.text = deliveryInfoResult.getTvDeliveryFeeValueText()
        // The dropbox label depends on the held isPrepaid. On a rebind it keeps the user's earlier
        // choice and does not fall back to prepaid.
        binding.infoText4.text = deliveryInfoResult.getDropboxValueText(isPrepaid)
        binding.infoText3.text = deliveryInfoResult.getDeliveryFeeConditionDescText()
        binding.infoText12.text = deliveryInfoResult.getTvRegionalDeliveryAreaFeeDescText()
        // With no delivery result the safe call passes null, and the TextView shows no text.
        binding.infoText6.text = deliveryInfoResult?.differentialFeeByArea
    }

    private fun initClickListeners(binding: LayoutLiveViewerProductDeliveryBinding) {
        // The popup reads isPrepaid and deliveryInfoResult at tap time, so a tap after a later
        // bind uses that bind's values.
        binding.infoText4.onClickIfKeyboardHidden {
            showPopupMenu()
        }
    }

    /**
     * Passed to the popup as a function reference. A null window skips only the dismissal, and the
     * state update still runs.
     */
    private fun onClickDeliveryFeeDropbox(
        window: PopupWindow?,
        isPrepaid: Boolean,
    ) {
        // The field is updated before the callback so that the next popup opens on the new choice.
        this.isPrepaid = isPrepaid
        binding.infoText4.text = deliveryInfoResult.getDropboxValueText(isPrepaid)
        onChangeDeliveryFeePayTypeIsPrepaidAction(isPrepaid)
        window?.dismiss()
    }

    private fun setViewVisibility(binding: LayoutLiveViewerProductDeliveryBinding) {
        // The purchase-quantity group uses the result's isVisible extension property. Each
        // delivery view uses its own visibility helper.
        binding.thirdGroup.setVisibilityTrueVisible(purchaseQuantityInfoResult.isVisible)
        // This view depends only on whether a delivery result exists, not on any of the result's
        // fields.
        binding.infoText1.setVisibilityTrueVisible(deliveryInfoResult != null) 
        binding.infoText5.setVisibilityTrueVisible(deliveryInfoResult.isDeliveryFeeValueVisible()) 
        binding.infoText4.setVisibilityTrueVisible(deliveryInfoResult.isDeliveryFeeDropboxValueVisible()) 
        binding.firstGroup.setVisibilityTrueVisible(deliveryInfoResult.isDeliveryFeeConditionVisible())
        binding.infoText12.setVisibilityTrueVisible(deliveryInfoResult.isRegionalDeliveryAreaFeeVisible()) 
        binding.infoText6.setVisibilityTrueVisible(deliveryInfoResult.isDifferentialDeliveryFeeByAreaVisible()) 
        binding.infoText11.setVisibilityTrueVisible(deliveryInfoResult.isRegionalDeliveryAreaVisible()) 
        binding.secondGroup.setVisibilityTrueVisible(deliveryInfoResult.isInstallationFeeVisible())
    }

    private fun showPopupMenu() {
        // Built fresh on each tap, with the held pay type preselected, and anchored to the dropbox
        // view infoText4.
        ShoppingLivePopupWindow.DeliveryFeeDropbox(
            isPrepaid,
            deliveryInfoResult,
            ::onClickDeliveryFeeDropbox
        ).showPopupWindow(binding.infoText4)
    }
}
