/*
 * Collects the fixed strings and numbers the live viewer shares: intent extra keys, query
 * parameter names, HTTP header names, domain strings, log field names and sentinel values, plus
 * one helper that picks an application context. Every value is a compile-time constant, so the
 * compiler copies it into each place that uses it. Several constants repeat the same text as
 * separate literals, so changing one does not change the others.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.content.Context
import kotlin.jvm.JvmStatic

object ShoppingLiveViewerConstants {
    /**
     * Private. Only URL uses it, which gives the key "com.navercorp.android.selective.live.url".
     */
    private const val PREFIX = "com.navercorp.android.selective.live."

    const val DEFAULT_CHARSET: String = "UTF-8"

    const val DEFAULT_CHAR_BYTE: Int = 4

    /**
     * Both sentinels are -1, one for Long fields and one for Int fields.
     */
    const val INVALID_VALUE_LONG: Long = -1L
    const val INVALID_VALUE: Int = -1

    /**
     * This is 0, not -1, so it must not be compared against INVALID_VALUE.
     */
    const val NONE_LIVE_ID: Int = 0

    /**
     * Text forms of the two booleans, for places that store or compare them as strings.
     */
    const val STR_TRUE: String = "true"

    const val STR_FALSE: String = "false"

    const val HOST: String = "host"

    const val PATH: String = "/"

    const val URL: String = "$PREFIX" + "url"

    const val COOKIE: String = "Cookie"
    const val COOKIE_DOMAIN_NAVER: String = "portal.example"

    const val EXTRAS: String = "extras"
    const val FROM: String = "from"
    const val REFERER: String = "referer"

    const val NOTI: String = "noti"

    const val IS_LANDSCAPE: String = "isLandscape"

    const val FM: String = "fm"
    const val FM_VALUE_SHOPPING_LIVE: String = "shoppinglive"
    const val SWIPE: String = "swipe"

    const val SN: String = "sn"
    const val TR: String = "tr"
    const val EA: String = "ea"
    const val RESOLUTION: String = "resolution"
    const val LATENCY: String = "latency"
    const val SERVER_PHASE: String = "serverPhase"
    const val SL_SESSION_ID: String = "slSessionId"
    const val VIEWER_TYPE: String = "type"
    /**
     * Differs from PARAM_SHORT_CLIP_ID only in the case of one letter, so the two name different
     * keys wherever case counts.
     */
    const val SHORT_CLIP_ID: String = "shortClipId"
    const val SHORT_CLIP_COMMON_COMMENT_NO: String = "sCommentNo"

    const val LIVE_VIEWER_REQUEST_INFO: String = "liveViewerRequestInfo"

    const val HOST_SERVICE_NAME: String = "SELECTIVE"

    /** 실서버 서비스 ID  */
    const val SERVICE_ID: Int = 2032

    /** 개발서버 서비스 ID  */
    const val DEV_SERVICE_ID: Int = 22032

    const val VIEWER_REFERER: String = "https://live-shop.portal.example/android"

    const val USER_AGENT_HEADER_KEY: String = "User-Agent"

    const val SELECTIVE_CARRIER_HEADER_KEY: String = "x-selective-carrier"

    /**
     * Same text as X_EXTERNAL_SERVICE_ID_HEADER_KEY. Both must be edited together, or the two will
     * name different headers.
     */
    const val EXTERNAL_SERVICE_ID_HEADER_KEY: String = "X-EXTERNAL-SERVICE-ID"

    const val SL_CTX_HEADER_KEY: String = "X-SL-CTX"

    const val X_EXTERNAL_SERVICE_ID_HEADER_KEY: String = "X-EXTERNAL-SERVICE-ID"

    const val X_EXTERNAL_USER_ACCESS_TOKEN_HEADER_KEY: String = "X-EXTERNAL-USER-ACCESS-TOKEN"

    const val EXTERNAL_USER_ESUA: String = "esua"
    const val EXTERNAL_USER_ESUG: String = "esug"
    const val EXTERNAL_USER_ESUK: String = "esuk"
    const val EXTERNAL_USER_ESUN: String = "esun"

    const val HOST_APP_PACKAGE: String = "com.navercorp.android.selective"

    const val HOST_APP_ACE_NAME: String = "gp.android"
    const val LIVE_VIEWER_ACE_APP_NAME: String = "liveviewer.android"
    /**
     * Points to HOST_SERVICE_NAME, so editing that value changes this one too. SERVICE_FOLDER_NAME
     * holds the same text as its own literal and would not follow.
     */
    const val SERVICE_NAME: String = HOST_SERVICE_NAME
    const val SERVICE_NAME_IN_PLAYER_ANALYTICS: String = "shoppinglive"

    const val SN_VALUE_SHARE: String = "share"
    const val SN_VALUE_SHORT_CLIP: String = "shortclip"

    const val TR_DEFAULT_VALUE: String = "lim"
    const val TR_SHORT_CLIP_VALUE: String = "sclim"

    /**
     * Host-only forms, with no scheme, sit next to the scheme-prefixed DOMAIN_* forms. Each is a
     * separate literal, so the pairs and VIEWER_REFERER must be kept matching by hand.
     */
    const val SHOPPING_LIVE_DOMAIN: String = "live-shop.portal.example"

    const val DOMAIN_VIEW_SHOPPING_LIVE: String = "view.live-shop.portal.example"

    const val DOMAIN_NAVER_WEB: String = "m.portal.example"

    const val DOMAIN_NAVER: String = "https://m.portal.example"

    const val DOMAIN_SHOPPING_LIVE: String = "https://live-shop.portal.example"

    /** CPA헤더의 시작에 오는 문자열  */
    const val CPA_HEADER_KEY_PREFIX: String = "X-CPA-"

    /** 네트워크별 동작 정책 쉐어드 keyname  */
    const val ADNETWORK_OPERATE_POLICY: String = "ADNETWORK_OPERATE_POLICY"

    /** 라이브 type 별 동작 정책 쉐어드 keyname  */
    const val LIVESOLUTION_OPERATE_POLICY: String = "LIVESOLUTION_OPERATE_POLICY"

    const val SL_CTX: String = "sl_ctx"
    const val SRK: String = "srk"

    const val NELO_ERROR_TYPE: String = "ErrorType"

    const val NELO_NOT_LOGGED_IN: String = "NOT_LOGGED_IN"

    const val SHOPPING_LIVE_MODAL_VIEW: String = "ShoppingLiveModalView"
    const val SERVICE_FOLDER_NAME: String = "SELECTIVE"

    const val NELO_HEADER_INFO: String = "HeaderInfo"

    const val NELO_VIEWER_BASIC_INFO: String = "ViewerBasicInfo"

    const val NELO_PHASE: String = "Phase"

    const val NELO_INSTANCE: String = "live-viewer-instance"

    const val NELO_SERVICE_APP_NAME: String = "ServiceAppNAME"

    const val NELO_SERVICE_APP_VERSION: String = "ServiceAppVersion"

    const val NELO_SERVICE_ID: String = "ServiceId"

    const val NELO_DEVICE_UNIQUE_ID: String = "DeviceUniqueID"

    const val NELO_LIVE_ID: String = "LiveID"

    const val NELO_USER_AGENT_APP: String = "UserAgentApp"

    const val NELO_USER_AGENT_INAPP: String = "UserAgentInapp"

    const val NELO_LIVE_TYPE: String = "LiveType"

    /**
     * SOURCE_TYPE_BROADCAST and SOURCE_TYPE_SHORTCLIP below repeat these same two strings.
     */
    const val RECOMMEND_LOG_SOURCE_TYPE_LIVE: String = "BROADCAST"
    const val RECOMMEND_LOG_SOURCE_TYPE_SHORT_CLIP: String = "SHORTCLIP"
    const val RECOMMEND_LOG_ACTION_TYPE_CLICK: String = "CLICK"
    const val RECOMMEND_LOG_SECTION_RIGHT_LAYER: String = "VIEWER_RIGHT_LAYER"
    const val RECOMMEND_LOG_SECTION_CLOSE_POPUP: String = "CLOSE_POPUP"
    const val HIGHLIGHT_INDEX: String = "index"

    const val VIEWER_TYPE_LIVE: String = "LIVE"
    const val VIEWER_TYPE_REPLAY: String = "REPLAY"
    const val VIEWER_TYPE_SHORT_CLIP: String = "SHORT_CLIP"

    const val SOURCE_TYPE_BROADCAST: String = "BROADCAST"
    const val SOURCE_TYPE_SHORTCLIP: String = "SHORTCLIP"
    /**
     * Same text as PARAM_EXTERNAL_SERVICE_ID.
     */
    const val EXTERNAL_SERVICE_ID: String = "externalServiceId"
    const val CART_FROM: String = "cartFrom"
    const val PRD_FROM: String = "prdFrom"

    const val ROUTING_KEY: String = "apigw-routing-key"

    const val PARAM_OFF_FEATURE: String = "offFeature"
    const val PARAM_MOVING_ACTION: String = "movingAction"
    const val PARAM_MOVING_ACTION_VALUE: String = "popup"
    const val PARAM_RETURN_PARAMS: String = "returnParams"
    const val PARAM_SHORT_CLIP_ID: String = "shortclipId"

    const val PARAM_HAS_HEADER: String = "hasHeader"

    const val PARAM_IS_NEW_WINDOW: String = "isNewWindow"

    const val PARAM_EXTERNAL_SERVICE_ID: String = "externalServiceId"

    const val LIVE_ID: String = "liveId"

    const val BROADCAST_ID: String = "broadcastId"

    const val PATH_LIVE_BRIDGE: String = "livebridge"

    /** 시크 위치 (초). */
    const val SEEK_POSITION_SECOND: String = "t"

    const val REQUEST_ITEM_COUNT: Int = 20

    const val NELO_REPORT_SERVER: String = "https://log-collector.example/_store"

    const val TAG: String = "#"

    /**
     * JvmStatic lets Java callers use this as a static method on the object without going through
     * INSTANCE.
     */
    @JvmStatic
    fun getApplicationContext(context: Context): Context {
        // Prefers the application context, which outlives any single Activity. A caller that keeps
        // the result then does not keep a screen's context reachable.
        if (context.applicationContext != null) {
            return context.applicationContext
        }

        // Fallback when applicationContext is null: the same object that was passed in comes back
        // unchanged.
        return context
    }
}
