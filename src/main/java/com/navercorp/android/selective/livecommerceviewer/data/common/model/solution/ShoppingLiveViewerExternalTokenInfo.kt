package com.navercorp.android.selective.livecommerceviewer.data.common.model.solution

/**
 * An external-service token as the viewer keeps it: for which external user (esuk; none for an
 * anonymous viewer), the tokens and when each expires (epoch milliseconds).
 */
data class ShoppingLiveViewerExternalTokenInfo(
    val esuk: String? = null,
    val accessToken: String? = null,
    val accessTokenExpireTimeMillis: Long? = null,
    val refreshToken: String? = null,
    val refreshTokenExpireTimeMillis: Long? = null
) {
    /** Issued for a viewer without an external user. */
    fun isExternalAnonymousTypeToken(): Boolean = esuk.isNullOrBlank()

    /** Issued for a signed-in external user. */
    fun isExternalUserTypeToken(): Boolean = !esuk.isNullOrBlank()
}
