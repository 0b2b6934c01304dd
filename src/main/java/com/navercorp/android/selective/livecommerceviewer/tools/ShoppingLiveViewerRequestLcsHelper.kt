/*
 * Writes the outcome of an LCS request to the log. The constructor fixes the log tag and the
 * viewer request info, and both callbacks log viewerId, externalServiceId and the reason and URLs
 * from the ShoppingLiveViewerRequestLcsInfo they receive.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError

internal class ShoppingLiveViewerRequestLcsHelper(
    val tag: String,
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo
) {

    /**
     * Logs at error level and adds the RetrofitError's code, message and throwable.
     */
    fun onFailure(error: RetrofitError, requestLcsInfo: ShoppingLiveViewerRequestLcsInfo) {
        ShoppingLiveViewerLogger.eWithNelo(
            tag,
            "API 응답(실패) : $tag > requestLcs() : " +
                "\n(1) 요청데이터 : viewerId:${viewerRequestInfo.viewerId}, externalServiceId:${viewerRequestInfo.externalServiceId}, " +
                "reason:${requestLcsInfo.reason}, " +
                "\nurl:${requestLcsInfo.url} " +
                "\nreferer:${requestLcsInfo.referer} " +
                "\nprevUrl:${requestLcsInfo.prevUrl} " +
                "\nlcsUrl:${requestLcsInfo.lcsUrl} " +
                "\n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
            error.throwable
        )
    }

    /**
     * Logs at info level. There is no response body, so the response part is always written as
     * "없음".
     */
    fun onSuccess(requestLcsInfo: ShoppingLiveViewerRequestLcsInfo) {
        ShoppingLiveViewerLogger.iWithNelo(
            tag,
            "API 응답(성공) : $tag > requestLcs() : " +
                "\n(1) 요청데이터 : viewerId:${viewerRequestInfo.viewerId}, externalServiceId:${viewerRequestInfo.externalServiceId}, " +
                "reason:${requestLcsInfo.reason}, " +
                "\nurl:${requestLcsInfo.url} " +
                "\nreferer:${requestLcsInfo.referer} " +
                "\nprevUrl:${requestLcsInfo.prevUrl} " +
                "\nlcsUrl:${requestLcsInfo.lcsUrl} " +
                "\n(2) 응답데이터 : 없음"
        )
    }

}
