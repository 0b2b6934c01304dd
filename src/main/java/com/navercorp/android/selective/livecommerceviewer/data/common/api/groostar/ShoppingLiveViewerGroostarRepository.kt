/*
 * Sends recommendation log events: each method turns its request object into a JSON string with
 * toJsonObject, wraps it as an application/json body and posts it through the Groostar API.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.groostar

import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsRecommendLogRequest
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupRecommendLogRequest
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class ShoppingLiveViewerGroostarRepository {

    suspend fun requestRecommendLog(recommendLogRequest: ShoppingLiveViewerContentsRecommendLogRequest) {
        val body = recommendLogRequest.toJsonObject().toString().toRequestBody("application/json".toMediaType())
        ShoppingLiveViewerGroostarRetrofit.getGroostarApi().requestRecommendLog(body)
    }

    /**
     * Uses the same requestRecommendLog endpoint as the contents log; only the request type
     * differs. The response is discarded and failures are not caught here.
     */
    suspend fun requestRecommendPopupRecommendLog(recommendLogRequest: ShoppingLiveViewerRecommendPopupRecommendLogRequest) {
        val body = recommendLogRequest.toJsonObject().toString().toRequestBody("application/json".toMediaType())
        ShoppingLiveViewerGroostarRetrofit.getGroostarApi().requestRecommendLog(body)
    }

}
