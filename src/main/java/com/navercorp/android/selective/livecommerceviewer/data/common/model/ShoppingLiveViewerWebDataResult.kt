package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * Result code used when an agreement fails because the device is offline.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val AGREEMENT_FAIL_BECAUSE_NETWORK_OFFLINE = 1009
