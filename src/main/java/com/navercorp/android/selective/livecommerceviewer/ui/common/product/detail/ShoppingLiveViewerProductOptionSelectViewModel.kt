/*
 * Holds one product's option-selection state for the detail screen and publishes it as LiveData.
 * Construction starts the load, and a successful result is stored. Each later user action edits
 * the private state (selectedOption, selectedSupplementGroup, completeOptions) and then calls
 * updateDisplay, which recomputes the display LiveData from that state. Completed rows are keyed
 * by their optionId list: repeating a choice raises its quantity, and removal and quantity changes
 * match on that list. Cart, purchase and gift all pass through requestWithCompleteOptions, which
 * needs a loaded result, at least one completed row and a signed-in viewer.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.product.ShoppingLiveViewerProductDetailApi
import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryFeePayType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailOptionType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductItemType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductApiErrorInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductApiErrorType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionGroupInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionSelectedInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getCompleteOptionDisplayName
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.updateOptionInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductOptionSelectRequestType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductOptionSelectResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductQuantityMinMAx
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.checkValidQuantityIfNeeded
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getCartRequestBody
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getCompleteCombinationOptionInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getCompleteSimpleOptionIdList
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getCompleteSimpleTodayDispatch
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getCompleteSupplementOptionInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getDeliveryFeePayTypeFromServer
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getGiftRequestBody
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getOptionDisplayData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getOptionGroupCount
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getPurchaseRequestBody
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getRequiredBodyErrorMessage
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.getSupplementOptionGroupInfoList
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isShowLayoutPurchase
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.isSupportProduct
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.showCartButton
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.showGiftButton
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.showPurchaseButton
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

/**
 * The product detail's state: loads the product's options and purchase details, keeps the options
 * being chosen and the completed choices with their quantities, and sends them to the cart, an
 * order or a gift. Signing in is asked for (notifyUpdate) before any of the three.
 */
class ShoppingLiveViewerProductOptionSelectViewModel(
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val productKey: String,
) : ViewModel() {

    /**
     * Each read asks the sandbox Retrofit instance to create the interface again; the value is not
     * cached.
     */
    private val api: ShoppingLiveViewerProductDetailApi
        get() = ShoppingLiveViewerSandBoxRetrofit.retrofit.create(ShoppingLiveViewerProductDetailApi::class.java)

    /**
     * Null until the first load returns; updateDisplay and the request methods do nothing while it
     * is null. It is also set for an unsupported product.
     */
    private var optionSelectResult: ShoppingLiveProductOptionSelectResult? = null
    /**
     * One entry per option group, indexed by regOrder, holding the chosen option name or null. It
     * is rebuilt all-null on each load and after each completed choice.
     */
    private var selectedOption: ShoppingLiveProductDetailDisplayOptionSelectedInfo? = null
    /**
     * regOrder of the supplement group shown expanded, or null when none is.
     */
    private var selectedSupplementGroup: Int? = null
    /**
     * The rows above the purchase buttons and the source of every request body. It is always
     * replaced rather than changed in place, and updateDisplay publishes the new list.
     */
    private var completeOptions: List<ShoppingLiveProductOptionCompleteInfo> = emptyList()
    /**
     * Starts from the server's default on load, can be changed by setDeliveryFeePayType, and is
     * read into the cart, purchase and gift bodies.
     */
    private var deliveryFeePayType: ShoppingLiveProductDetailDeliveryFeePayType? = null

    private val _optionGroupList = MutableLiveData<List<ShoppingLiveProductDetailDisplayOptionGroupInfo>>()
    val optionGroupList: LiveData<List<ShoppingLiveProductDetailDisplayOptionGroupInfo>> = _optionGroupList

    private val _supplementOptionGroupList = MutableLiveData<List<ShoppingLiveProductDetailDisplayOptionGroupInfo>>()
    val supplementOptionGroupList: LiveData<List<ShoppingLiveProductDetailDisplayOptionGroupInfo>> = _supplementOptionGroupList

    private val _optionCompleteList = MutableLiveData<List<ShoppingLiveProductOptionCompleteInfo>>()
    val optionCompleteList: LiveData<List<ShoppingLiveProductOptionCompleteInfo>> = _optionCompleteList

    private val _deliveryInfoList = MutableLiveData<List<ShoppingLiveViewerProductDetailDeliveryInfo>>()
    val deliveryInfoList: LiveData<List<ShoppingLiveViewerProductDetailDeliveryInfo>> = _deliveryInfoList

    private val _purchaseCartGiftVisible = MutableLiveData<Boolean>()
    val purchaseCartGiftVisible: LiveData<Boolean> = _purchaseCartGiftVisible

    private val _purchaseButtonVisible = MutableLiveData<Boolean>()
    val purchaseButtonVisible: LiveData<Boolean> = _purchaseButtonVisible

    private val _cartButtonVisible = MutableLiveData<Boolean>()
    val cartButtonVisible: LiveData<Boolean> = _cartButtonVisible

    private val _giftButtonVisible = MutableLiveData<Boolean>()
    val giftButtonVisible: LiveData<Boolean> = _giftButtonVisible

    private val _layoutCartGiftVisible = MutableLiveData<Boolean>()
    val layoutCartGiftVisible: LiveData<Boolean> = _layoutCartGiftVisible

    private val _cartGiftDividerVisible = MutableLiveData<Boolean>()
    val cartGiftDividerVisible: LiveData<Boolean> = _cartGiftDividerVisible

    private val _cartGiftPadding = MutableLiveData<Int>()
    val cartGiftPadding: LiveData<Int> = _cartGiftPadding

    private val _outOfStock = MutableLiveData<Boolean>()
    val outOfStock: LiveData<Boolean> = _outOfStock

    private val _purchaseEnabled = MutableLiveData<Boolean>()
    val purchaseEnabled: LiveData<Boolean> = _purchaseEnabled

    private val _webModalUrl = MutableLiveData<String>()
    val webModalUrl: LiveData<String> = _webModalUrl

    private val _snackBarInfo = MutableLiveData<ShoppingLiveViewerSnackBarInfo>()
    val snackBarInfo: LiveData<ShoppingLiveViewerSnackBarInfo> = _snackBarInfo

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _errorInfo = MutableLiveData<ShoppingLiveProductApiErrorInfo>()
    val errorInfo: LiveData<ShoppingLiveProductApiErrorInfo> = _errorInfo

    private val _keyboardShown = MutableLiveData<Boolean>()
    val keyboardShown: LiveData<Boolean> = _keyboardShown

    /** A sign-in is needed before the cart, an order or a gift. */
    private val _notifyUpdate = MutableLiveData<Unit>()
    val notifyUpdate: LiveData<Unit> = _notifyUpdate

    init {
        requestOptionSelect()
    }

    private fun requestOptionSelect() {
        // Set before the call and cleared on both outcomes.
        _loading.value = true
        viewModelScope.launch {
            runCatching {
                // ifEmpty turns an empty tr into null for this call.
                api.requestProductOptionSelect(productKey, viewerRequestInfo.tr.ifEmpty { null })
            }.onSuccess { result ->
                _loading.value = false
                onOptionSelectResult(result)
            }.onFailure { throwable ->
                _loading.value = false
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestOptionSelect > productKey=$productKey", throwable)
                // An IOException counts as NETWORK; any other failure, including an HTTP error
                // response, counts as TEMPORARY.
                val errorType = if (throwable is IOException) ShoppingLiveProductApiErrorType.NETWORK else ShoppingLiveProductApiErrorType.TEMPORARY
                // retryAction points back at this method, so a retry shows loading again and
                // redoes the whole load.
                _errorInfo.value = ShoppingLiveProductApiErrorInfo(errorType, showErrorLayout = true, retryAction = ::requestOptionSelect)
            }
        }
    }

    private fun onOptionSelectResult(result: ShoppingLiveProductOptionSelectResult) {
        optionSelectResult = result
        if (!result.isSupportProduct()) {
            // For an unsupported product only the error layout is shown; the selection state and
            // the display LiveData keep their earlier values.
            _errorInfo.value = ShoppingLiveProductApiErrorInfo(ShoppingLiveProductApiErrorType.NOT_SUPPORTED, showErrorLayout = true)
            return
        }
        // A supported result hides any error layout, such as one left by a failed load before a
        // retry.
        _errorInfo.value = ShoppingLiveProductApiErrorInfo(ShoppingLiveProductApiErrorType.TEMPORARY, showErrorLayout = false)
        deliveryFeePayType = result.getDeliveryFeePayTypeFromServer()
        val detail = result.shoppingProductDetail
        // A result without detail counts as having no option groups.
        val groupCount = detail?.getOptionGroupCount() ?: 0
        // With 2 groups this is [null, null].
        selectedOption = ShoppingLiveProductDetailDisplayOptionSelectedInfo(List(groupCount) { null })
        // A product without options is bought as it is: its one row starts at the least quantity allowed.
        completeOptions = if (groupCount == 0 && (result.stock ?: 0) > 0) {
            listOf(
                ShoppingLiveProductOptionCompleteInfo(
                    itemType = ShoppingLiveProductItemType.SINGLE,
                    optionId = listOfNotNull(result.productNo),
                    optionName = result.productName.orEmpty(),
                    quantity = detail.checkValidQuantityIfNeeded(ShoppingLiveProductItemType.SINGLE, 1),
                    price = result.salePrice ?: 0,
                    isRemovable = false,
                )
            )
        } else {
            emptyList()
        }
        updateDisplay()
    }

    private fun updateDisplay() {
        // Nothing is published before a result is stored.
        val result = optionSelectResult ?: return
        val detail = result.shoppingProductDetail
        // A null stock counts as out of stock.
        val isOutOfStock = (result.stock ?: 0) <= 0
        _optionGroupList.value = detail?.getOptionDisplayData(selectedOption).orEmpty()
        // Only the group held in selectedSupplementGroup is expanded, and every supplement group
        // is marked as not required.
        _supplementOptionGroupList.value = detail.getSupplementOptionGroupInfoList(selectedSupplementGroup).map {
            it.copy(isExpand = it.regOrder == selectedSupplementGroup, isRequiredOption = false)
        }
        _optionCompleteList.value = completeOptions
        _deliveryInfoList.value = listOf(
            ShoppingLiveViewerProductDetailDeliveryInfo(detail?.purchaseQuantityInfo, detail?.productDeliveryInfo)
        )
        _outOfStock.value = isOutOfStock
        _purchaseCartGiftVisible.value =
            detail.isShowLayoutPurchase(selectedOption, selectedSupplementGroup, completeOptions, isOutOfStock)
        val showCart = result.showCartButton()
        val showGift = result.showGiftButton()
        _purchaseButtonVisible.value = result.showPurchaseButton()
        _cartButtonVisible.value = showCart
        _giftButtonVisible.value = showGift
        // The cart/gift row shows when either button does, and its divider only when both do: with
        // cart only, the row is shown and the divider is not.
        _layoutCartGiftVisible.value = showCart || showGift
        _cartGiftDividerVisible.value = showCart && showGift
        // 16dp converted to pixels on every update.
        _cartGiftPadding.value = CART_GIFT_PADDING_DP.dpToPx()
        // Any completed row enables purchase, including an optionless product's own row.
        _purchaseEnabled.value = completeOptions.isNotEmpty()
    }

    /** A tap on a group's title opens that group, if the groups before it have their options. */
    fun selectOptionGroup(optionGroupOrder: Int?) {
        val order = optionGroupOrder ?: return
        val selected = selectedOption ?: return
        // Group 0 always opens; group 2 opens only if selectedOptionList[1] is set. An order past
        // the end of the list finds null and is ignored.
        if (order > 0 && selected.selectedOptionList.getOrNull(order - 1) == null) return
        // Only nextOptionIndex moves; the chosen names stay.
        selectedOption = selected.copy(nextOptionIndex = order)
        updateDisplay()
    }

    /** An option chosen in a group; once every group has one, the choice is completed. */
    fun selectOptionItem(option: ShoppingLiveProductDetailDisplayOptionItemInfo) {
        // Taps on disabled options are ignored.
        if (!option.isEnabled) return
        val selected = selectedOption ?: return
        val regOrder = option.regOrder
        // Options of the later groups depend on this one: they are chosen again.
        val cleared = selected.copy(selectedOptionList = selected.selectedOptionList.mapIndexed { i, name -> if (i > regOrder) null else name })
        // Example: [Red, L, Cotton] with a new pick in group 0 becomes [Red, null, null] before
        // updateOptionInfo records the new name at regOrder 0.
        val updated = cleared.updateOptionInfo(regOrder, option.optionName)
        selectedOption = updated
        // When no postEnableRegOrder is left, the choice completes, and completeSelectedOption
        // replaces selectedOption with a fresh all-null list, overriding the assignment above. If
        // completion returns early, the updated selection stays.
        if (updated.postEnableRegOrder == null) {
            completeSelectedOption(updated)
        }
        updateDisplay()
    }

    private fun completeSelectedOption(selected: ShoppingLiveProductDetailDisplayOptionSelectedInfo) {
        val result = optionSelectResult ?: return
        val detail = result.shoppingProductDetail ?: return
        // A missing salePrice counts as 0.
        val salePrice = result.salePrice ?: 0
        // Distinct non-empty group names in order of first appearance, used as the row's
        // optionNames.
        val groupNames = detail.options.orEmpty().mapNotNull { it.groupName }.filter { it.isNotEmpty() }.distinct()
        // The first option's type decides how the whole choice is completed: COMBINATION looks up
        // one combination, and any other type uses the simple helpers with the base sale price.
        val completed = when (detail.options?.getOrNull(0)?.optionType) {
            ShoppingLiveProductDetailOptionType.COMBINATION -> {
                // When no combination matches, nothing is added and the selection is kept, because
                // the reset below is skipped.
                val combination = result.getCompleteCombinationOptionInfo(selected) ?: return
                // The row's price is salePrice plus the combination's extra: 10000 with a 2000
                // extra gives 12000.
                ShoppingLiveProductOptionCompleteInfo(
                    itemType = ShoppingLiveProductItemType.OPTIONAL,
                    optionId = listOfNotNull(combination.id),
                    optionName = selected.getCompleteOptionDisplayName(),
                    optionNames = groupNames,
                    optionValues = selected.selectedOptionList.map { it.orEmpty() },
                    optionElementsType = ShoppingLiveProductDetailOptionType.COMBINATION.name,
                    price = salePrice + (combination.price ?: 0),
                    todayDispatch = combination.todayDispatch,
                )
            }
            else -> ShoppingLiveProductOptionCompleteInfo(
                itemType = ShoppingLiveProductItemType.OPTIONAL,
                optionId = result.getCompleteSimpleOptionIdList(selected).orEmpty(),
                optionName = selected.getCompleteOptionDisplayName(),
                optionNames = groupNames,
                optionValues = selected.selectedOptionList.map { it.orEmpty() },
                optionElementsType = ShoppingLiveProductDetailOptionType.SIMPLE.name,
                price = salePrice,
                todayDispatch = result.getCompleteSimpleTodayDispatch(selected),
            )
        }
        addCompleteOption(completed)
        // The groups start over for the next choice.
        selectedOption = ShoppingLiveProductDetailDisplayOptionSelectedInfo(List(selected.selectedOptionList.size) { null })
    }

    /** A choice made again adds one to its quantity instead of a second row. */
    private fun addCompleteOption(completed: ShoppingLiveProductOptionCompleteInfo) {
        // Rows match when their optionId lists are equal (same ids in the same order); two rows
        // whose id lists are both empty count as the same.
        val existing = completeOptions.firstOrNull { it.optionId == completed.optionId }
        completeOptions = if (existing == null) {
            completeOptions + completed
        } else {
            // The === check changes only the found row, and its quantity + 1 passes through
            // checkedQuantity before it is stored.
            completeOptions.map { if (it === existing) it.copy(quantity = checkedQuantity(it, it.quantity + 1)) else it }
        }
    }

    fun selectSupplementOptionGroup(optionGroupOrder: Int?) {
        // Tapping the open group closes it and any other group opens: 2 then 2 gives null, 2 then
        // 3 gives 3.
        selectedSupplementGroup = if (selectedSupplementGroup == optionGroupOrder) null else optionGroupOrder
        updateDisplay()
    }

    fun selectSupplementOptionItem(option: ShoppingLiveProductDetailDisplayOptionItemInfo) {
        if (!option.isEnabled) return
        val result = optionSelectResult ?: return
        // The group name is looked up in the list updateDisplay last published, so an update must
        // have run first. An unknown regOrder or option ends the call with nothing changed.
        val groupName = _supplementOptionGroupList.value?.firstOrNull { it.regOrder == option.regOrder }?.groupName ?: return
        val supplement = result.getCompleteSupplementOptionInfo(groupName, option.optionName) ?: return
        // Supplement rows carry optionPrice rather than price.
        addCompleteOption(
            ShoppingLiveProductOptionCompleteInfo(
                itemType = ShoppingLiveProductItemType.SUPPLEMENTED,
                optionId = listOfNotNull(supplement.id),
                optionName = option.optionName,
                optionNames = listOf(groupName),
                optionValues = listOf(option.optionName),
                optionPrice = supplement.price ?: 0,
            )
        )
        // The group closes after a pick.
        selectedSupplementGroup = null
        updateDisplay()
    }

    fun removeOptionComplete(optionIdList: List<Long>) {
        // Every row whose id list equals optionIdList is dropped.
        completeOptions = completeOptions.filterNot { it.optionId == optionIdList }
        updateDisplay()
    }

    fun changeOptionCompleteQuantity(optionIdList: List<Long>, quantity: Int) {
        // Only matching rows change, and the requested quantity passes through checkedQuantity
        // first.
        completeOptions = completeOptions.map { if (it.optionId == optionIdList) it.copy(quantity = checkedQuantity(it, quantity)) else it }
        updateDisplay()
    }

    /** The quantity within the product's limits; a limit reached is told in a snack bar. */
    private fun checkedQuantity(info: ShoppingLiveProductOptionCompleteInfo, quantity: Int): Int =
        optionSelectResult?.shoppingProductDetail.checkValidQuantityIfNeeded(info.itemType, quantity) { minMax, limit ->
            val message = when (minMax) {
                ShoppingLiveProductQuantityMinMAx.MIN -> R.string.shopping_live_viewer_product_detail_quantity_min
                ShoppingLiveProductQuantityMinMAx.MAX -> R.string.shopping_live_viewer_product_detail_quantity_max
            }
            _snackBarInfo.value = ShoppingLiveViewerSnackBarInfo(message = ResourceUtils.getString(message, limit))
        }

    fun setDeliveryFeePayType(type: ShoppingLiveProductDetailDeliveryFeePayType) {
        // Nothing on screen depends on it, so no updateDisplay follows; only later request bodies
        // read it.
        deliveryFeePayType = type
    }

    fun setShowKeyboard(show: Boolean) {
        _keyboardShown.value = show
    }

    fun addToCart() {
        requestWithCompleteOptions(ShoppingLiveProductOptionSelectRequestType.CART) { result, tr ->
            val body = result.getCartRequestBody(completeOptions, tr, deliveryFeePayType)
            // The snack bar follows only when requestAddToCart returns without throwing.
            api.requestAddToCart(body)
            _snackBarInfo.value = ShoppingLiveViewerSnackBarInfo(
                message = ResourceUtils.getString(R.string.shopping_live_viewer_product_detail_cart_added)
            )
        }
    }

    fun purchase() {
        // The response's orderSheetUrl opens in the web modal.
        requestWithCompleteOptions(ShoppingLiveProductOptionSelectRequestType.PURCHASE) { result, tr ->
            openOrderSheet(api.requestPurchase(result.getPurchaseRequestBody(completeOptions, tr, deliveryFeePayType)).orderSheetUrl)
        }
    }

    fun addGift() {
        requestWithCompleteOptions(ShoppingLiveProductOptionSelectRequestType.GIFT) { result, tr ->
            openOrderSheet(api.requestGift(result.getGiftRequestBody(completeOptions, tr, deliveryFeePayType)).orderSheetUrl)
        }
    }

    private fun openOrderSheet(url: String?) {
        // A null or blank URL gets the temporary error snack bar instead.
        if (url.isNullOrBlank()) {
            _snackBarInfo.value = ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo()
        } else {
            _webModalUrl.value = url
        }
    }

    /**
     * Runs [request] for the completed choices once signed in; a sign-in is asked for first, and a
     * body that cannot be built or a failed call ends in a snack bar.
     */
    private fun requestWithCompleteOptions(
        type: ShoppingLiveProductOptionSelectRequestType,
        request: suspend (result: ShoppingLiveProductOptionSelectResult, tr: String) -> Unit,
    ) {
        // With no loaded result or no completed rows the call returns without any notice, and a
        // signed-out viewer gets notifyUpdate and no request.
        val result = optionSelectResult ?: return
        if (completeOptions.isEmpty()) return
        if (!ShoppingLiveViewerSdkConfigsManager.isLoggedIn()) {
            _notifyUpdate.value = Unit
            return
        }
        // Cleared after the request on either outcome, because runCatching keeps the failure
        // inside.
        _loading.value = true
        viewModelScope.launch {
            runCatching {
                // request reads completeOptions and deliveryFeePayType when it runs, not when this
                // method was called, and receives tr exactly as stored.
                request(result, viewerRequestInfo.tr)
            }.onFailure { throwable ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > $type > ${result.getRequiredBodyErrorMessage(type)}", throwable)
                // An HTTP 401 asks for sign-in again, as in the signed-out case above; any other
                // failure shows the temporary error.
                if (throwable is HttpException && throwable.code() == HTTP_UNAUTHORIZED) {
                    _notifyUpdate.value = Unit
                } else {
                    _snackBarInfo.value = ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo()
                }
            }
            _loading.value = false
        }
    }

    companion object {
        private val TAG = ShoppingLiveViewerProductOptionSelectViewModel::class.java.simpleName
        private const val CART_GIFT_PADDING_DP = 16
        private const val HTTP_UNAUTHORIZED = 401
    }
}
