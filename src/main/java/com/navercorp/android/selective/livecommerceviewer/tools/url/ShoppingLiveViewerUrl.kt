/*
 * Builds the server, web-page and routing-key strings the viewer uses, choosing among per-phase
 * constants by the mutable `phase`. Most getters and URL builders go through getPhaseString, which
 * reads `phase` at call time, so nothing is cached and a change to `phase` shows up on the next
 * call. Several page bases first ask ShoppingLiveViewerSdkConfigsManager.isExternalViewer() and,
 * when it returns true, take their base from ShoppingLiveSolutionViewerUrl instead. The id-taking
 * builders append ids and path suffixes to those bases, while the WithFlavor variants take a phase
 * argument and bypass both `phase` and the external-viewer check.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.url

import android.net.Uri
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.ServerPhase
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addParameter
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addParameterIfHasValue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isHttpsProtocol
import com.navercorp.android.selective.livecommerceviewer.tools.extension.needChangeProtocol
import com.navercorp.android.selective.livecommerceviewer.tools.extension.safeReplaceRange
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * A singleton, so `phase` and every value derived from it are shared process-wide by all callers.
 */
object ShoppingLiveViewerUrl {
    /**
     * Used only as the log tag when isLiveBridgeUrl fails to parse its input.
     */
    private val TAG = ShoppingLiveViewerUrl::class.java.simpleName

    /**
     * The dev API domain is the one constant here written without a secure scheme; apiDomain hands
     * it to the dev, qa and qa2 phases.
     */
    private const val API_DOMAIN_DEV = "http://dev.apis.naver.com/"
    private const val API_DOMAIN_REAL = "https://apis.naver.com/"

    private const val API_PATH = "selectiveApp/live_commerce/"
    private const val LIVE_MAIN_DOMAIN_DEV = "https://dev.shoppinglive.naver.com/"
    private const val LIVE_MAIN_DOMAIN_QA = "https://qa.shoppinglive.naver.com/"
    private const val LIVE_MAIN_DOMAIN_QA2 = "https://qa2.shoppinglive.naver.com/"
    private const val LIVE_MAIN_DOMAIN_BETA = "https://beta.shoppinglive.naver.com/"
    private const val LIVE_MAIN_DOMAIN_STAGE = "https://stage.shoppinglive.naver.com/"
    private const val LIVE_MAIN_DOMAIN_REAL = "https://shoppinglive.naver.com/"

    private const val LIVE_END_URL_DEV = "https://dev.shoppinglive.naver.com/lives/"
    private const val LIVE_END_URL_QA = "https://qa.shoppinglive.naver.com/lives/"
    private const val LIVE_END_URL_QA2 = "https://qa2.shoppinglive.naver.com/lives/"
    private const val LIVE_END_URL_BETA = "https://beta.shoppinglive.naver.com/lives/"
    private const val LIVE_END_URL_STAGE = "https://stage.shoppinglive.naver.com/lives/"
    private const val LIVE_END_URL_REAL = "https://shoppinglive.naver.com/lives/"

    private const val REPLAY_END_URL_DEV = "https://dev.shoppinglive.naver.com/replays/"
    private const val REPLAY_END_URL_QA = "https://qa.shoppinglive.naver.com/replays/"
    private const val REPLAY_END_URL_QA2 = "https://qa2.shoppinglive.naver.com/replays/"
    private const val REPLAY_END_URL_BETA = "https://beta.shoppinglive.naver.com/replays/"
    private const val REPLAY_END_URL_STAGE = "https://stage.shoppinglive.naver.com/replays/"
    private const val REPLAY_END_URL_REAL = "https://shoppinglive.naver.com/replays/"

    private const val SHORT_CLIP_END_URL_DEV = "https://dev.shoppinglive.naver.com/shortclips/"
    private const val SHORT_CLIP_END_URL_QA = "https://qa.shoppinglive.naver.com/shortclips/"
    private const val SHORT_CLIP_END_URL_QA2 = "https://qa2.shoppinglive.naver.com/shortclips/"
    private const val SHORT_CLIP_END_URL_BETA = "https://beta.shoppinglive.naver.com/shortclips/"
    private const val SHORT_CLIP_END_URL_STAGE = "https://stage.shoppinglive.naver.com/shortclips/"
    private const val SHORT_CLIP_END_URL_REAL = "https://shoppinglive.naver.com/shortclips/"

    private const val WEB_DOMAIN_DEV = "https://dev.shoppinglive.naver.com/"
    private const val WEB_DOMAIN_QA = "https://qa.shoppinglive.naver.com/"
    private const val WEB_DOMAIN_QA2 = "https://qa2.shoppinglive.naver.com/"
    private const val WEB_DOMAIN_BETA = "https://beta.shoppinglive.naver.com/"
    private const val WEB_DOMAIN_STAGE = "https://stage.shoppinglive.naver.com/"
    private const val WEB_DOMAIN_REAL = "https://shoppinglive.naver.com/"

    /**
     * The three routing-key families are not symmetric: the plain family has no qa2 value, so
     * routingKeyValue reuses the qa key for qa2, while the sand-box and internal families each
     * declare a qa2 entry.
     */
    private const val ROUTING_KEY_VALUE_DEV = "dev-live-api"
    private const val ROUTING_KEY_VALUE_QA = "qa-live-api"
    private const val ROUTING_KEY_VALUE_STAGE = "stage-live-api"
    private const val ROUTING_KEY_VALUE_BETA = "beta-live-api"
    private const val ROUTING_KEY_VALUE_REAL = "real-live-api"

    private const val SAND_BOX_ROUTING_KEY_VALUE_DEV = "dev-view-api"
    private const val SAND_BOX_ROUTING_KEY_VALUE_QA = "qa-view-api"
    private const val SAND_BOX_ROUTING_KEY_VALUE_QA2 = "qa2-view-api"
    private const val SAND_BOX_ROUTING_KEY_VALUE_STAGE = "stage-view-api"
    private const val SAND_BOX_ROUTING_KEY_VALUE_BETA = "beta-view-api"
    private const val SAND_BOX_ROUTING_KEY_VALUE_REAL = "real-view-api"

    private const val INTERNAL_ROUTING_KEY_DEV = "dev-internal-api"
    private const val INTERNAL_ROUTING_KEY_QA = "qa-internal-api"
    private const val INTERNAL_ROUTING_KEY_QA2 = "qa-internal-api"
    private const val INTERNAL_ROUTING_KEY_STAGE = "stage-internal-api"
    private const val INTERNAL_ROUTING_KEY_BETA = "stage-internal-api"
    private const val INTERNAL_ROUTING_KEY_REAL = "real-internal-api"

    private const val GROOSTAR_BASE_URL_DEV = "https://dev-groostar-collector.io.naver.com"
    private const val GROOSTAR_BASE_URL_QA = "https://qa-groostar-collector.io.naver.com"
    private const val GROOSTAR_BASE_URL_STAGE = "https://stage-groostar-collector.io.naver.com"
    private const val GROOSTAR_BASE_URL_REAL = "https://groostar-collector.io.naver.com"

    private const val DTHUMB_DOMAIN_DEV = "https://beta.ssl.phinf.net/dthumb"
    private const val DTHUMB_DOMAIN_REAL = "https://phinf.pstatic.net/dthumb"

    private const val NAVERPAY_TERMS_AGREE_URL_DEV = "https://dev-m.pay.naver.com/mobile/join?url=https%3A%2F%2Fm.pay.naver.com%2Fmobile%2Fagree%3Furl%3Dhttps%253A%252F%252Fnew-m.pay.naver.com%252F"
    private const val NAVERPAY_TERMS_AGREE_URL_REAL = "https://m.pay.naver.com/mobile/join?url=https%3A%2F%2Fm.pay.naver.com%2Fmobile%2Fagree%3Furl%3Dhttps%253A%252F%252Fnew-m.pay.naver.com%252F"

    private const val NAVER_NOTIFICATIN_SETTING_DOMAIN_STAGE = "https://stg-notify.naver.com/"
    private const val NAVER_NOTIFICATIN_SETTING_DOMAIN_QA = "https://test-notify.naver.com/"
    private const val NAVER_NOTIFICATIN_SETTING_DOMAIN_DEV = "https://dev-notify.naver.com/"
    private const val NAVER_NOTIFICATIN_SETTING_DOMAIN_REAL = "https://m.notify.naver.com/"

    private const val PRODUCT_SHORT_CLIP_MORE_DEV = "https://dev-app.shoppinglive.naver.com/shortclips/"
    private const val PRODUCT_SHORT_CLIP_MORE_QA = "https://qa-app.shoppinglive.naver.com/shortclips/"
    private const val PRODUCT_SHORT_CLIP_MORE_QA2 = "https://qa2-app.shoppinglive.naver.com/shortclips/"
    private const val PRODUCT_SHORT_CLIP_MORE_STAGE = "https://stage-app.shoppinglive.naver.com/shortclips/"
    private const val PRODUCT_SHORT_CLIP_MORE_BETA = "https://beta-app.shoppinglive.naver.com/shortclips/"
    private const val PRODUCT_SHORT_CLIP_MORE_REAL = "https://app.shoppinglive.naver.com/shortclips/"

    private const val WEB_VIEW_DOMAIN_DEV = "https://dev-app.shoppinglive.naver.com"
    private const val WEB_VIEW_DOMAIN_QA = "https://qa-app.shoppinglive.naver.com"
    private const val WEB_VIEW_DOMAIN_QA2 = "https://qa2-app.shoppinglive.naver.com"
    private const val WEB_VIEW_DOMAIN_STAGE = "https://stage-app.shoppinglive.naver.com"
    private const val WEB_VIEW_DOMAIN_BETA = "https://beta-app.shoppinglive.naver.com"
    private const val WEB_VIEW_DOMAIN_REAL = "https://app.shoppinglive.naver.com"

    private const val ACE_DOMAIN_DEV = "https://alpha-ace.naver.com"
    private const val ACE_DOMAIN_QA = "https://alpha-ace.naver.com"
    private const val ACE_DOMAIN_STAGE = "https://alpha-ace.naver.com"
    private const val ACE_DOMAIN_REAL = "https://ace.naver.com"

    private const val LCS_DOMAIN_DEV = "https://alpha-lcs.naver.com/"
    private const val LCS_DOMAIN_QA = "https://alpha-lcs.naver.com/"
    private const val LCS_DOMAIN_STAGE = "https://alpha-lcs.naver.com/"
    private const val LCS_DOMAIN_REAL = "https://lcs.naver.com/"

    private const val WEB_CART_DEV = "https://test-m.shopping.naver.com/cart"
    private const val WEB_CART_REAL = "https://m.shopping.naver.com/cart"

    /**
     * Public constants that do not depend on `phase`; NAVER_DOMAIN is also the suffix that
     * addHttpsProtocolIfNotSolution compares hosts against.
     */
    const val NAVER_DOMAIN = "naver.com"
    const val HTTPS_PROTOCOL: String = "https://"
    const val SHOPPING_LIVE_DOMAIN = "shoppinglive.naver.com"

    const val POST_STOP = "https://inoti.naver.com/postStop/main?notice=honorNotice" // Real Only
    const val OWNER_REGIST: String = "https://ips.smartstore.naver.com/owner/regist"

    const val NAVER_LOGIN_COOKE_URL: String = "https://naver.com" // Phase 공통

    /**
     * The single switch every phase-dependent getter reads; it defaults to REAL, and anything
     * resolved before it is changed keeps the old phase's value, because callers get plain strings
     * back.
     */
    var phase: ServerPhase = ServerPhase.REAL

    /**
     * Only two domains exist, so dev, qa and qa2 share the dev domain and beta, stage and real
     * share the real one.
     */
    private val apiDomain: String
        get() {
            return getPhaseString(
                dev = API_DOMAIN_DEV,
                qa = API_DOMAIN_DEV,
                qa2 = API_DOMAIN_DEV,
                beta = API_DOMAIN_REAL,
                stage = API_DOMAIN_REAL,
                real = API_DOMAIN_REAL
            )
        }

    /**
     * Re-evaluated on each access, so the external-viewer decision and, through getDefaultApiPath,
     * the phase are read fresh every time baseUrl is built.
     */
    private val apiPath: String
        get() {
            return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                ShoppingLiveSolutionViewerUrl.solutionApiPath
            } else {
                getDefaultApiPath()
            }
        }

    private val liveMainDomain: String
        get() {
            return getPhaseString(
                dev = LIVE_MAIN_DOMAIN_DEV,
                qa = LIVE_MAIN_DOMAIN_QA,
                qa2 = LIVE_MAIN_DOMAIN_QA2,
                beta = LIVE_MAIN_DOMAIN_BETA,
                stage = LIVE_MAIN_DOMAIN_STAGE,
                real = LIVE_MAIN_DOMAIN_REAL,
            )
        }

    /**
     * Ends in "/", which is why getLiveEndUrl can append the id with no separator.
     */
    private val liveEndUrl: String
        get() {
            return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                ShoppingLiveSolutionViewerUrl.liveSolutionEndUrl
            } else {
                getPhaseString(
                    dev = LIVE_END_URL_DEV,
                    qa = LIVE_END_URL_QA,
                    qa2 = LIVE_END_URL_QA2,
                    beta = LIVE_END_URL_BETA,
                    stage = LIVE_END_URL_STAGE,
                    real = LIVE_END_URL_REAL,
                )
            }
        }

    /**
     * webViewDomain has no trailing slash, so "/lives/" supplies both separators; for example
     * getLiveCouponUrl(42) yields the web-view domain followed by "/lives/42/coupon".
     */
    private val liveWebViewUrl: String
        get() {
            return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                ShoppingLiveSolutionViewerUrl.liveSolutionWebViewUrl
            } else {
                webViewDomain + "/lives/"
            }
        }

    /**
     * Same shape as liveEndUrl: a solution base for external viewers, otherwise the phase's replay
     * prefix ending in "/".
     */
    private val replayEndUrl: String
        get() {
            return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                ShoppingLiveSolutionViewerUrl.replaySolutionEndUrl
            } else {
                getPhaseString(
                    dev = REPLAY_END_URL_DEV,
                    qa = REPLAY_END_URL_QA,
                    qa2 = REPLAY_END_URL_QA2,
                    beta = REPLAY_END_URL_BETA,
                    stage = REPLAY_END_URL_STAGE,
                    real = REPLAY_END_URL_REAL,
                )
            }
        }

    private val replayWebViewUrl: String
        get() {
            return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                ShoppingLiveSolutionViewerUrl.replaySolutionWebViewUrl
            } else {
                webViewDomain + "/replays/"
            }
        }

    /**
     * Also feeds getShortClipEndUrl; its trailing "/" lets the id be appended directly.
     */
    private val shortClipEndUrl: String
        get() {
            return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                ShoppingLiveSolutionViewerUrl.shortClipSolutionEndUrl
            } else {
                getPhaseString(
                    dev = SHORT_CLIP_END_URL_DEV,
                    qa = SHORT_CLIP_END_URL_QA,
                    qa2 = SHORT_CLIP_END_URL_QA2,
                    beta = SHORT_CLIP_END_URL_BETA,
                    stage = SHORT_CLIP_END_URL_STAGE,
                    real = SHORT_CLIP_END_URL_REAL,
                )
            }
        }

    /**
     * Besides the solution case, this is the base that getShortClipCommonCommentUrl trims before
     * adding the id.
     */
    private val shortClipWebViewUrl: String
        get() {
            return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                ShoppingLiveSolutionViewerUrl.shortClipSolutionWebViewUrl
            } else {
                webViewDomain + "/shortclips/"
            }
        }

    /**
     * Ends in "/", so PROMOTION appends its path segment with no extra separator.
     */
    private val webDomain: String
        get() {
            return getPhaseString(
                dev = WEB_DOMAIN_DEV,
                qa = WEB_DOMAIN_QA,
                qa2 = WEB_DOMAIN_QA2,
                beta = WEB_DOMAIN_BETA,
                stage = WEB_DOMAIN_STAGE,
                real = WEB_DOMAIN_REAL,
            )
        }

    /**
     * Has no trailing slash, unlike webDomain; every builder that uses it adds its own leading
     * "/", as in the "/agreement/" of getAgreementUrl.
     */
    private val webViewDomain: String
        get() {
            return getPhaseString(
                dev = WEB_VIEW_DOMAIN_DEV,
                qa = WEB_VIEW_DOMAIN_QA,
                qa2 = WEB_VIEW_DOMAIN_QA2,
                beta = WEB_VIEW_DOMAIN_BETA,
                stage = WEB_VIEW_DOMAIN_STAGE,
                real = WEB_VIEW_DOMAIN_REAL,
            )
        }

    /**
     * Branch order matters: a url that fails isHttpsProtocol gets HTTPS_PROTOCOL prepended without
     * needChangeProtocol being consulted; only urls that pass the first check can reach the
     * replacement branch.
     */
    fun addHttpsProtocolIfNeed(url: String): String = when {
        url.isHttpsProtocol().not() -> HTTPS_PROTOCOL + url
        // Replaces characters 0 until 7 with HTTPS_PROTOCOL, leaving the rest of the string
        // untouched.
        url.needChangeProtocol() -> url.safeReplaceRange(0, 7, HTTPS_PROTOCOL)
        else -> url
    }

    /**
     * Leaves a url as given only when the SDK runs as an external viewer and its host does not end
     * in NAVER_DOMAIN; in every other case it delegates to addHttpsProtocolIfNeed.
     */
    fun addHttpsProtocolIfNotSolution(url: String): String {
        val uri = Uri.parse(url)
        // A url that Uri cannot give a host for, such as one without a scheme, gets an empty host
        // here and so counts as not a service url.
        val host = uri.host ?: ""
        // Compares the last NAVER_DOMAIN.length characters of the host; a host shorter than that
        // yields the whole host, which can only match if the host is exactly NAVER_DOMAIN.
        val isServiceUrl = host.takeLast(NAVER_DOMAIN.length) == NAVER_DOMAIN

        return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer() && isServiceUrl.not()) {
            url
        } else {
            addHttpsProtocolIfNeed(url)
        }
    }

    /**
     * qa2 reuses the qa constant and beta reuses the stage constant, so only dev, qa, stage and
     * real have their own entries.
     */
    val aceDomain: String
        get() {
            return getPhaseString(
                dev = ACE_DOMAIN_DEV,
                qa = ACE_DOMAIN_QA,
                qa2 = ACE_DOMAIN_QA,
                beta = ACE_DOMAIN_STAGE,
                stage = ACE_DOMAIN_STAGE,
                real = ACE_DOMAIN_REAL,
            )
        }

    /**
     * Not routed through the external-viewer check, so external viewers also get the phase's
     * web-view domain, for example "/agreement/42" appended to it.
     */
    fun getAgreementUrl(liveId: Long): String {
        return webViewDomain + "/agreement/" + liveId
    }

    /**
     * The two parts are concatenated as is, so apiPath is expected to carry no leading slash; the
     * domain constants already end in "/".
     */
    val baseUrl: String
        get() {
            return apiDomain + apiPath
        }

    /**
     * Passes API_PATH for all six phases, so the result does not actually vary with `phase`.
     */
    private fun getDefaultApiPath(): String {
        return getPhaseString(
            dev = API_PATH,
            qa = API_PATH,
            qa2 = API_PATH,
            beta = API_PATH,
            stage = API_PATH,
            real = API_PATH,
        )
    }

    /**
     * Split like apiDomain: dev, qa and qa2 use the test cart and beta, stage and real use the
     * real one.
     */
    val cartUrl: String
        get() {
            return getPhaseString(
                dev = WEB_CART_DEV,
                qa = WEB_CART_DEV,
                qa2 = WEB_CART_DEV,
                beta = WEB_CART_REAL,
                stage = WEB_CART_REAL,
                real = WEB_CART_REAL
            )
        }

    /**
     * dthumbHost carries no trailing slash, so callers must add their own separator before any
     * path.
     */
    val dthumbHost: String
        get() {
            return getPhaseString(
                dev = DTHUMB_DOMAIN_DEV,
                qa = DTHUMB_DOMAIN_DEV,
                qa2 = DTHUMB_DOMAIN_DEV,
                beta = DTHUMB_DOMAIN_REAL,
                stage = DTHUMB_DOMAIN_REAL,
                real = DTHUMB_DOMAIN_REAL
            )
        }

    /**
     * qa2 shares qa's collector and beta shares stage's; groostarBaseUrl has no trailing slash.
     */
    val groostarBaseUrl: String
        get() {
            return getPhaseString(
                dev = GROOSTAR_BASE_URL_DEV,
                qa = GROOSTAR_BASE_URL_QA,
                qa2 = GROOSTAR_BASE_URL_QA,
                beta = GROOSTAR_BASE_URL_STAGE,
                stage = GROOSTAR_BASE_URL_STAGE,
                real = GROOSTAR_BASE_URL_REAL
            )
        }

    /**
     * Picks the internal routing key per phase from the six INTERNAL_ROUTING_KEY constants, each
     * phase mapped to its same-named constant.
     */
    val internalRoutingKeyValue: String
        get() {
            return getPhaseString(
                dev = INTERNAL_ROUTING_KEY_DEV,
                qa = INTERNAL_ROUTING_KEY_QA,
                qa2 = INTERNAL_ROUTING_KEY_QA2,
                beta = INTERNAL_ROUTING_KEY_BETA,
                stage = INTERNAL_ROUTING_KEY_STAGE,
                real = INTERNAL_ROUTING_KEY_REAL,
            )
        }

    /**
     * Same grouping as aceDomain, but these domains end in "/".
     */
    val lcsDomain: String
        get() {
            return getPhaseString(
                dev = LCS_DOMAIN_DEV,
                qa = LCS_DOMAIN_QA,
                qa2 = LCS_DOMAIN_QA,
                beta = LCS_DOMAIN_STAGE,
                stage = LCS_DOMAIN_STAGE,
                real = LCS_DOMAIN_REAL
            )
        }

    /**
     * Points at the "about" page without a tab parameter, unlike getLiveIntroUrl and
     * getLiveNoticeTabUrl, which pin a tab.
     */
    fun getLiveBenefitOrNoticeUrl(liveId: Long): String {
        return liveWebViewUrl + liveId + "/about"
    }

    fun getLiveCouponUrl(liveId: Long): String {
        return liveWebViewUrl + liveId + "/coupon"
    }

    /**
     * For example, id 12 in the real phase, not external, gives the "/lives/" prefix followed by
     * "12".
     */
    fun getLiveEndUrl(liveId: Long): String {
        return liveEndUrl + liveId
    }

    /**
     * Uses the given serverPhase instead of `phase` and never consults isExternalViewer, so it can
     * build a link for another phase than the one the SDK is set to.
     */
    fun getLiveEndUrlWithFlavor(liveId: Long, serverPhase: ServerPhase): String {
        return when (serverPhase) {
            ServerPhase.DEV -> LIVE_END_URL_DEV
            ServerPhase.QA -> LIVE_END_URL_QA
            ServerPhase.QA2 -> LIVE_END_URL_QA2
            ServerPhase.BETA -> LIVE_END_URL_BETA
            ServerPhase.STAGE -> LIVE_END_URL_STAGE
            ServerPhase.REAL -> LIVE_END_URL_REAL
        } + liveId
    }

    /**
     * The tab is carried as a query string appended after the id, for example
     * ".../lives/7/qna?tab=faq".
     */
    fun getLiveFaqTabUrl(liveId: Long): String {
        return liveWebViewUrl + liveId + "/qna?tab=faq"
    }

    fun getLiveIntroUrl(liveId: Long): String {
        return liveWebViewUrl + liveId + "/about?tab=intro"
    }

    /**
     * Simply exposes liveMainDomain, which keeps its trailing "/".
     */
    val liveMainUrl: String
        get() {
            return liveMainDomain
        }

    fun getLiveNoticeTabUrl(liveId: Long): String {
        return liveWebViewUrl + liveId + "/about?tab=notice"
    }

    fun getLiveReplyChatTabUrl(liveId: Long): String {
        return liveWebViewUrl + liveId + "/qna?tab=realtime"
    }

    /**
     * qa2 reuses the qa domain and beta reuses the stage domain.
     */
    val naverNotificationSettingDomain: String
        get() {
            return getPhaseString(
                dev = NAVER_NOTIFICATIN_SETTING_DOMAIN_DEV,
                qa = NAVER_NOTIFICATIN_SETTING_DOMAIN_QA,
                qa2 = NAVER_NOTIFICATIN_SETTING_DOMAIN_QA,
                beta = NAVER_NOTIFICATIN_SETTING_DOMAIN_STAGE,
                stage = NAVER_NOTIFICATIN_SETTING_DOMAIN_STAGE,
                real = NAVER_NOTIFICATIN_SETTING_DOMAIN_REAL,
            )
        }

    /**
     * Only two variants exist: dev, qa and qa2 share the dev url and beta, stage and real share
     * the real one.
     */
    val naverpayTermsAgreeUrl: String
        get() {
            return getPhaseString(
                dev = NAVERPAY_TERMS_AGREE_URL_DEV,
                qa = NAVERPAY_TERMS_AGREE_URL_DEV,
                qa2 = NAVERPAY_TERMS_AGREE_URL_DEV,
                beta = NAVERPAY_TERMS_AGREE_URL_REAL,
                stage = NAVERPAY_TERMS_AGREE_URL_REAL,
                real = NAVERPAY_TERMS_AGREE_URL_REAL,
            )
        }

    /**
     * The when has no else branch, so the compiler requires it to cover every ServerPhase value;
     * adding a phase to that enum forces this function, and each WithFlavor builder, to be
     * updated.
     */
    fun getPhaseString(dev: String, qa: String, qa2: String, beta: String, stage: String, real: String): String {
        return when (phase) {
            ServerPhase.DEV -> dev
            ServerPhase.QA -> qa
            ServerPhase.QA2 -> qa2
            ServerPhase.BETA -> beta
            ServerPhase.STAGE -> stage
            ServerPhase.REAL -> real
        }
    }

    /**
     * Builds on the app web-view prefixes for the phase and ignores the external-viewer setting;
     * for example id 5 gives that prefix followed by "5/products".
     */
    fun getProductShortClipMoreUrl(shortClipId: Long, tr: String? = null): String {
        val url = getPhaseString(
            dev = PRODUCT_SHORT_CLIP_MORE_DEV,
            qa = PRODUCT_SHORT_CLIP_MORE_QA,
            qa2 = PRODUCT_SHORT_CLIP_MORE_QA2,
            beta = PRODUCT_SHORT_CLIP_MORE_BETA,
            stage = PRODUCT_SHORT_CLIP_MORE_STAGE,
            real = PRODUCT_SHORT_CLIP_MORE_REAL,
        ) + shortClipId + "/products"

        // A null, empty or whitespace-only tr leaves the url without a "tr" parameter.
        if (tr.isNullOrBlank()) {
            return url
        }
        return url.addParameter("tr", tr)
    }

    /**
     * isLive picks the live or replay web-view base, and each base may itself come from
     * ShoppingLiveSolutionViewerUrl for external viewers.
     */
    fun getPromotionListUrl(liveId: Long, isLive: Boolean): String {
        return (if (isLive) liveWebViewUrl else replayWebViewUrl) + liveId + "/promotions"
    }

    /**
     * promotionId is appended verbatim, with no encoding, after "/promotion-winner/".
     */
    fun getPromotionWinnerUrl(liveId: Long, promotionId: String, isLive: Boolean): String {
        return (if (isLive) liveWebViewUrl else replayWebViewUrl) + liveId + "/promotion-winner/" + promotionId
    }

    /**
     * Recomputed on each read from webDomain, so it follows `phase` despite its constant-style
     * name.
     */
    val PROMOTION: String
        get() {
            return webDomain + "creatorPromotionCheck"
        }

    /**
     * Counterpart of getLiveEndUrl for replays; for external viewers the base comes from
     * ShoppingLiveSolutionViewerUrl.
     */
    fun getReplayEndUrl(liveId: Long): String {
        return replayEndUrl + liveId
    }

    /**
     * Like getLiveEndUrlWithFlavor, this uses the passed serverPhase and skips both `phase` and
     * the external-viewer check.
     */
    fun getReplayEndUrlWithFlavor(liveId: Long, serverPhase: ServerPhase): String {
        return when (serverPhase) {
            ServerPhase.DEV -> REPLAY_END_URL_DEV
            ServerPhase.QA -> REPLAY_END_URL_QA
            ServerPhase.QA2 -> REPLAY_END_URL_QA2
            ServerPhase.BETA -> REPLAY_END_URL_BETA
            ServerPhase.STAGE -> REPLAY_END_URL_STAGE
            ServerPhase.REAL -> REPLAY_END_URL_REAL
        } + liveId
    }

    /**
     * Mirrors getLiveFaqTabUrl on the replay base.
     */
    fun getReplayFaqTabUrl(liveId: Long): String {
        return replayWebViewUrl + liveId + "/qna?tab=faq"
    }

    /**
     * Unlike getLiveIntroUrl, no "tab=intro" query is added for replays.
     */
    fun getReplayIntroUrl(liveId: Long): String {
        return replayWebViewUrl + liveId + "/about"
    }

    /**
     * Mirrors getLiveReplyChatTabUrl on the replay base.
     */
    fun getReplayReplyChatTabUrl(liveId: Long): String {
        return replayWebViewUrl + liveId + "/qna?tab=realtime"
    }

    /**
     * qa2 reuses the qa key because the plain family declares no qa2 constant.
     */
    val routingKeyValue: String
        get() {
            return getPhaseString(
                dev = ROUTING_KEY_VALUE_DEV,
                qa = ROUTING_KEY_VALUE_QA,
                qa2 = ROUTING_KEY_VALUE_QA,
                beta = ROUTING_KEY_VALUE_BETA,
                stage = ROUTING_KEY_VALUE_STAGE,
                real = ROUTING_KEY_VALUE_REAL,
            )
        }

    /**
     * Each of the six phases has its own sand-box key here.
     */
    val sandBoxRoutingKeyValue: String
        get() {
            return getPhaseString(
                dev = SAND_BOX_ROUTING_KEY_VALUE_DEV,
                qa = SAND_BOX_ROUTING_KEY_VALUE_QA,
                qa2 = SAND_BOX_ROUTING_KEY_VALUE_QA2,
                beta = SAND_BOX_ROUTING_KEY_VALUE_BETA,
                stage = SAND_BOX_ROUTING_KEY_VALUE_STAGE,
                real = SAND_BOX_ROUTING_KEY_VALUE_REAL,
            )
        }

    /**
     * sCommentNo defaults to an empty string and is handed to addParameterIfHasValue, which
     * decides whether the parameter is written.
     */
    fun getShortClipCommonCommentUrl(shortClipId: Long, sCommentNo: String = ""): String {
        val sdkConfigs = ShoppingLiveViewerSdkConfigsManager

        // External viewers get a path under "/externals/" keyed by the external service id, built
        // on webViewDomain rather than on any ShoppingLiveSolutionViewerUrl base; both branches
        // then share the "/" + id + "/comments" tail.
        return ((if (sdkConfigs.isExternalViewer()) {
            webViewDomain + "/externals/" + sdkConfigs.getExternalServiceId() + "/shortclips"
        } else {
            // shortClipWebViewUrl already ends in "/", so that slash is dropped before the id is
            // appended, for example ".../shortclips/7/comments".
            shortClipWebViewUrl.removeSuffix("/")
        }) + "/" + shortClipId + "/comments").addParameterIfHasValue("sCommentNo", sCommentNo)
    }

    /**
     * Appends the id directly because shortClipEndUrl ends in "/".
     */
    fun getShortClipEndUrl(shortClipId: Long): String {
        return shortClipEndUrl + shortClipId
    }

    /**
     * Phase-explicit counterpart of getShortClipEndUrl; it never returns a solution url.
     */
    fun getShortClipEndUrlWithFlavor(shortClipId: Long, serverPhase: ServerPhase): String {
        return when (serverPhase) {
            ServerPhase.DEV -> SHORT_CLIP_END_URL_DEV
            ServerPhase.QA -> SHORT_CLIP_END_URL_QA
            ServerPhase.QA2 -> SHORT_CLIP_END_URL_QA2
            ServerPhase.BETA -> SHORT_CLIP_END_URL_BETA
            ServerPhase.STAGE -> SHORT_CLIP_END_URL_STAGE
            ServerPhase.REAL -> SHORT_CLIP_END_URL_REAL
        } + shortClipId
    }

    /**
     * True only for REAL; beta and stage, although they share several real-phase constants above,
     * return false.
     */
    fun isReal(): Boolean {
        return phase == ServerPhase.REAL
    }

    /**
     * Declared as a member extension inside the object; a null receiver returns false without
     * parsing.
     */
    fun String?.isLiveBridgeUrl(): Boolean {
        if (this == null) {
            return false
        }

        return try {
            // 입점사 전용 Lcs Url('/{cid}/livebridge' 경로)을 구분하기 위해 사용
            (Uri.parse(this).pathSegments.size == 2 && Uri.parse(this).pathSegments.last() == "livebridge")
        } catch (e: Throwable) {
            // Any Throwable raised while parsing is logged with the offending string and treated
            // as not a live bridge url, so callers never see the exception.
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > $this > message:${e.message}", e)
            false
        }
    }
}
