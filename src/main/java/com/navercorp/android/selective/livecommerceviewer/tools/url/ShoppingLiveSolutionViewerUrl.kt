/*
 * Builds the per-phase base URLs for the live, replay and short-clip pages of the shopping-live
 * solution, and provides helpers that recognise login and logout URLs by substring. Each of the
 * six URL getters reads the external service id from ShoppingLiveViewerSdkConfigsManager and puts
 * it into the %s slot of six phase-specific format strings. It then hands all six results to
 * ShoppingLiveViewerUrl.getPhaseString, which picks the one to return. Nothing is cached, so every
 * read fetches the id again and formats again. The object holds only constants and getters, with
 * no mutable state.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.url

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/**
 * 쇼핑라이브 solution 환경에 대한 주소들을 관리
 * 보통 앱내에서 쇼핑라이브 WebView 연결시 해당 주소들을 사용한다.
 */
object ShoppingLiveSolutionViewerUrl {
    /**
     * The short-clip End formats use hosts without the app label (dev., qa2., qa., beta., stage.,
     * and the bare host for real). The WEB_VIEW formats below use the -app hosts instead. Both
     * families end in /shortclips/ and have exactly one %s, for the external service id.
     */
    private const val SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_DEV =
        "https://dev.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_QA2 =
        "https://qa2.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_QA =
        "https://qa.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_BETA =
        "https://beta.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_STAGE =
        "https://stage.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_REAL =
        "https://liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_DEV =
        "https://dev-app.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA2 =
        "https://qa2-app.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA =
        "https://qa-app.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_BETA =
        "https://beta-app.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_STAGE =
        "https://stage-app.liveshop.example/externals/%s/shortclips/"
    private const val SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_REAL =
        "https://app.liveshop.example/externals/%s/shortclips/"

    /**
     * Both login constants are matched as substrings with no scheme, so the http and https forms
     * both match. A URL that only carries this text somewhere in its query also matches.
     */
    private const val NAVER_LOGIN_SIGNING_FINALIZE_URL = "login.liveshop.example/signin/v3/finalize"
    private const val NAVER_LOGIN_OUT_URL = "login.liveshop.example/nidlogin.logout"
    /**
     * This constant is public and returned as is; it does not depend on the phase. The address
     * after url= is already percent-encoded, so it can sit inside the query string.
     */
    const val NAVER_SIMPLE_LOGIN_PAGE = "https://login.liveshop.example/nidlogin.login?svctype=262144&mode=form&url=https%3A%2F%2Fm.liveshop.example"

    /**
     * The value is the same for every phase. It has no scheme, host or leading slash, and it ends
     * with a slash.
     */
    private const val SOLUTION_API_PATH = "shoppinglive_app_sdk/live_commerce/"

    @JvmStatic
    fun containsNaverLoginSigninUrl(url: String): Boolean {
        // This is a plain, case-sensitive contains, so it is true when the text appears anywhere,
        // for example in .../signin/v3/finalize?x=1. An empty url returns false.
        return url.contains(NAVER_LOGIN_SIGNING_FINALIZE_URL)
    }

    fun containsNaverLogoutUrl(url: String): Boolean {
        // Uses the same substring rule as the sign-in check, applied to the logout path.
        return url.contains(NAVER_LOGIN_OUT_URL)
    }

    /**
     * The live formats mirror the short-clip ones, with /lives/ as the last segment. The End and
     * WebView families differ only in the host.
     */
    private const val LIVE_SOLUTION_END_URL_STRING_FORMAT_DEV =
        "https://dev.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_END_URL_STRING_FORMAT_QA2 =
        "https://qa2.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_END_URL_STRING_FORMAT_QA =
        "https://qa.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_END_URL_STRING_FORMAT_BETA =
        "https://beta.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_END_URL_STRING_FORMAT_STAGE =
        "https://stage.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_END_URL_STRING_FORMAT_REAL =
        "https://liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_DEV =
        "https://dev-app.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA2 =
        "https://qa2-app.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA =
        "https://qa-app.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_BETA =
        "https://beta-app.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_STAGE =
        "https://stage-app.liveshop.example/externals/%s/lives/"
    private const val LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_REAL =
        "https://app.liveshop.example/externals/%s/lives/"

    /**
     * The replay formats follow the same two host patterns, ending in /replays/.
     */
    private const val REPLAY_SOLUTION_END_URL_STRING_FORMAT_DEV =
        "https://dev.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_END_URL_STRING_FORMAT_QA2 =
        "https://qa2.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_END_URL_STRING_FORMAT_QA =
        "https://qa.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_END_URL_STRING_FORMAT_BETA =
        "https://beta.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_END_URL_STRING_FORMAT_STAGE =
        "https://stage.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_END_URL_STRING_FORMAT_REAL =
        "https://liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_DEV =
        "https://dev-app.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA2 =
        "https://qa2-app.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA =
        "https://qa-app.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_BETA =
        "https://beta-app.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_STAGE =
        "https://stage-app.liveshop.example/externals/%s/replays/"
    private const val REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_REAL =
        "https://app.liveshop.example/externals/%s/replays/"

    val liveSolutionEndUrl: String
        get() {
            // The id is read fresh on every access, so a change to the configured id shows up on
            // the next read. If the id comes back null, %s writes the text null into the URL.
            val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
            return ShoppingLiveViewerUrl.getPhaseString(
                String.format(LIVE_SOLUTION_END_URL_STRING_FORMAT_DEV, externalServiceId),
                String.format(LIVE_SOLUTION_END_URL_STRING_FORMAT_QA, externalServiceId),
                String.format(LIVE_SOLUTION_END_URL_STRING_FORMAT_QA2, externalServiceId),
                String.format(LIVE_SOLUTION_END_URL_STRING_FORMAT_BETA, externalServiceId),
                String.format(LIVE_SOLUTION_END_URL_STRING_FORMAT_STAGE, externalServiceId),
                String.format(LIVE_SOLUTION_END_URL_STRING_FORMAT_REAL, externalServiceId),
            )
        }

    val liveSolutionWebViewUrl: String
        get() {
            val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
            return ShoppingLiveViewerUrl.getPhaseString(
                String.format(LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_DEV, externalServiceId),
                String.format(LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA, externalServiceId),
                String.format(LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA2, externalServiceId),
                String.format(LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_BETA, externalServiceId),
                String.format(LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_STAGE, externalServiceId),
                String.format(LIVE_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_REAL, externalServiceId),
            )
        }

    val replaySolutionEndUrl: String
        get() {
            val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
            return ShoppingLiveViewerUrl.getPhaseString(
                String.format(REPLAY_SOLUTION_END_URL_STRING_FORMAT_DEV, externalServiceId),
                String.format(REPLAY_SOLUTION_END_URL_STRING_FORMAT_QA, externalServiceId),
                String.format(REPLAY_SOLUTION_END_URL_STRING_FORMAT_QA2, externalServiceId),
                String.format(REPLAY_SOLUTION_END_URL_STRING_FORMAT_BETA, externalServiceId),
                String.format(REPLAY_SOLUTION_END_URL_STRING_FORMAT_STAGE, externalServiceId),
                String.format(REPLAY_SOLUTION_END_URL_STRING_FORMAT_REAL, externalServiceId),
            )
        }

    val replaySolutionWebViewUrl: String
        get() {
            val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
            return ShoppingLiveViewerUrl.getPhaseString(
                String.format(REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_DEV, externalServiceId),
                String.format(REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA, externalServiceId),
                String.format(REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA2, externalServiceId),
                String.format(REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_BETA, externalServiceId),
                String.format(REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_STAGE, externalServiceId),
                String.format(REPLAY_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_REAL, externalServiceId),
            )
        }

    val shortClipSolutionEndUrl: String
        get() {
            val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
            return ShoppingLiveViewerUrl.getPhaseString(
                String.format(SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_DEV, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_QA, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_QA2, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_BETA, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_STAGE, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_END_URL_STRING_FORMAT_REAL, externalServiceId),
            )
        }

    val shortClipSolutionWebViewUrl: String
        get() {
            val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
            return ShoppingLiveViewerUrl.getPhaseString(
                String.format(SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_DEV, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_QA2, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_BETA, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_STAGE, externalServiceId),
                String.format(SHORT_CLIP_SOLUTION_WEB_VIEW_URL_STRING_FORMAT_REAL, externalServiceId),
            )
        }

    val solutionApiPath: String
        get() {
            // All six arguments are the same constant and no id is substituted. The result is
            // therefore SOLUTION_API_PATH whichever phase getPhaseString selects, and this getter
            // does not read the configs manager.
            return ShoppingLiveViewerUrl.getPhaseString(
                SOLUTION_API_PATH, SOLUTION_API_PATH,
                SOLUTION_API_PATH, SOLUTION_API_PATH,
                SOLUTION_API_PATH, SOLUTION_API_PATH
            )
        }

}
