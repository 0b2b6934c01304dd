package com.navercorp.android.selective.livecommerceviewer.data.common.model.solution

/**
 * The external-service token the sandbox API issues (create-token, renew-access-token): the access
 * token sent with the viewer's calls and the refresh token that renews it.
 */
data class ShoppingLiveViewerExternalTokenResult(
    val accessToken: String? = null,
    val refreshToken: String? = null
) {
    /** A result without an access token cannot be used. */
    fun isInvalid(): Boolean = accessToken.isNullOrBlank()
}
