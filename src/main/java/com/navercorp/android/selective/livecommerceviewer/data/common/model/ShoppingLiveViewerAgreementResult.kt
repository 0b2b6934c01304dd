/*
 * Reads a locally stored agreement snapshot to get the viewer's policy link, its acceptance state,
 * whether the snapshot needs refreshing and whether to show the agreement dialog. The link and
 * acceptance helpers choose the policy type from the SDK config, ad network or live solution. They
 * then take the first list entry of that type.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil

fun getExternalPolicyLinkUrl(agreementLocalInfo: ShoppingLiveViewerAgreementLocalInfo?): String {
    // A missing snapshot or a missing list gives an empty link rather than null.
    val list = agreementLocalInfo?.list ?: return ""

    if (list.isEmpty()) return ""

    val type = if (ShoppingLiveViewerSdkConfigsManager.isExternalServiceTypeAdNetwork()) {
        "ADNETWORK_OPERATE_POLICY"
    } else {
        "LIVESOLUTION_OPERATE_POLICY"
    }

    val agreementPoint = list.firstOrNull { it.type == type } ?: return ""

    return agreementPoint.policyLinkUrl ?: ""
}

fun isExternalUserAgreementAccepted(agreementLocalInfo: ShoppingLiveViewerAgreementLocalInfo?): Boolean {
    // Missing or empty data counts as accepted. A list with no entry of the chosen type, or with
    // accepted null, returns false.
    val list = agreementLocalInfo?.list ?: return true

    if (list.isEmpty()) return true

    val type = if (ShoppingLiveViewerSdkConfigsManager.isExternalServiceTypeAdNetwork()) {
        "ADNETWORK_OPERATE_POLICY"
    } else {
        "LIVESOLUTION_OPERATE_POLICY"
    }

    val agreementPoint = list.firstOrNull { it.type == type }

    return agreementPoint?.accepted == true
}

fun isNeedUpdate(agreementLocalInfo: ShoppingLiveViewerAgreementLocalInfo?): Boolean {
    val info = agreementLocalInfo ?: return true

    val writeTime = info.writeTime

    val theDayAfterNextUserAgreementUpdate = ShoppingLiveViewerDateUtil.dayGap(writeTime, System.currentTimeMillis())

    // A null snapshot always asks for an update. Otherwise only a negative day gap from the write
    // time to the current time does.
    return theDayAfterNextUserAgreementUpdate < 0
}

fun isShowDialog(agreementLocalInfo: ShoppingLiveViewerAgreementLocalInfo?): Boolean {
    val local = agreementLocalInfo ?: return true

    if (local.list.isNullOrEmpty()) return true

    // Only an explicit false opens the dialog; entries whose accepted is null do not.
    if (local.list?.any { it.accepted == false } == true) return true

    return false
}

/**
 * One terms agreement of the user as v2/user/agreement/is-accepted answers it: the policy type
 * (e.g. LIVESOLUTION_OPERATE_POLICY), whether it is accepted and the page of the policy.
 */
data class ShoppingLiveViewerAgreementResult(
    val type: String? = null,
    val accepted: Boolean? = null,
    val policyLinkUrl: String? = null
)
