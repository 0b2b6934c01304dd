/*
 * Provides two helpers for the header interceptor: one decides from stored preferences whether to
 * attach the X-SL-CTX header, and the other recognizes channel subscribe and unsubscribe URLs.
 * JvmName fixes the Java class name these top-level functions compile into.
 */
@file:JvmName("ShoppingLiveViewerAddHeaderInterceptorKt")

package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import okhttp3.Request

/**
 * from is used only in the log line, to tell which caller asked.
 */
internal fun Request.Builder.addSlCtxHeaderIfNeeded(from: String) {
    val lastExternalTrackResult: ShoppingLiveViewerExternalLinkTrackResult? = ShoppingLiveViewerPreferenceManager.getLastExternalLinkTrackResult()
    val lastSlCtx: String = lastExternalTrackResult?.slCtx ?: ""
    val isSlCtxExpired: Boolean = ShoppingLiveViewerPreferenceManager.isSlCtxExpired()
    val isSlCtxNotExpired: Boolean = ShoppingLiveViewerPreferenceManager.isValidSlCtx()

    ShoppingLiveViewerLogger.iWithNelo(
        "addSlCtxHeaderIfNeeded",
        "from:$from > isExpired:$isSlCtxExpired > isValidSlCtx:$isSlCtxNotExpired > slCtx:$lastSlCtx"
    )

    // Once marked expired, a still-valid SL-CTX is cleared and not sent.
    if (isSlCtxExpired) {
        // The stored value is cleared only if isValidSlCtx still reports it valid, and no header
        // is sent on this branch.
        if (isSlCtxNotExpired) {
            ShoppingLiveViewerPreferenceManager.clearSlCtx()
        }
    } else {
        if (lastSlCtx.isNotBlank()) {
            // addHeader changes this builder, so the header reaches the request the caller later
            // builds.
            addHeader("X-SL-CTX", lastSlCtx).build()
        }
    }
}

/**
 * This is a plain substring test on the whole URL string, query included. "/unsubscribe" does not
 * contain "/subscribe", so both checks are needed.
 */
internal fun String.isChannelSubscribeUrl(): Boolean =
    (this.contains("/channels")
            && (this.contains("/subscribe") || this.contains("/unsubscribe")))
