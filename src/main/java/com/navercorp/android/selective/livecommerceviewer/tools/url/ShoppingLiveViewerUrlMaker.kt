/*
 * Assembles the URLs the viewer opens: broadcast end pages rebuilt from a deep-link Uri, cart and
 * product bridge pages tagged with viewer context, external-viewer paths, and related-live links.
 * Most builders read the shared ShoppingLiveViewerSdkConfigsManager for the external service id,
 * the external-viewer flag or the current request info. Request info is serialized into JSON
 * through ShoppingLiveReturnParamsRequestParam. Builders wrapped in runCatching fall back to their
 * input URL, or to null in makeBroadcastUrl. All of them except the private returnParams helper
 * log the error through ShoppingLiveViewerLogger.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.url

import android.net.Uri

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.urlmaker.ShoppingLiveProductEntryInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.urlmaker.ShoppingLiveProductEntryInfoRequestParam
import com.navercorp.android.selective.livecommerceviewer.data.common.model.urlmaker.ShoppingLiveReturnParamsRequestParam
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addParameter
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addSlSessionIdParam
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addSwipeParam
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getOrEmpty
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

object ShoppingLiveViewerUrlMaker {

    private val TAG = ShoppingLiveViewerUrlMaker::class.java.simpleName

    /**
     * returnParams 쿼리 파라미터를 추가하고, 실패하면 원본 url 을 그대로 반환
     */
    private fun String.addEncodedReturnParameterIfNeeded(
        viewerRequestInfo: ShoppingLiveViewerRequestInfo
    ): String {
        // Any exception, whether from parsing the URL or from building the JSON, returns the
        // receiver unchanged. appendQueryParameter percent-encodes the JSON, so it stays a single
        // query value.
        return runCatching {
            Uri.parse(this).buildUpon()
                .appendQueryParameter(
                    "returnParams", ShoppingLiveReturnParamsRequestParam.newInstance(viewerRequestInfo).jsonString
                )
                .toString()
        }.getOrDefault(this)
    }

    private fun getDomainAndPath(uri: Uri): String {
        // Maps the type query value to an end-page URL whose id is the last path segment. A
        // missing segment becomes 0, and a non-numeric one throws NumberFormatException, which
        // makeBroadcastUrl catches. Any other type, or no type, gives an empty string.
        return when (uri.getQueryParameter("type")) {
            "lives" -> ShoppingLiveViewerUrl.getLiveEndUrl(uri.lastPathSegment?.toLong() ?: 0L)
            "replays" -> ShoppingLiveViewerUrl.getReplayEndUrl(uri.lastPathSegment?.toLong() ?: 0L)
            else -> ""
        }
    }

    /**
     * Uri.query is the decoded query, so the rejoined pairs are not re-encoded. A null query also
     * yields an empty string.
     */
    private fun getQueryString(uri: Uri): String {
        // Only the key before the first "=" is compared, so "type=lives&a=1&b=2" becomes
        // "a=1&b=2". If "type" was the only pair, the result is an empty string.
        return uri.query?.split("&")
            ?.filter { it.split("=")[0] != "type" }
            ?.joinToString("&")
            ?: ""
    }

    fun String.addExternalLoginParameterIfNeeds(): String {
        val configsManager = ShoppingLiveViewerSdkConfigsManager
        val requestInfo = configsManager.getViewerRequestInfo()
        // Both conditions must hold. A null esuk or esun is still sent as an empty value, so the
        // two keys always appear together.
        return if (configsManager.isExternalViewer() && requestInfo != null) {
            this.addParameter("esuk", requestInfo.externalUserEsuk.orEmpty())
                .addParameter("esun", requestInfo.externalUserEsun.orEmpty())
        } else {
            this
        }
    }

    fun String.addRelatedLiveParameter(): String {
        // Without request info nothing is appended, not even fm and sn. With it, the external
        // login step below reads the request info again from the config manager.
        val requestInfo = ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo() ?: return this

        // 관련 라이브
        return this.addParameter("fm", "shoppinglive")
            .addParameter("sn", "shortclip")
            .addSwipeParam(requestInfo)
            .addExternalLoginParameterIfNeeds()
    }

    fun makeBroadcastUrl(uri: Uri): String? {
        return runCatching {
            // Example: for a uri ending in /12345 with the query type=replays&x=1, the result is
            // getReplayEndUrl(12345) followed by "?x=1". With an unrecognised type it is just
            // "?x=1".
            getDomainAndPath(uri) + "?" + getQueryString(uri)
        }.onFailure {
            // The failure is logged and null is returned, so callers must handle a missing URL.
            ShoppingLiveViewerLogger.eWithNelo(TAG, "ShoppingLiveSchemeManager > makeLiveEndUrlFromUri(): uri=$uri, ==> ", it)
        }.getOrNull()
    }

    /** 장바구니 url 쿼리파라미터 처리 */
    fun makeCartUrlWithQueryParams(url: String, viewerRequestInfo: ShoppingLiveViewerRequestInfo): String {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "데이터확인 ShoppingLiveViewerUrlMaker > makeCartUrlWithQueryParams > viewerRequestInfo = ${viewerRequestInfo.viewerInfoString}, viewerRequestInfo.shortClipId = ${viewerRequestInfo.shortClipId}, viewerRequestInfo.getParamShortClipId() = ${viewerRequestInfo.paramShortClipId}"
        )
        return runCatching {
            // The prefix marks the source: a short clip with viewerId 777 gives cartFrom=s_777,
            // and any other viewer gives b_777.
            val cartFromStartWith = if (viewerRequestInfo.isShortClip()) "s_" else "b_"
            val uriBuilder = Uri.parse(url).buildUpon()
            uriBuilder.appendQueryParameter("cartFrom", cartFromStartWith + viewerRequestInfo.viewerId)
            val config = ShoppingLiveViewerSdkConfigsManager
            // extras carries the entry info as JSON. Its returnParams field is itself a JSON
            // string, so it sits nested as a string inside the outer JSON before
            // appendQueryParameter percent-encodes the whole value.
            uriBuilder.appendQueryParameter(
                "extras",
                ShoppingLiveProductEntryInfoRequestParam(
                    info = ShoppingLiveProductEntryInfo(
                        liveId = viewerRequestInfo.viewerId.toString(),
                        type = ShoppingLiveViewerType.toEntryType(viewerRequestInfo.viewerType?.name),
                        clientId = config.getExternalServiceId(),
                        clientLoginId = config.getExternalServiceType(),
                        tr = viewerRequestInfo.tr,
                        fm = viewerRequestInfo.fm ?: "",
                        sn = viewerRequestInfo.sn ?: "",
                        ea = viewerRequestInfo.ea ?: "",
                        returnParams = viewerRequestInfo.let {
                            ShoppingLiveReturnParamsRequestParam.newInstance(it)
                        }.jsonString,
                    )
                ).jsonString,
            )
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "데이터확인 ShoppingLiveViewerUrlMaker > makeCartUrlWithQueryParams() : uriBuilder.toString()=${uriBuilder}"
            )
            uriBuilder.toString()
        }.onFailure {
            // Any exception is logged and the unmodified url is returned, so the caller gets it
            // without cartFrom or extras.
            ShoppingLiveViewerLogger.eWithNelo(TAG, "데이터확인 ShoppingLiveViewerUrlMaker > makeCartUrlWithQueryParams() ==> ", it)
        }.getOrDefault(url)
    }

    /**
     * 외부 뷰어 url 생성
     * @param externalServiceId 외부 서비스 아이디
     * @return 변환된 url, 실패하면 원본 url
     */
    fun String.makeExternalViewerUrl(externalServiceId: String): String {
        return runCatching {
            with(Uri.parse(this)) {
                "$scheme://$host/externals/$externalServiceId$path?$query"
            }
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG, "$TAG > makeExternalViewerUrl() 실패 > url=$this > message=${it.message}", it
            )
        }.getOrDefault(this)
    }

    /** 상품 브릿지 url 에 쿼리 파라미터를 추가한 최종상세 url */
    fun makeProductBridgeUrlWithQueryParams(
        isPlace: Boolean, productBridgeUrl: String?, viewerRequestInfo: ShoppingLiveViewerRequestInfo
    ): String {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "데이터확인 ShoppingLiveViewerUrlMaker > makeProductBridgeUrlWithQueryParams > 서버 응답값 productBridgeUrl = $productBridgeUrl, viewerRequestInfo = ${viewerRequestInfo.viewerInfoString}, viewerRequestInfo.shortClipId = ${viewerRequestInfo.shortClipId}, viewerRequestInfo.getParamShortClipId() = ${viewerRequestInfo.paramShortClipId}"
        )
        // A null or blank bridge URL yields an empty string, not the original. After that check
        // the compiler smart-casts productBridgeUrl to String, which the addParameter chains below
        // rely on.
        return when {
            productBridgeUrl.isNullOrBlank() -> ""
            isPlace -> {
                // Place URLs receive only externalServiceId, then returnParams, with the session
                // id parameter added last.
                productBridgeUrl
                    // 최종상품상세 externalServiceId
                    .addParameter(
                        "externalServiceId",
                        ShoppingLiveViewerSdkConfigsManager.getExternalServiceId().getOrEmpty()
                    )
                    // 연동앱 돌아올때 parameter
                    .addEncodedReturnParameterIfNeeded(viewerRequestInfo)
                    // gateway 세션아이디 파라미터
                    .addSlSessionIdParam()
                    .also {
                        ShoppingLiveViewerLogger.iWithNelo(
                            TAG,
                            "데이터확인 ShoppingLiveViewerUrlMaker > makeProductBridgeUrlWithQueryParams > isPlace()=true, 쿼리파람 추가 최종상품상세 productBridgeUrl = $it"
                        )
                    }
            }

            else -> {
                // Non-place URLs also receive isNewWindow=true and hasHeader=false, after
                // externalServiceId and before returnParams and the session id parameter.
                productBridgeUrl
                    // 최종상품상세 externalServiceId
                    .addParameter(
                        "externalServiceId",
                        ShoppingLiveViewerSdkConfigsManager.getExternalServiceId().getOrEmpty()
                    )
                    .addParameter("isNewWindow", "true")
                    .addParameter("hasHeader", "false") // 연동앱 돌아올때 파라미터
                    .addEncodedReturnParameterIfNeeded(viewerRequestInfo) // gateway 세션아이디 파라미터
                    .addSlSessionIdParam()
                    .also {
                        ShoppingLiveViewerLogger.iWithNelo(
                            TAG,
                            "데이터확인 ShoppingLiveViewerUrlMaker > makeProductBridgeUrlWithQueryParams > isPlace()=false, 쿼리파람 추가 최종상품상세 productBridgeUrl = $it"
                        )
                    }
            }
        }
    }
}
