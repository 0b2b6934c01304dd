package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * The users API's answer about the viewer's user: the portal or external user id, the nickname
 * and the nickname as it may be shown, and whether the external service's user is signed in.
 */
data class ShoppingLiveViewerUserResult(
    val id: String? = null,
    val userId: String? = null,
    val nickName: String? = null,
    val validNickName: String? = null,
    val isExternalLoggedIn: Boolean? = null
)
