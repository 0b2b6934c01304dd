/*
 * Builds the return payload from the viewer's request info and turns it into JSON with Gson. A new
 * string is produced on every read of jsonString.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.urlmaker

import com.google.gson.Gson
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo

/**
 * Where a product or cart page opened from the viewer returns to: the viewer's URL and its
 * tracking parameters, sent as JSON (returnParams).
 */
data class ShoppingLiveReturnParamsRequestParam(
    val returnUrl: String,
    val tr: String?,
    val fm: String?,
    val sn: String?,
    val ea: String?
) {
    val jsonString: String
        get() = Gson().toJson(this)

    companion object {
        // The request's url becomes returnUrl, and tr, fm, sn and ea are copied field by field.
        // Gson omits any of them that are null.
        fun newInstance(viewerRequestInfo: ShoppingLiveViewerRequestInfo) = ShoppingLiveReturnParamsRequestParam(
            returnUrl = viewerRequestInfo.url,
            tr = viewerRequestInfo.tr,
            fm = viewerRequestInfo.fm,
            sn = viewerRequestInfo.sn,
            ea = viewerRequestInfo.ea
        )
    }
}
