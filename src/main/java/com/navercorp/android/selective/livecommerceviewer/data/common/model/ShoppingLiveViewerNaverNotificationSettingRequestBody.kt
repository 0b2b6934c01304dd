/*
 * Holds one flag, useFlag, which is true unless a caller sets it.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

internal data class ShoppingLiveViewerNaverNotificationSettingRequestBody(
    val useFlag: Boolean = true,
)
