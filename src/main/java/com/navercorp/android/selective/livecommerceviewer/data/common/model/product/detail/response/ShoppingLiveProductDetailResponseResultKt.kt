/*
 * Extension functions on ShoppingLiveProductOptionSelectResult build JSON request bodies for
 * purchase, gift, cart and log-eye calls from a product and the user's chosen options, and decide
 * whether the purchase, gift and cart buttons are shown. Each body builder reads its required
 * fields in a fixed order and throws NullPointerException naming the first one missing.
 * getRequiredBodyErrorMessage prints those same fields for each request type, so a caller can log
 * which one was absent. The option lookups match a
 * ShoppingLiveProductDetailDisplayOptionSelectedInfo by name and position against the product's
 * combination, simple or supplement option lists. The three button checks share the
 * LAST_STOCK_COUNT threshold and log their inputs under TAG.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

import com.naver.prismplayer.log.Logger2
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryFeePayType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryMethodType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailOptionType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionSelectedInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getOptionNameByIndex
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getRequestPurchaseBody
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request.ShoppingLiveProductCartCreate
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request.ShoppingLiveProductDetailCartProduct
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request.ShoppingLiveProductLogEyeCreate
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request.ShoppingLiveProductPurchaseCreate
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotEmpty
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrTrue
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The checks run in order. An explicit false for shoppingLivePurchaseView rejects the product,
 * while null passes. An explicit false for optionUsable then accepts it with no delivery check.
 * Otherwise the first option's type decides: SIMPLE or COMBINATION defer to the delivery-type
 * check, and any other type, an empty options list or a null detail gives false.
 */
internal fun ShoppingLiveProductOptionSelectResult.isSupportProduct(): Boolean {
    if (this.shoppingLivePurchaseView == false) {
        return false
    }
    if (this.shoppingProductDetail?.optionUsable == false) {
        return true
    }
    // getOrNull(0) makes an empty or null options list fall through to the else branch instead of
    // throwing on the index.
    return when (this.shoppingProductDetail?.options?.getOrNull(0)?.optionType) {
        ShoppingLiveProductDetailOptionType.SIMPLE,
        ShoppingLiveProductDetailOptionType.COMBINATION -> this.shoppingProductDetail?.productDeliveryInfo.isSupportDeliveryType()
        else -> false
    }
}

/**
 * Required fields are checked in this order: productNo, naverPaySellerNo, salePrice, channelType,
 * productName, naSiteId. If several are null, the exception names the earliest. category,
 * benefitsView, benefitsPolicy, mobileBenefitsPolicy and the fee pay type argument may stay null
 * and are passed as they are.
 */
internal fun ShoppingLiveProductOptionSelectResult.getPurchaseRequestBody(
    completeInfoList: List<ShoppingLiveProductOptionCompleteInfo>,
    trCode: String,
    deliveryFeePayType: ShoppingLiveProductDetailDeliveryFeePayType?
): RequestBody {

    val 상품번호 = this.productNo ?: throw NullPointerException("productNo is Null")

    val 결제채널 = this.shoppingProductDetail?.channel?.naverPaySellerNo
        ?: throw NullPointerException("naverPaySellerNo is Null")

    val 상품가격 = this.salePrice
        ?: throw NullPointerException("salePrice is Null")

    // Only the first delivery method type is sent. An absent or empty list becomes NONE rather
    // than failing the request.
    val 배송방법 = this.shoppingProductDetail?.productDeliveryInfo?.deliveryMethodTypes?.getOrNull(0) ?: ShoppingLiveProductDetailDeliveryMethodType.NONE

    val 배송비결제방법 = deliveryFeePayType

    val 매출연동키 = this.shoppingProductDetail?.channel?.channelType
        ?: throw NullPointerException("channelType is Null")

    val 관련태그 = this.productName
        ?: throw NullPointerException("productName is Null")

    val TR코드 = trCode

    val 상품부가서비스 = this.naSiteId
        ?: throw NullPointerException("naSiteId is Null")

    // The option list is converted only after every required field has passed, so a missing field
    // throws before completeInfoList is touched.
    val 구매옵션 = completeInfoList.getRequestPurchaseBody(상품번호)

    val 전시카테고리 = this.shoppingProductDetail?.category

    val 대여상품 = this.shoppingProductDetail?.benefitsView

    val 포인트구분 = this.shoppingProductDetail?.benefitsPolicy

    val 포인트동의 = this.shoppingProductDetail?.mobileBenefitsPolicy

    // The arguments are positional, so their order must match the
    // ShoppingLiveProductPurchaseCreate constructor's parameter order. The object is serialized
    // through toJsonObject, then toString, and sent as an application/json body.
    return ShoppingLiveProductPurchaseCreate(
        상품번호,
        결제채널,
        상품가격,
        구매옵션,
        배송방법,
        배송비결제방법,
        매출연동키,
        관련태그,
        TR코드,
        상품부가서비스,
        전시카테고리,
        대여상품,
        포인트구분,
        포인트동의,
        ""
    ).toJsonObject().toString().toRequestBody("application/json".toMediaType())
}

/**
 * The log-eye body needs only merchantNo, paired with the caller's trCode. A null merchantNo
 * throws before anything is built.
 */
internal fun ShoppingLiveProductOptionSelectResult.getLogEyeRequestBody(
    trCode: String
): RequestBody {
    val 채널고유번호  = this.merchantNo ?: throw NullPointerException("merchantNo is Null")
    val request = ShoppingLiveProductLogEyeCreate(
        채널고유번호,
        trCode
    )

    return request.toJsonObject().toString().toRequestBody("application/json".toMediaType())
}

/**
 * Unlike purchase, the cart body requires channelNo and does not read naverPaySellerNo,
 * productName, category or benefit fields. The check order is channelType, channelNo, productNo,
 * salePrice, naSiteId.
 */
internal fun ShoppingLiveProductOptionSelectResult.getCartRequestBody(
    completeInfoList: List<ShoppingLiveProductOptionCompleteInfo>,
    trCode: String,
    deliveryFeePayType: ShoppingLiveProductDetailDeliveryFeePayType?
): RequestBody {
    val 매출연동구분 =
        this.shoppingProductDetail?.channel?.channelType ?: throw NullPointerException("channelType is Null")
    val 라이브방송번호  = this.channelNo ?: throw NullPointerException("channelNo is Null")
    val TR코드 = trCode

    val 상품번호 = this.productNo ?: throw NullPointerException("productNo is Null")

    val 배송방법 = this.shoppingProductDetail?.productDeliveryInfo?.deliveryMethodTypes?.getOrNull(0) ?: ShoppingLiveProductDetailDeliveryMethodType.NONE

    val 배송비결제방법 = deliveryFeePayType

    val 상품가격 = this.salePrice ?: throw NullPointerException("salePrice is Null")

    // 상품부가서비스
    val 상품부가서비스 = this.naSiteId ?: throw NullPointerException("naSiteId is Null")

    val 구매옵션 = completeInfoList.getRequestPurchaseBody(상품번호)

    // The product fields are nested in a ShoppingLiveProductDetailCartProduct with named
    // arguments, and the channel type, channelNo and trCode sit beside it in the outer object.
    val request = ShoppingLiveProductCartCreate(
        ShoppingLiveProductDetailCartProduct(
            상품번호 = 상품번호,
            상품가격 = 상품가격,
            배송방법 = 배송방법,
            배송비결제방법 = 배송비결제방법,
            상품부가서비스 = 상품부가서비스,
            구매옵션 = 구매옵션
        )
        , 매출연동구분
        , 라이브방송번호
        , TR코드

    )
    return request.toJsonObject().toString().toRequestBody("application/json".toMediaType())
}

/**
 * The gift body reads the same fields in the same order as getPurchaseRequestBody and builds the
 * same ShoppingLiveProductPurchaseCreate, so for equal inputs both produce the same JSON.
 */
internal fun ShoppingLiveProductOptionSelectResult.getGiftRequestBody(
    completeInfoList: List<ShoppingLiveProductOptionCompleteInfo>,
    trCode: String,
    deliveryFeePayType: ShoppingLiveProductDetailDeliveryFeePayType?
): RequestBody {

    val 상품번호 = this.productNo ?: throw NullPointerException("productNo is Null")

    val 결제채널 = this.shoppingProductDetail?.channel?.naverPaySellerNo
        ?: throw NullPointerException("naverPaySellerNo is Null")

    val 상품가격 = this.salePrice
        ?: throw NullPointerException("salePrice")

    val 배송방법 = this.shoppingProductDetail?.productDeliveryInfo?.deliveryMethodTypes?.getOrNull(0) ?: ShoppingLiveProductDetailDeliveryMethodType.NONE

    val 배송비결제방법 = deliveryFeePayType


    val 매출연동키 = this.shoppingProductDetail?.channel?.channelType
        ?: throw NullPointerException("channelType is Null")

    val 관련태그 = this.productName
        ?: throw NullPointerException("productName is Null")

    // TR코드 입니다.
    val TR코드 = trCode

    // 상품부가서비스 입니다.
    val 상품부가서비스 = this.naSiteId
        ?: throw NullPointerException("naSiteId is Null")

    val 구매옵션 = completeInfoList.getRequestPurchaseBody(상품번호)

    val 전시카테고리 = this.shoppingProductDetail?.category

    val 대여상품 = this.shoppingProductDetail?.benefitsView

    val 포인트구분 = this.shoppingProductDetail?.benefitsPolicy

    val 포인트동의 = this.shoppingProductDetail?.mobileBenefitsPolicy

    return ShoppingLiveProductPurchaseCreate(
        상품번호,
        결제채널,
        상품가격,
        구매옵션,
        배송방법,
        배송비결제방법,
        매출연동키,
        관련태그,
        TR코드,
        상품부가서비스,
        전시카테고리,
        대여상품,
        포인트구분,
        포인트동의,
        ""
    ).toJsonObject().toString().toRequestBody("application/json".toMediaType())
}


/**
 * A null receiver returns an empty string. PURCHASE and GIFT share one branch, and any type
 * without a branch also yields an empty string.
 */
internal fun ShoppingLiveProductOptionSelectResult?.getRequiredBodyErrorMessage(
    type: ShoppingLiveProductOptionSelectRequestType
): String {
    if (this == null)
        return ""

    return when (type) {
        ShoppingLiveProductOptionSelectRequestType.PURCHASE,
        ShoppingLiveProductOptionSelectRequestType.GIFT -> {
            val 상품번호 = this.productNo
            val 결제채널 = this.shoppingProductDetail?.channel?.naverPaySellerNo
            val 상품가격 = this.salePrice
            // The raw first delivery method is printed, so an absent list shows as null here even
            // though the body builders send NONE.
            val 배송방법 = this.shoppingProductDetail?.productDeliveryInfo?.deliveryMethodTypes?.getOrNull(0)
            // The fee pay type printed here is the server value from productDeliveryInfo, not the
            // deliveryFeePayType argument that the body builders receive.
            val 배송비결제방법 = this.shoppingProductDetail?.productDeliveryInfo?.deliveryFeePayType
            val 매출채널유형 = this.shoppingProductDetail?.channel?.channelType
            val 관련태그 = this.productName
            val 상품부가서비스 = this.naSiteId
            "상품구매(${type.name}) getInvalidRequiredBodyErrorMessage => " +
                "productNo=$상품번호, naverPaySellerNo=$결제채널, salePrice=$상품가격, " +
                "deliveryMethodType=$배송방법, deliveryFeePayType=$배송비결제방법, " +
                "channelType=$매출채널유형, productName=$관련태그, naSiteId=$상품부가서비스"
        }
        ShoppingLiveProductOptionSelectRequestType.CART -> {
            val 상품번호 = this.productNo
            val 상품가격 = this.salePrice
            val 배송방법 = this.shoppingProductDetail?.productDeliveryInfo?.deliveryMethodTypes?.getOrNull(0)
            val 배송비결제방법 = this.shoppingProductDetail?.productDeliveryInfo?.deliveryFeePayType
            val 매출채널유형 = this.shoppingProductDetail?.channel?.channelType
            val 라이브방송번호 = this.channelNo
            val 상품부가서비스 = this.naSiteId
            "상품구매(${type.name}) getInvalidRequiredBodyErrorMessage => " +
                "productNo=$상품번호, salePrice=$상품가격, " +
                "deliveryMethodType=$배송방법, deliveryFeePayType=$배송비결제방법," +
                "channelType=$매출채널유형, channelNo=$라이브방송번호, naSiteId=$상품부가서비스"
        }
        // Log-eye requires only merchantNo, so that is the only field reported.
        ShoppingLiveProductOptionSelectRequestType.LOG_EYE -> {
            val 채널고유번호 = this.merchantNo
            "상품구매(${type.name}) getInvalidRequiredBodyErrorMessage => " +
                    "merchantNo=$채널고유번호"
        }
        else -> ""
    }
}


/**
 * Each position from 0 up to the number of non-empty selections narrows the combinations to those
 * whose option name at that position equals the selection's. For example, with selections Red and
 * L, the first pass keeps Red combinations and the second keeps those also having L at position 1.
 * The first survivor is returned, or null if none remain.
 */
internal fun ShoppingLiveProductOptionSelectResult?.getCompleteCombinationOptionInfo(
    selectedOption: ShoppingLiveProductDetailDisplayOptionSelectedInfo
): ShoppingLiveProductOptionCombinationResult? {
    if (this == null)
        return null

    if (this.shoppingProductDetail == null)
        return null

    if (this.shoppingProductDetail.optionCombinations.isNullOrEmpty())
        return null

    var filteredList = this.shoppingProductDetail.optionCombinations
    // With zero non-empty selections the loop never runs and the first combination in the list is
    // returned.
    val selectedOptionCount = selectedOption.selectedOptionList.count { it.isNotNullAndNotEmpty() }
    for (pos in 0 until selectedOptionCount) {
        filteredList = filteredList?.filter {
            it.getOptionNameByIndex(pos) == selectedOption.getOptionNameByIndex(pos)
        }
    }

    return filteredList?.firstOrNull()
}

/**
 * For each option group position, the function takes the id of the first option with the selected
 * name. Positions with no match are skipped, so the list can be shorter than the group count and
 * its indices need not line up with groups. It returns null only when the receiver, detail or
 * options are missing, and otherwise a possibly empty list.
 */
internal fun ShoppingLiveProductOptionSelectResult?.getCompleteSimpleOptionIdList(
    selectedOption: ShoppingLiveProductDetailDisplayOptionSelectedInfo
): List<Long>? {
    if (this == null)
        return null

    if (this.shoppingProductDetail == null)
        return null

    if (this.shoppingProductDetail.options.isNullOrEmpty())
        return null

    val optionGroupCount = this.shoppingProductDetail.getOptionGroupCount()
    val selectedOptionIdList = mutableListOf<Long>()
    for (pos in 0 until optionGroupCount) {
        val selectedOptionName = selectedOption.getOptionNameByIndex(pos)

        // Names are matched across the whole options list, not within one group. filterNotNull
        // after map means an option that matches but has a null id gives way to a later option
        // with the same name.
        val selectedOptionId =
            this.shoppingProductDetail.options
                .asSequence()
                .filter { it.name == selectedOptionName }
                .map { it.id }
                .filterNotNull()
                .firstOrNull()

            if (selectedOptionId != null) {
                selectedOptionIdList.add(selectedOptionId)
        }
    }

    return selectedOptionIdList
}

/**
 * Returns true as soon as any group's selected name matches an option with todayDispatch equal to
 * true. A missing receiver, detail or options gives false.
 */
internal fun ShoppingLiveProductOptionSelectResult?.getCompleteSimpleTodayDispatch(
    selectedOption: ShoppingLiveProductDetailDisplayOptionSelectedInfo
): Boolean {
    if (this == null)
        return false

    if (this.shoppingProductDetail == null)
        return false

    if (this.shoppingProductDetail.options.isNullOrEmpty())
        return false

    var hasTodayDispatch = false
    val optionGroupCount = this.shoppingProductDetail.getOptionGroupCount()
    for (pos in 0 until optionGroupCount) {
        val selectedOptionName = selectedOption.getOptionNameByIndex(pos)

        // The variable is overwritten on each pass. The break below is what keeps an earlier true
        // from being replaced by a later group's false.
        hasTodayDispatch = this.shoppingProductDetail.options
            .asSequence()
            .filter { it.name == selectedOptionName }
            .map { it.todayDispatch }
            .any{ it == true}

        if(hasTodayDispatch){
            break
        }
    }

    return hasTodayDispatch
}

/**
 * Both groupName and name must match. The first supplement product that satisfies both wins, and
 * null means no match or no supplement list.
 */
internal fun ShoppingLiveProductOptionSelectResult?.getCompleteSupplementOptionInfo(
    selectedGroupName: String,
    selectedOptionName: String
): ShoppingLiveProductDetailSupplementProductResult? {
    if (this == null)
        return null

    if (this.shoppingProductDetail == null)
        return null

    if (this.shoppingProductDetail.supplementProducts.isNullOrEmpty())
        return null

    val selectedSupplementProduct = this.shoppingProductDetail.supplementProducts.firstOrNull {
        it.groupName == selectedGroupName && it.name == selectedOptionName
    }

    return selectedSupplementProduct
}


/**
 * payExposure must be exactly true, so a null payExposure hides the button just as false does.
 */
internal fun ShoppingLiveProductOptionSelectResult?.showPurchaseButton(): Boolean {
    if (this == null || this.shoppingProductDetail == null) {
        Logger2.e(TAG, "ShoppingLiveProductOptionSelectResult > showPurchaseButton > this is null or detail is Null")
        return false
    }

    val stock = this.stock
    // Stock must be strictly above LAST_STOCK_COUNT (0), so null stock (read as 0) and 0 hide the
    // button; 1 shows it. The same rule gates gift and cart buttons.
    val isShow = this.shoppingProductDetail.payExposure == true && (stock ?: 0) > LAST_STOCK_COUNT
    // The decision and its inputs are logged on every call at error level under TAG.
    Logger2.e(
        TAG,
        "ShoppingLiveProductOptionSelectResult > showPurchaseButton > " +
                "isShow=$isShow > detail.payExposure=${this.shoppingProductDetail.payExposure}" +
                ", isOutOfStock=${(stock ?: 0) > LAST_STOCK_COUNT}"
    )
    return isShow
}

/**
 * A null benefitsView does not block gifting. When benefitsView is present, its givePresent must
 * pass isNullOrTrue, and the stock must also clear the threshold.
 */
internal fun ShoppingLiveProductOptionSelectResult?.showGiftButton(): Boolean {
    if (this == null || this.shoppingProductDetail == null) {
        Logger2.e(TAG, "ShoppingLiveProductOptionSelectResult > showGiftButton > this is null or detail is Null")
        return false
    }

    val benefitsView = this.shoppingProductDetail.benefitsView
    val stock = this.stock
    val isShow = (benefitsView == null || benefitsView.givePresent.isNullOrTrue()) && (stock ?: 0) > LAST_STOCK_COUNT
    Logger2.e(
        TAG,
        "ShoppingLiveProductOptionSelectResult > showGiftButton > " +
                "isShow=$isShow > detail.benefitsView=${this.shoppingProductDetail.benefitsView}" +
                ", detail.benefitsView.givePresent=${this.shoppingProductDetail.benefitsView?.givePresent}" +
                ", isOutOfStock=${(stock ?: 0) > LAST_STOCK_COUNT}"
    )
    return isShow
}

/**
 * All four conditions must hold: the detail's isRestrictCart and isCultureCostIncomeDeduction must
 * pass isNullOrFalse, the coupon is either absent or its restrictCart passes isNullOrFalse, and
 * stock must exceed the threshold.
 */
internal fun ShoppingLiveProductOptionSelectResult?.showCartButton(): Boolean {
    if (this == null || this.shoppingProductDetail == null) {
        Logger2.e(TAG, "ShoppingLiveProductOptionSelectResult > showCartButton > this is null or detail is Null")
        return false
    }

    val detail = this.shoppingProductDetail
    val coupon = detail.coupon
    val stock = this.stock
    val isShow = detail.isRestrictCart.isNullOrFalse()
            && detail.isCultureCostIncomeDeduction.isNullOrFalse()
            && (coupon == null || coupon.restrictCart.isNullOrFalse())
            && (stock ?: 0) > LAST_STOCK_COUNT

    Logger2.e(
        TAG,
        "ShoppingLiveProductOptionSelectResult > showCartButton > " +
                "isShow=$isShow" +
                " > detail.isRestrictCart=${detail.isRestrictCart}" +
                ", detail.isCultureCostIncomeDeduction=${detail.isCultureCostIncomeDeduction}" +
                ", detail.coupon=$coupon" +
                ", detail.coupon.restrictCart=${coupon?.restrictCart}" +
                ", isOutOfStock=${(stock ?: 0) > LAST_STOCK_COUNT}"

    )
    return isShow
}

/**
 * A null receiver, detail or delivery info all give null. The when has no else branch, so adding a
 * constant to ShoppingLiveProductDetailDeliveryFeePayType stops this from compiling until the new
 * value is mapped here.
 */
internal fun ShoppingLiveProductOptionSelectResult?.getDeliveryFeePayTypeFromServer(): ShoppingLiveProductDetailDeliveryFeePayType? {
    return when (val deliveryFeePayType = this?.shoppingProductDetail?.productDeliveryInfo?.deliveryFeePayType) {
        ShoppingLiveProductDetailDeliveryFeePayType.COLLECT,
        ShoppingLiveProductDetailDeliveryFeePayType.PREPAID -> deliveryFeePayType
        // 선불 또는 착불 가능한 경우 선불로 고정
        ShoppingLiveProductDetailDeliveryFeePayType.COLLECT_OR_PREPAID -> ShoppingLiveProductDetailDeliveryFeePayType.PREPAID
        null -> null
    }
}

/**
 * Stock threshold compared with > in all three button checks, so a count of exactly 1 shows them.
 */
private const val LAST_STOCK_COUNT = 0
/**
 * Log tag shared by the three button checks.
 */
private const val TAG = "ShoppingLiveProductOptionSelectResult"
