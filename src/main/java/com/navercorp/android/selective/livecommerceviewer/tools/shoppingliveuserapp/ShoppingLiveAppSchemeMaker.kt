/*
 * Builds the string that opens one broadcast in the shopping-live app from the request's live id
 * and type path value, and logs it before returning it.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.shoppingliveuserapp

import com.navercorp.android.selective.livecommerceviewer.config.ServiceAppType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * [ShoppingLiveViewer] AppScheme 생성자
 */
object ShoppingLiveAppSchemeMaker {
    private val TAG: String = ShoppingLiveAppSchemeMaker::class.java.simpleName


    fun makeStartViewerScheme(viewerRequestInfo: ShoppingLiveViewerRequestInfo): String {
        val scheme =
            ServiceAppType.SHOPPINGLIVE.scheme + "://broadcasts/" + viewerRequestInfo.liveId + "?type=" + viewerRequestInfo.typePathValue

        ShoppingLiveViewerLogger.iWithNelo(TAG, "makeBroadcastScheme() > scheme=$scheme")
        return scheme

    }


}
