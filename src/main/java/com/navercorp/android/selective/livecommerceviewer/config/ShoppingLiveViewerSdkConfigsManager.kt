/*
 * Holds, in one process-wide singleton, the host-supplied SDK configs and the per-viewer state the
 * player fills in: the request info, the init configuration, and the user, live info and short
 * clip results. It answers questions about login, share URLs, the cart, exposed products and
 * solution callbacks by combining these values. The host first calls init(application, configs);
 * until then every method that reads configs falls back to a default such as false, an empty
 * string or null. setViewerRequestInfo decides isExternalViewer, which most methods branch on, and
 * setShoppingLiveInitConfigurationResult decides the account type that the login checks use. reset
 * clears the server results, while finish drops the request info only when picture-in-picture is
 * not active.
 */
package com.navercorp.android.selective.livecommerceviewer.config

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Pair

import androidx.fragment.app.Fragment

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveSolutionConfigs
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotBlank
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrlMaker
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil

import java.util.Date

object ShoppingLiveViewerSdkConfigsManager {

    private val TAG: String = ShoppingLiveViewerSdkConfigsManager::class.java.simpleName
    /**
     * Host-supplied configs; null until init(application, configs) runs, so every method below
     * that reads them has a fallback for that case.
     */
    private var configs: ShoppingLiveViewerSdkConfigs? = null
    /**
     * Request info of the broadcast being opened; its isExternalViewer flag is the main switch
     * between external solution behavior and in-house behavior.
     */
    private var viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null
    /**
     * Server init configuration; it holds the account type and the external service attributes
     * used by the login and product-exposure checks.
     */
    private var initConfigurationResult: ShoppingLiveInitConfigurationResult? = null
    private var userResult: ShoppingLiveViewerUserResult? = null
    private var liveInfoResult: ShoppingLiveViewerLiveInfoResult? = null
    /**
     * Used as the service app name and LCS name for external viewers; it keeps this default until
     * setExternalServiceId replaces it, and neither reset nor finish restores it.
     */
    private var externalServiceId: String = "shoppinglive"
    private var shortClipResult: ShoppingLiveViewerShortClipResult? = null

    /**
     * Forwards to the configs only if init(application, configs) already ran; before that, this
     * call does nothing.
     */
    fun init(context: Context) {
        configs?.init(context)
    }

    fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo? {
        return viewerRequestInfo
    }

    fun getInitConfigurationResult(): ShoppingLiveInitConfigurationResult? {
        return initConfigurationResult
    }

    fun getLiveInfoResult(): ShoppingLiveViewerLiveInfoResult? {
        return liveInfoResult
    }

    fun getShortClipResult(): ShoppingLiveViewerShortClipResult? {
        return shortClipResult
    }

    fun getUserResult(): ShoppingLiveViewerUserResult? {
        return userResult
    }

    fun isActivityViewer(): Boolean {
        // With no configs yet, the viewer is treated as Activity-based, so isFragmentViewer
        // returns false in that case.
        return configs?.useActivity ?: true
    }

    fun isFragmentViewer(): Boolean {
        return !isActivityViewer()
    }

    fun getConfigs(): ShoppingLiveViewerSdkConfigs? {
        return configs
    }

    /**
     * Lets the configs read the service app info from the application before they are stored, so
     * any later reader sees configs that already went through setServiceAppInfo.
     */
    fun init(application: Application, configs: ShoppingLiveViewerSdkConfigs) {
        configs.setServiceAppInfo(application)
        ShoppingLiveViewerSdkConfigsManager.configs = configs
    }

    /**
     * Clears only the server results; configs, viewerRequestInfo and externalServiceId remain, so
     * isExternalViewer keeps its answer across a reset.
     */
    fun reset() {
        initConfigurationResult = null
        userResult = null
        liveInfoResult = null
        shortClipResult = null
    }

    fun finish() {
        // PIP 상태가 아닐 때만 viewerRequestInfo 초기화
        if (!ShoppingLiveViewerPipManager.isPipMode()) {
            viewerRequestInfo = null
        }
        // configs.finish runs in both cases, even when the request info is kept for
        // picture-in-picture.
        configs?.finish()
    }

    fun setExternalServiceId(externalServiceId: String) {
        ShoppingLiveViewerSdkConfigsManager.externalServiceId = externalServiceId
    }

    fun setViewerRequestInfo(viewerRequestInfo: ShoppingLiveViewerRequestInfo?) {
        // Setting this changes isExternalViewer for the many methods that branch on it; passing
        // null makes the manager act as an in-house viewer.
        ShoppingLiveViewerSdkConfigsManager.viewerRequestInfo = viewerRequestInfo
    }

    fun isStartPipPossible(): Boolean {
        return configs?.isStartPipPossible() ?: false
    }

    fun isUsePipPermissionDialog(): Boolean {
        return configs?.usePipPermissionDialog ?: false
    }

    fun onLiveViewerStart(activity: Activity) {
        configs?.onLiveViewerStart(activity)
    }

    fun onLiveViewerStop(activity: Activity) {
        configs?.onLiveViewerStop(activity)
    }

    fun getServiceLiveShareUrl(liveId: Long): String? {
        // Without configs or a format string there is no URL. External viewers pass the ID once,
        // as text; others pass it twice, as a Long, so a liveId of 42 fills two placeholders with
        // 42, and String.format ignores any argument the format does not use.
        val shareUrl = configs?.getExternalLiveShareUrlStringFormat() ?: return null
        return if (isExternalViewer()) {
            String.format(shareUrl, liveId.toString())
        } else {
            String.format(shareUrl, liveId, liveId)
        }
    }

    /**
     * Follows the same formatting rule as getServiceLiveShareUrl, using the replay format.
     */
    fun getServiceReplayShareUrl(liveId: Long): String? {
        val shareUrl = configs?.getExternalReplayShareUrlStringFormat() ?: return null
        return if (isExternalViewer()) {
            String.format(shareUrl, liveId.toString())
        } else {
            String.format(shareUrl, liveId, liveId)
        }
    }

    /**
     * Follows the same rule for short clips, with the short clip ID filling the placeholders.
     */
    fun getServiceShortClipShareUrl(shortClipId: Long): String? {
        val shareUrl = configs?.getExternalShortClipShareUrlStringFormat() ?: return null
        return if (isExternalViewer()) {
            String.format(shareUrl, shortClipId.toString())
        } else {
            String.format(shareUrl, shortClipId, shortClipId)
        }
    }

    /**
     * External viewers take the ID from the server user result, and others ask the configs; either
     * way, a missing value becomes an empty string, never null.
     */
    fun getUserResultId(): String {
        return if (isExternalViewer()) {
            userResult?.id ?: ""
        } else {
            configs?.getUserId() ?: ""
        }
    }

    fun getUserResultUserId(): String? {
        return userResult?.userId
    }

    fun getUserResultValidNickName(): String? {
        // Falls back to the plain nickname when no valid nickname is set; the result is null only
        // if both are null or no user result exists.
        return userResult?.validNickName ?: userResult?.nickName
    }

    fun getCurrentBroadcastUrl(): String? {
        return viewerRequestInfo?.url
    }

    fun getCartUrl(): String {
        // In-house viewers always get the SDK cart URL. External viewers get the host's cart URL
        // only when external products are exposed, and an empty string if the configs give none.
        if (!isExternalViewer()) return getCartUrlWithQueryParams()
        return if (isSolutionExternalProductExpose()) {
            configs?.getExternalCartUrl() ?: ""
        } else {
            getCartUrlWithQueryParams()
        }
    }

    private fun getCartUrlWithQueryParams(): String {
        // Without request info the result is empty; otherwise the SDK cart URL gets query
        // parameters built from the request info.
        viewerRequestInfo ?: return ""
        return viewerRequestInfo?.let {
            ShoppingLiveViewerUrlMaker.makeCartUrlWithQueryParams(ShoppingLiveViewerUrl.cartUrl, it)
        } ?: ShoppingLiveViewerUrl.cartUrl
    }

    fun isLoggedIn(): Boolean {
        // The account type from the init configuration picks the check; with no init configuration
        // the type is not Naver, so the external check runs.
        return if (isNaverAuthAccountType()) isNaverLoggedIn() else isExternalLoggedIn()
    }

    @Deprecated("12/15 배포전에 삭제 예정")
    fun isNoneLoginMode(): Boolean {
        return isExternalViewer()
    }

    fun isOffFeatureSound(): Boolean {
        // isTrue treats a null flag, or missing request info, as false.
        return viewerRequestInfo?.isOffFeatureSound.isTrue()
    }

    fun isNaverAuthAccountType(): Boolean {
        // Each account type check is false when there is no init configuration, so before that
        // result arrives none of the three types holds.
        return initConfigurationResult?.isNaverAuthAccountType ?: false
    }

    fun isExternalAuthAccountType(): Boolean {
        return (initConfigurationResult?.isExternalAuthAccountType ?: false)
    }

    fun isNoneAuthAccountType(): Boolean {
        return (initConfigurationResult?.isNoneAuthAccountType ?: false)
    }

    fun isExternalViewerNaverAuthAccountType(): Boolean {
        return isExternalViewer() && isNaverAuthAccountType()
    }

    /**
     * 외부서비스 타입이 AdNetwork인지 여부 반환
     */
    fun isExternalServiceTypeAdNetwork(): Boolean {
        // The elvis operator binds tighter than &&, so this reads as external viewer AND (the
        // flag, or false when there is no init configuration).
        return (isExternalViewer() && initConfigurationResult?.isExternalServiceTypeAdNetwork ?: false)
    }

    fun isNaverLoggedIn(): Boolean {
        // In-house viewers rely only on the Naver login check in the configs; external viewers
        // count as Naver-logged-in only under the Naver account type.
        val logged = if (isExternalViewer()) {
            // 외부뷰어인 경우 네이버계정타입일 경우에만 처리한다.
            if (isNaverAuthAccountType()) {
                // use configs logic
                configs?.isNaverLoggedIn() ?: false
            } else {
                false
            }
        } else {
            // 네이버서비스인 경우는 SDK로그인to SDK로그인검사한다.
            configs?.isNaverLoggedIn() ?: false
        }
        return logged
    }

    fun isExternalLoggedIn(): Boolean {
        // Logs the inputs of this check on every call, before any branch is taken.
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerSdkConfigsManager > isExternalLoggedIn() :" +
                "viewerRequestInfo?.externalUserEsuk=" +
                "${viewerRequestInfo?.externalUserEsuk}, " +
                "userResult?.isExternalLoggedIn()=${userResult?.isExternalLoggedIn}, " +
                "userResult=$userResult")
        // Requires all of the following: an external viewer, the external account type, a
        // non-blank externalUserEsuk in the request info, and a user result that marks external
        // login. Any missing piece gives false.
        val logged = if (isExternalViewer()) {
            // 외부뷰어인 경우 외부계정타입일 경우에만 처리한다.
            if (isExternalAuthAccountType()) {
                // external esuk check, & user result login check
                viewerRequestInfo?.externalUserEsuk.isNotNullAndNotBlank() && userResult?.isExternalLoggedIn ?: false
            } else {
                false
            }
        } else {
            // External logged in type can only exist when is is external viewer.
            false
        }
        return logged
    }

    fun hasNaverLoginCookies(): Boolean {
        // Unlike isNaverLoggedIn, this ignores the viewer kind and the account type and only asks
        // the configs.
        return configs?.isNaverLoggedIn() ?: false
    }

    fun isNaverApp(): Boolean {
        return configs?.isNaverApp() ?: false
    }

    fun isShoppingLiveApp(): Boolean {
        return configs?.isShoppingLiveApp() ?: false
    }

    fun isExternalViewer(): Boolean {
        // False when no request info is set, so before setViewerRequestInfo every external branch
        // in this object is skipped.
        return viewerRequestInfo?.isExternalViewer ?: false
    }

    fun loginExternal() {
        // Acts only when the request info has a URL and the configs are
        // ShoppingLiveSolutionConfigs. The lambda value named liveId holds the request URL, which
        // becomes the single argument of the login web view format; with no format configured, the
        // host's onLoginRequested receives the URL instead.
        viewerRequestInfo?.url?.let { liveId ->
            (configs as? ShoppingLiveSolutionConfigs)?.let { configs ->
                if (configs.loginWebViewUrl.isNullOrBlank()) {
                    // If the URL reads as null here, the return leaves loginExternal without
                    // calling the host.
                    configs.onLoginRequested(viewerRequestInfo?.url ?: return)
                } else {
                    val loginUrl = String.format(configs.loginWebViewUrl ?: "", liveId)
                    configs.startExternalWebViewLogin(loginUrl)
                }
            }
        }
    }

    /**
     * For external viewers, needToLoginNaver or the Naver account type starts Naver login, the
     * external account type starts loginExternal, and the none type does nothing. In-house viewers
     * always go to Naver login.
     */
    fun login(fragment: Fragment, requestCode: Int, needToLoginNaver: Boolean = false) {
        if (isExternalViewer()) {
            if (needToLoginNaver || isNaverAuthAccountType()) {
                configs?.loginNaver(fragment, requestCode)
            } else if (isExternalAuthAccountType()) {
                loginExternal()
            }
        } else {
            configs?.loginNaver(fragment, requestCode)
        }
    }

    fun getLoginDialogText(): String {
        // Any case other than the Naver type, including the none type or a missing init
        // configuration, gets the external message filled with the external service name; a null
        // name is formatted as the text null.
        return if (isNaverAuthAccountType()) {
            ResourceUtils.getString(R.string.login_dialog_naver_message)
        } else {
            String.format(
                ResourceUtils.getString(R.string.login_dialog_external_service_message_format),
                initConfigurationResult?.serviceAttribute?.externalServiceName
            )
        }
    }

    fun getNaverLoginCookie(): String {
        return configs?.getNaverLoginCookie() ?: ""
    }

    fun getViewerServiceId(): String {
        return configs?.viewerServiceId ?: ""
    }

    fun getUniqueDeviceId(): String? {
        return configs?.getUniqueDeviceId()
    }

    fun getDeviceToken(): String? {
        return configs?.getDeviceToken()
    }

    fun needToShowDeviceNaverNotificationSettingDialog(context: Context): Boolean {
        return configs?.needToShowDeviceNaverNotificationSettingDialog(context) ?: false
    }

    fun moveDeviceNaverNotificationSetting(context: Context) {
        configs?.moveDeviceNaverNotificationSetting(context)
    }

    fun refreshPushChannelSettingIfNeeded(context: Context) {
        configs?.refreshPushChannelSettingIfNeeded(context)
    }

    fun getServiceAppName(): String? {
        // External viewers report externalServiceId instead of the configs' app name;
        // getServiceAppLcsName below follows the same rule.
        return if (isExternalViewer()) getExternalServiceId() else configs?.serviceAppName
    }

    fun getServiceAppVersionName(): String? {
        return configs?.serviceAppVersionName
    }

    fun getAceAppName(): String {
        // Default name used when the configs are absent or give no name.
        return configs?.serviceAppAceName ?: "liveviewer.android"
    }

    fun getServiceAppLcsName(): String? {
        return if (isExternalViewer()) getExternalServiceId() else configs?.serviceAppLcsName
    }

    fun getExternalServiceId(): String {
        return externalServiceId
    }

    fun getExternalServiceType(): String? {
        return initConfigurationResult?.serviceAttribute?.externalServiceType
    }

    fun getExternalServiceName(): String? {
        return initConfigurationResult?.serviceAttribute?.externalServiceName
    }

    fun isModalWebViewDefaultHeaderType(): Boolean {
        return configs?.isModalWebViewDefaultHeaderType ?: false
    }

    /**
     * 라이브송출 일시정지 여부를 반환한다. configs가 없는 경우 null
     */
    fun isLiveViewerOnPause(): Boolean? {
        return configs?.isLiveViewerOnPause()
    }

    fun isSolutionExternalProductExpose(): Boolean {
        // Short clip requests use the flag from the short clip result; every other request uses
        // the live info check.
        return if (viewerRequestInfo?.isShortClip().isTrue()) {
            isShortClipExternalProductExpose()
        } else {
            isExternalProductExpose()
        }
    }

    fun isSolutionExternalProductOnlyExpose(): Boolean {
        // True only for an external viewer whose request info has a type and whose live info marks
        // external products as the only ones exposed.
        return viewerRequestInfo?.type?.let {
            liveInfoResult?.let { info ->
                isExternalViewer() && info.isExternalProductOnlyExpose
            } ?: false
        } ?: false
    }

    private fun isExternalProductExpose(): Boolean {
        // Requires an external viewer, a request type and live info; if any is missing, the result
        // is false.
        if (!isExternalViewer()) return false
        return viewerRequestInfo?.type?.let { type ->
            liveInfoResult?.let { info ->
                // AdNetwork 서비스에서 상품 목록이 있으면 외부상품 미노출
                if ((initConfigurationResult?.isExternalServiceTypeAdNetwork.isTrue()) &&
                    (info.shoppingProducts?.isNotEmpty() == true) ) {
                    // This return leaves isExternalProductExpose itself, not just the let lambda,
                    // because let is inline.
                    return false
                }

                // The live info decides exposure for this request type.
                isExternalViewer() && info.isExternalProductExpose(type)
            } ?: false
        } ?: false
    }

    fun getWebViewUserAgent(): String? {
        return configs?.webViewUserAgent
    }

    fun setWebBrowserCookie(url: String, expireDuration: Long, cookie: Pair<String, String>, path: String, domain: String) {
        configs?.setWebBrowserCookie(url, expireDuration, cookie, path, domain)
    }

    fun getWebBrowserCookie(domain: String, name: String): String? {
        return configs?.getWebBrowserCookie(domain, name)
    }

    /**
     * Forwarded to the configs for every viewer kind, unlike the solution callbacks below.
     */
    fun onPageSelected(liveId: Long) {
        configs?.onPageSelected(liveId)
    }

    fun onLiveSolutionViewerStarted(liveId: Long) {
        // Solution callbacks fire only for external viewers whose configs are
        // ShoppingLiveSolutionConfigs; in every other case they are skipped without notice.
        if (!isExternalViewer()) return
        val config = configs as? ShoppingLiveSolutionConfigs
        config?.onViewerStarted(liveId)
    }

    fun onLiveSolutionViewerFinished(liveStatus: ShoppingLiveStatus?) {
        if (!isExternalViewer()) return
        val config = configs as? ShoppingLiveSolutionConfigs
        // If no request info is set, live ID 0 is reported.
        config?.onViewerFinished(
            viewerRequestInfo?.liveId ?: 0L,
            liveStatus
        )
    }

    /**
     * 특정 조건에 맞추어 솔루션 시청시간 콜백을 호출한다.
     * @param watchingTimeMillisecond 시청시간 ms
     */
    fun onLiveSolutionViewerWatchingTimeMillisecondsReceived(watchingTimeMillisecond: Long) {
        // Skips the whole callback for in-house viewers, so the interval check and logging below
        // apply only to external viewers.
        if (!isExternalViewer()) return

        // The callback fires only on exact multiples of the interval: with an interval of 60000, a
        // time of 120000 passes and 90000 does not. An interval of 0 makes the Long remainder
        // throw ArithmeticException, which the catch below logs.
        try {
            (configs as? ShoppingLiveSolutionConfigs)?.let { slc ->
                if (watchingTimeMillisecond % slc.watchingTimeCallbackIntervalMilliseconds == 0L) {
                    ShoppingLiveViewerLogger.iWithNelo(
                        TAG,
                        "$TAG > onLiveSolutionViewerWatchingTimeMillisecondsReceived : watchingTime -- " +
                        "watchingTimeCallbackIntervalMilliseconds=${slc.watchingTimeCallbackIntervalMilliseconds}, \n" +
                        "watchingTimeMillisecond=$watchingTimeMillisecond, \n" +
                        "currentTime=${ShoppingLiveViewerDateUtil.getyyyyMMddTHHmmss(Date())}, \n" +
                        "userResult=${userResult.toJsonObject()}, \n" +
                        "url=${viewerRequestInfo?.url}")
                    slc.onWatchingTimeMillisecondsReceived(watchingTimeMillisecond)
                }
            }
        } catch (e: Throwable) {
            // Any failure, including one thrown by the host callback, is logged and not rethrown.
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "checkSatisfyingWatchingRewardIfSolution() ==> ",
                e
            )
        }
    }

    fun onLiveSolutionBroadcastChanged(previousBroadcastId: Long, currentBroadcastId: Long) {
        // Uses the same external-viewer and ShoppingLiveSolutionConfigs guard as the other
        // solution callbacks.
        if (!isExternalViewer()) return
        (configs as? ShoppingLiveSolutionConfigs)?.onBroadcastChanged(previousBroadcastId, currentBroadcastId)
    }

    private fun isShortClipExternalProductExpose(): Boolean {
        return if (isExternalViewer()) {
            // The return exits the function with the clip's flag; without a short clip result the
            // answer is false.
            shortClipResult?.let {
                return it.isShortClipExternalProductExpose
            } ?: false
        } else false
    }

    fun setLiveInfo(liveInfoResult: ShoppingLiveViewerLiveInfoResult?) {
        ShoppingLiveViewerSdkConfigsManager.liveInfoResult = liveInfoResult
    }

    fun setShortClipResult(shortClipResult: ShoppingLiveViewerShortClipResult?) {
        ShoppingLiveViewerSdkConfigsManager.shortClipResult = shortClipResult
    }

    fun setShoppingLiveInitConfigurationResult(
        liveId: Long,
        initConfigurationResult: ShoppingLiveInitConfigurationResult
    ) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > setShoppingLiveInitConfigurationResult() > liveId=$liveId > initConfigurationResult=$initConfigurationResult")
        ShoppingLiveViewerSdkConfigsManager.initConfigurationResult = initConfigurationResult
        // Also passes the custom config to the UI configs manager, so UI settings follow each new
        // init configuration.
        ShoppingLiveViewerSdkUiConfigsManager.getUiConfigs().setCustomConfigResult(initConfigurationResult.customConfig)
    }

    fun setUserResult(
        liveId: Long,
        userResult: ShoppingLiveViewerUserResult?
    ) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > setUserResult() > liveId=$liveId > userResult=$userResult")
        // Stored as given; a null clears the user, which makes getUserResultId empty and
        // isExternalLoggedIn false for external viewers.
        ShoppingLiveViewerSdkConfigsManager.userResult = userResult
    }

    fun toViewerInfoString(): String {
        // Builds a multi-line diagnostic string. For external viewers it adds a Naver login cookie
        // entry, shown as *** when present and empty otherwise, so the cookie value itself never
        // appears.
        return "" +
                "(1) 방송URL=${viewerRequestInfo?.url ?: "null"}, \n" +
                "(2) viewerRequestInfo?.viewerInfoString=${viewerRequestInfo?.viewerInfoString ?: "null"}, \n" +
                "(3) isExternalViewer()=${isExternalViewer()}, \n" +
                "(4) externalServiceId=$externalServiceId, \n" +
                "(5) externalUserEsuk=${viewerRequestInfo?.externalUserEsuk}, \n" +
                "(6) tokenResult=${ShoppingLiveViewerExternalTokenManager.getExternalToken()}, \n" +
                "(7) configs?.toSdkConfigInfoString()=${configs?.toSdkConfigInfoString()}, \n" +
                "(8) initConfig>customConfig=${initConfigurationResult?.customConfig?.serviceConfig?.toJsonObject()}, \n" +
                "(9) initConfig>serviceAttribute=${initConfigurationResult?.serviceAttribute ?: "null"}, \n" +
                "(10) userResult=${userResult}" +
                if (isExternalViewer()) ", \n(11) naverLoginCookie= ${getNaverLoginCookie().let { if (it.isEmpty()) it else "***" }}" else ""
    }

    fun useServiceAppWebViewForLogin(): Boolean {
        // Both of these flags exist only on ShoppingLiveSolutionConfigs; any other configs type
        // answers false.
        return (configs as? ShoppingLiveSolutionConfigs)?.useServiceAppWebViewForLogin ?: false
    }

    fun useServiceAppWebViewForProductDetail(): Boolean {
        return (configs as? ShoppingLiveSolutionConfigs)?.useServiceAppWebViewForProductDetail ?: false
    }

    fun executeInAppScheme(context: Context, url: String): Boolean {
        ShoppingLiveViewerLogger.wWithNelo(TAG, "${TAG} > executeScheme(): url = $url")
        // Logs the URL first, then returns false when there are no configs; otherwise the configs
        // decide the result.
        return configs?.executeInAppScheme(context, url) ?: false
    }
}
