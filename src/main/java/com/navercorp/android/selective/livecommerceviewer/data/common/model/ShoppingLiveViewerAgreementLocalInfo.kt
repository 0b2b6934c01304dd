/*
 * Maps the stored agreements and the time they were written. Both checks delegate to top-level
 * functions of the same package.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * The user's terms agreements as last synced from the server (list), kept in preferences with the
 * time they were written.
 */
data class ShoppingLiveViewerAgreementLocalInfo(
    val list: List<ShoppingLiveViewerAgreementResult>? = null,
    val writeTime: Long = 0L
) {
    /**
     * The package name is spelled out because, inside the class, the bare name would resolve to
     * this member and call itself.
     */
    fun isShowDialog(): Boolean =
        com.navercorp.android.selective.livecommerceviewer.data.common.model.isShowDialog(this)

    fun getExternalPolicyLinkUrl(): String =
        com.navercorp.android.selective.livecommerceviewer.data.common.model.getExternalPolicyLinkUrl(this)
}
