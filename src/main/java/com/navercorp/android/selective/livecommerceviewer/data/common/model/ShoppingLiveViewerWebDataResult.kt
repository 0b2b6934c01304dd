package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * Result code used when an agreement fails because the device is offline.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val AGREEMENT_FAIL_BECAUSE_NETWORK_OFFLINE = 1009

/**
 * Data the viewer's web pages send through the JS bridge (naverappapi.sendShoppingLiveData), read as JSON.
 */
internal data class ShoppingLiveViewerWebDataResult(
    val agreement: ShoppingLiveViewerWebAgreementResult? = null,
)

/**
 * Result of the terms-agreement page: whether the user agreed, whether the live alarm was agreed with it, and
 * an error (code and message) when the agreement failed.
 */
internal data class ShoppingLiveViewerWebAgreementResult(
    val isAgreement: Boolean? = null,
    val isShoppingLiveAlarmAgreed: Boolean = false,
    val error: Int? = null,
    val errorMessage: String? = null,
)
