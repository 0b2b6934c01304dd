/*
 * Maps the link-track response. The server's isValid flag is read into a private field behind
 * isValid().
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.google.gson.annotations.SerializedName

/**
 * The external-link-track API's answer: the tracking context (slCtx) the viewer sends with its
 * calls (X-SL-CTX header, sl_ctx cookie), whether the server accepted it, and when it expires
 * (epoch milliseconds).
 */
data class ShoppingLiveViewerExternalLinkTrackResult(
    val slCtx: String?,
    val expiredTime: Long?,
    @SerializedName("isValid") private val valid: Boolean? = null
) {
    /**
     * The server's flag wins when present. Without it, a non-blank slCtx counts as valid; for
     * example, a null or blank slCtx gives false.
     */
    fun isValid(): Boolean = valid ?: !slCtx.isNullOrBlank()
}
