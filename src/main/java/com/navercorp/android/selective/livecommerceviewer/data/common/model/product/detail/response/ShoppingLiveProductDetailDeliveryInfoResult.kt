/*
 * Extension functions over a nullable delivery-info result that decide which delivery rows are
 * shown and build their texts. Each function treats a null receiver as nothing to show: false, an
 * empty string, or the R.color.P4 colour. Numbers are formatted with "%,d" in the default locale,
 * so 12000 becomes "12,000" where the separator is a comma. They are then passed as arguments to
 * ResourceUtils.getString. The range-quantity text relies on hasSecondBaseQuantityAndFee and
 * hasThirdBaseQuantityAndFee to pick a tier layout, and on getSecondTotalFee and getThirdTotalFee
 * for the amounts.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

import android.content.Context
import androidx.core.content.ContextCompat

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryAreaType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryFeePayType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryFeeType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryMethodType
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * How a product is delivered and what delivery costs (option-select answer's productDeliveryInfo):
 * the methods, the fee kind and who pays it when, the base fee, the free-delivery condition, the
 * quantity tiers, the extra fees of remote areas and whether installation costs extra.
 */
data class ShoppingLiveProductDetailDeliveryInfoResult(
    val deliveryMethodTypes: List<ShoppingLiveProductDetailDeliveryMethodType>? = null,
    val deliveryFeeType: ShoppingLiveProductDetailDeliveryFeeType? = null,
    val deliveryFeePayType: ShoppingLiveProductDetailDeliveryFeePayType? = null,
    val baseFee: Int? = null,
    val freeConditionalAmount: Int? = null,
    val repeatQuantity: Int? = null,
    val secondBaseQuantity: Int? = null,
    val secondExtraFee: Int? = null,
    val thirdBaseQuantity: Int? = null,
    val thirdExtraFee: Int? = null,
    val deliveryAreaType: ShoppingLiveProductDetailDeliveryAreaType? = null,
    val area2ExtraFee: Int? = null,
    val area3ExtraFee: Int? = null,
    val differentialFeeByArea: String? = null,
    val installationFee: Boolean? = null,
)

/**
 * True when the receiver or its method list is null, and also when the list is empty. Otherwise it
 * is true only if no entry is DIRECT, VISIT_RECEIPT or QUICK_SERVICE, so [DIRECT] gives false.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isSupportDeliveryType(): Boolean =
    this?.deliveryMethodTypes?.let { deliveryMethodTypes ->
        if (deliveryMethodTypes.isEmpty()) {
            // An empty list counts as supported, the same as a missing one.
            return@let true
        }
        deliveryMethodTypes.none { type ->
            type == ShoppingLiveProductDetailDeliveryMethodType.DIRECT
                    || type == ShoppingLiveProductDetailDeliveryMethodType.VISIT_RECEIPT
                    || type == ShoppingLiveProductDetailDeliveryMethodType.QUICK_SERVICE
        }
    } ?: true

internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isInstallationFeeVisible(): Boolean =
    this?.installationFee == true

/**
 * Needs a known fee type. Every pay type except COLLECT_OR_PREPAID passes, including a null pay
 * type.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isDeliveryFeeValueVisible(): Boolean =
    this?.deliveryFeeType != null && this.deliveryFeePayType != ShoppingLiveProductDetailDeliveryFeePayType.COLLECT_OR_PREPAID

/**
 * With a fee type present, this is true exactly when isDeliveryFeeValueVisible is false, that is,
 * when the pay type is COLLECT_OR_PREPAID. So at most one of the two rows shows.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isDeliveryFeeDropboxValueVisible(): Boolean =
    this?.deliveryFeeType != null && !this.isDeliveryFeeValueVisible()

/**
 * The regional row shows if either the fixed area extra fees or the free-text per-area fee can be
 * shown.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isRegionalDeliveryAreaVisible(): Boolean {
    if (this == null) return false
    return this.isRegionalDeliveryAreaFeeVisible() || this.isDifferentialDeliveryFeeByAreaVisible()
}

internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isRegionalDeliveryAreaFeeVisible(): Boolean {
    if (this == null) return false
    // AREA_3 needs both the area 2 and area 3 fees, because its text prints both. AREA_2 needs
    // only area2ExtraFee.
    return (this.deliveryAreaType == ShoppingLiveProductDetailDeliveryAreaType.AREA_2 && this.area2ExtraFee != null)
            || (this.deliveryAreaType == ShoppingLiveProductDetailDeliveryAreaType.AREA_3 && this.area2ExtraFee != null && this.area3ExtraFee != null)
}

internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isDifferentialDeliveryFeeByAreaVisible(): Boolean {
    if (this == null) return false
    // Blank text such as "  " counts as absent.
    return this.differentialFeeByArea.isNullOrBlank().not()
}

/**
 * Returns the condition line for the three fee types that isDeliveryFeeConditionVisible accepts.
 * That flag can be true while this returns "", for example a range type with no second tier.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.getDeliveryFeeConditionDescText(): String =
    this?.let {
        when (it.deliveryFeeType) {
            ShoppingLiveProductDetailDeliveryFeeType.CONDITIONAL_FREE -> {
                // A missing threshold is printed as "0" rather than hiding the line.
                ResourceUtils.getString(R.string.r6, String.format("%,d", it.freeConditionalAmount ?: 0))
            }

            ShoppingLiveProductDetailDeliveryFeeType.UNIT_QUANTITY_PAID -> {
                // Without a repeat quantity the line is empty.
                it.repeatQuantity?.let { repeatQuantity ->
                    ResourceUtils.getString(R.string.s6, String.format("%,d", repeatQuantity))
                } ?: ""
            }

            ShoppingLiveProductDetailDeliveryFeeType.RANGE_QUANTITY_PAID -> {
                // With no complete second tier (quantity and extra fee) there is nothing to
                // describe. With no complete third tier, only the second-tier text is built.
                if (it.hasSecondBaseQuantityAndFee().not()) {
                    ""
                } else if (it.hasThirdBaseQuantityAndFee().not()) {
                    // secondBaseQuantity is already known to be non-null here. getSecondTotalFee
                    // is null only if baseFee is missing, and then the text is "".
                    it.secondBaseQuantity?.let { secondBaseQuantity ->
                        it.getSecondTotalFee()?.let { secondTotalFee ->
                            ResourceUtils.getString(
                                R.string.t6,
                                String.format("%,d", secondBaseQuantity),
                                String.format("%,d", secondTotalFee)
                            )
                        }
                    } ?: ""
                } else {
                    // The second tier ends one before the third starts. With secondBaseQuantity 5,
                    // thirdBaseQuantity 10, baseFee 3000, secondExtraFee 1000 and thirdExtraFee
                    // 2000, the arguments are "5", "9", "4,000", "10", "5,000". A missing baseFee
                    // prints both totals as "0".
                    it.secondBaseQuantity?.let { secondBaseQuantity ->
                        it.thirdBaseQuantity?.let { thirdBaseQuantity ->
                            ResourceUtils.getString(
                                R.string.u6,
                                String.format("%,d", secondBaseQuantity),
                                String.format("%,d", thirdBaseQuantity - 1),
                                String.format("%,d", it.getSecondTotalFee() ?: 0),
                                String.format("%,d", it.thirdBaseQuantity ?: 0),
                                String.format("%,d", it.getThirdTotalFee() ?: 0)
                            )
                        }
                    } ?: ""
                }
            }

            else -> {
                ""
            }
        }
    } ?: ""

/**
 * Only CONDITIONAL_FREE, UNIT_QUANTITY_PAID and RANGE_QUANTITY_PAID have a condition line. A null
 * fee type gives false.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.isDeliveryFeeConditionVisible(): Boolean {
    return this?.deliveryFeeType?.let {
        when (it) {
            ShoppingLiveProductDetailDeliveryFeeType.CONDITIONAL_FREE,
            ShoppingLiveProductDetailDeliveryFeeType.UNIT_QUANTITY_PAID,
            ShoppingLiveProductDetailDeliveryFeeType.RANGE_QUANTITY_PAID,
            -> true

            else -> false
        }
    } ?: false
}

/**
 * Any area type other than AREA_2 or AREA_3, or null, gives an empty text.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.getTvRegionalDeliveryAreaFeeDescText(): String =
    this?.let {
        when (it.deliveryAreaType) {
            ShoppingLiveProductDetailDeliveryAreaType.AREA_2 -> {
                ResourceUtils.getString(
                    R.string.P6,
                    String.format("%,d", it.area2ExtraFee ?: 0)
                )
            }

            // Both fees are printed, and each missing one becomes "0".
            // isRegionalDeliveryAreaFeeVisible keeps this row hidden unless both are set.
            ShoppingLiveProductDetailDeliveryAreaType.AREA_3 -> {
                ResourceUtils.getString(
                    R.string.Q6,
                    String.format("%,d", it.area2ExtraFee ?: 0),
                    String.format("%,d", it.area3ExtraFee ?: 0)
                )
            }

            else -> {
                ""
            }
        }
    } ?: ""

/**
 * The caller chooses the wording. The prepaid case uses x6 and the other case uses v6, the same
 * strings getTvDeliveryFeeValueText picks for PREPAID and COLLECT. A missing baseFee prints "0".
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.getDropboxValueText(isPrepaid: Boolean): String =
    this?.let {
        if (isPrepaid) {
            ResourceUtils.getString(R.string.x6, String.format("%,d", it.baseFee ?: 0))
        } else {
            ResourceUtils.getString(R.string.v6, String.format("%,d", it.baseFee ?: 0))
        }
    } ?: ""

/**
 * The FREE fee type wins over any pay type. Otherwise only COLLECT and PREPAID produce text.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.getTvDeliveryFeeValueText(): String {
    if (this == null) return ""
    val text = StringBuilder()
    if (this.deliveryFeeType == ShoppingLiveProductDetailDeliveryFeeType.FREE) {
        text.append(ResourceUtils.getString(R.string.w6))
    } else {
        // COLLECT_OR_PREPAID and a null pay type leave the text empty. That case is shown through
        // the dropbox value instead.
        when (this.deliveryFeePayType) {
            ShoppingLiveProductDetailDeliveryFeePayType.COLLECT -> {
                text.append(ResourceUtils.getString(R.string.v6, String.format("%,d", this.baseFee ?: 0)))
            }

            ShoppingLiveProductDetailDeliveryFeePayType.PREPAID -> {
                text.append(ResourceUtils.getString(R.string.x6, String.format("%,d", this.baseFee ?: 0)))
            }

            else -> {
                // Nothing to do
            }
        }
    }
    return text.toString()
}

/**
 * A null receiver falls back to the same colour as the non-prepaid view.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.getDropboxTextColor(context: Context, isPrepaidView: Boolean): Int =
    this?.let {
        if (isPrepaidView) {
            ContextCompat.getColor(context, R.color.e6)
        } else {
            ContextCompat.getColor(context, R.color.P4)
        }
    } ?: ContextCompat.getColor(context, R.color.P4)

/**
 * Null unless baseFee and secondExtraFee are both present. With 3000 and 1000 the result is 4000.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.getSecondTotalFee(): Int? {
    return this?.let {
        it.baseFee?.let { baseFee ->
            it.secondExtraFee?.let { secondExtraFee ->
                baseFee.plus(secondExtraFee)
            }
        }
    }
}

/**
 * Null unless baseFee and thirdExtraFee are both present. With 3000 and 2000 the result is 5000.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.getThirdTotalFee(): Int? {
    return this?.let {
        it.baseFee?.let { baseFee ->
            it.thirdExtraFee?.let { thirdExtraFee ->
                baseFee.plus(thirdExtraFee)
            }
        }
    }
}

/**
 * A tier counts only when both its start quantity and its extra fee are set.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.hasSecondBaseQuantityAndFee(): Boolean {
    return this != null && this.secondBaseQuantity != null && this.secondExtraFee != null
}

/**
 * Checked only after the second tier is known to be complete. A third tier on its own is never
 * shown.
 */
internal fun ShoppingLiveProductDetailDeliveryInfoResult?.hasThirdBaseQuantityAndFee(): Boolean {
    return this != null && this.thirdBaseQuantity != null && this.thirdExtraFee != null
}
