/*
 * Thin suspend wrappers that pass a live or short-clip id to the contents API from
 * ShoppingLiveViewerSandBoxRetrofit and return its result unchanged; nothing is caught, so network
 * or parsing failures reach the caller.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.contents

import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerComponentListResult

internal class ShoppingLiveViewerContentsRepository {

    suspend fun requestLiveContents(liveId: Long): ShoppingLiveViewerComponentListResult {
        return ShoppingLiveViewerSandBoxRetrofit.getContentsApi().requestLiveContents(liveId)
    }

    suspend fun requestShortClipContents(shortClipId: Long): ShoppingLiveViewerComponentListResult {
        return ShoppingLiveViewerSandBoxRetrofit.getContentsApi().requestShortClipContents(shortClipId)
    }

}
