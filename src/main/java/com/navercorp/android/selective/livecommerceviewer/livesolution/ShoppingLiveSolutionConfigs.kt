/*
 * Supplies a base configuration for running the live viewer as an embedded solution. It fixes
 * several SDK settings, works out login state from the WebView cookie store, opens login pages,
 * and relays viewer lifecycle, login and watching-time events to optional listeners. Login checks
 * go through getLoginCookieSafely, which picks one of two cookie lookups, and getNaverLoginCookie,
 * which filters that cookie string down to session entries. Login pages open either through a
 * service-app web view callback or as an expanded modal web view posted on the EventBus. The
 * forwarding methods log every call, and do nothing more when their listener is null.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.BuildConfig
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigs
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.extension.encodingSpecificParamValueIfHas
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotBlank
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ToastUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import java.util.Date

abstract class ShoppingLiveSolutionConfigs : ShoppingLiveViewerSdkConfigs() {
    private val TAG = ShoppingLiveSolutionConfigs::class.java.simpleName

    override val viewerServiceId: String = ""

    override val tr: String = ""

    override val serviceAppLcsName: String = "shoppinglivesolutionaos"

    override val useActivity: Boolean = true

    override val isModalWebViewDefaultHeaderType: Boolean = true

    open val loginWebViewUrl: String? = null

    /**
     * 60 * 1000 gives 60000 ms, one minute. Subclasses can override it. Within this class it
     * appears only in the watching-time log line.
     */
    open val watchingTimeCallbackIntervalMilliseconds: Long = 60 * 1000

    open val useServiceAppWebViewForLogin: Boolean = false

    open val useServiceAppWebViewForProductDetail: Boolean = false

    /**
     * Both listeners are nullable and mutable, and the on... methods call them through ?., so
     * events are silently dropped while a listener is unset.
     */
    open var shoppingLiveStatusListener: ShoppingLiveStatusListener? = null

    open var shoppingLiveEventListener: ShoppingLiveEventListener? = null

    override fun loginNaver(fragment: Fragment, requestCode: Int) {
       // Posts a ShowModalWebView event instead of using the fragment. Whatever consumes that
       // event shows the fixed login page in the expanded modal type with the default header.
       EventBus.send(
            Events.ShowModalWebView(
                    ShoppingLiveViewerModalWebViewRequestInfo(
                            type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                            headerType = ShoppingLiveViewerModalWebViewHeaderType.getDefaultHeaderType(),
                            url = "https://nid.naver.com/nidlogin.login?svctype=262144&mode=form&url=https%3A%2F%2Fm.naver.com"
                    )
            )
        )
    }

    override fun isNaverLoggedIn(): Boolean {
        // This cookie read only feeds the log. The result comes from getNaverLoginCookie, which
        // reads the store again, so true means at least one entry starting with NID_ or nid_ was
        // found.
        val cookieInfo = getLoginCookieSafely()
        ShoppingLiveViewerLogger.iWithNelo(TAG, "isNaverLoggedIn() > 웹뷰 쿠키 값: cookieInfo.first=${cookieInfo.first}, \ncookieInfo.second.length=${cookieInfo.second?.length}")
        return getNaverLoginCookie().isNotNullAndNotBlank()
    }

    override fun getNaverLoginCookie(): String {
        val cookieInfo = getLoginCookieSafely()
        ShoppingLiveViewerLogger.iWithNelo(TAG, "loadUrl() > 웹뷰 쿠키 값: \ncookieInfo.first=${cookieInfo.first} \ncookieInfo.second.length=${cookieInfo.second?.length} ")

        // A null cookie string from the chosen lookup yields an empty string, which
        // isNaverLoggedIn treats as logged out.
        if (cookieInfo.second == null) {
            return ""
        }
        val cookieList = cookieInfo.second!!.split(";")
        val naverLoginCookieBuilder = StringBuilder()
        cookieList.forEach { cookie ->
            val trimmedCookie = cookie.trim()
            // The prefix match is case-sensitive, and only these two spellings count. For example,
            // "a=1; NID_SES=x; nid_aut=y" becomes "NID_SES=x;nid_aut=y;": each kept entry is
            // trimmed and followed by a semicolon, including the last one.
            if (trimmedCookie.startsWith("NID_") || trimmedCookie.startsWith("nid_")) {
                naverLoginCookieBuilder.append(trimmedCookie).append(";")
            }
        }
        val naverLoginCookie = naverLoginCookieBuilder.toString()
        ShoppingLiveViewerLogger.iWithNelo(TAG, "loadUrl() > 웹뷰 쿠키 값: \nurl=${cookieInfo.first}, \n네이버 로그인 쿠키값, naverLoginCookie.length=${naverLoginCookie.length}")
        return naverLoginCookie

    }

    override fun getWebBrowserCookie(domain: String, name: String): String? {
        return ""
    }

    fun startExternalWebViewLogin(loginWebViewUrl: String) {
        // The toast appears only in the dev, qa and stage flavors. Other builds go straight to
        // opening the page.
        if (BuildConfig.FLAVOR == "dev" || BuildConfig.FLAVOR == "qa" || BuildConfig.FLAVOR == "stage") {
            ToastUtils.showLengthShort("제휴사 로그인 화면으로 이동합니다 - 웹모달")
        }
        // The parameter shadows the loginWebViewUrl property. Only the value of the returnUrl
        // query parameter is encoded, if the URL has one, and the whole resulting URL is what gets
        // opened.
        val returnUrl = loginWebViewUrl.encodingSpecificParamValueIfHas("returnUrl")
        // This branch reads the SDK configs manager's setting, not this instance's
        // useServiceAppWebViewForLogin property directly.
        if (ShoppingLiveViewerSdkConfigsManager.useServiceAppWebViewForLogin()) {
            ShoppingLiveViewerSdkUiConfigsManager.onServiceAppWebViewOpenRequested(returnUrl)
        } else {
            EventBus.send(
                    Events.ShowModalWebView(
                            ShoppingLiveViewerModalWebViewRequestInfo(
                                    type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                                    headerType = ShoppingLiveViewerModalWebViewHeaderType.getDefaultHeaderType(),
                                    url = returnUrl
                            )
                    )
            )
        }
    }

    // Uses the https cookie only when it carries a login session cookie, otherwise the bare domain's cookie.
    private fun getLoginCookieSafely(): Pair<String?, String?> {
        val naverDotCom = CookieManager.getInstance().getCookie("https://naver.com")
        val checkCookieNames = listOf("NID_JKL", "NID_SES")
        // A null result from the https lookup counts as no session and falls back to the
        // bare-domain lookup. Otherwise the check is plain substring containment over the whole
        // cookie string.
        val containsCookie = if (naverDotCom == null) {
            false
        } else {
            checkCookieNames.any { name -> naverDotCom.contains(name) }
        }
        return if (!containsCookie) {
            "naver.com" to CookieManager.getInstance().getCookie("naver.com")
        } else {
            "https://naver.com" to naverDotCom
        }
    }

    fun onViewerStarted(liveId: Long) {
        // The timestamp is used only in the log line, and the same holds in the other forwarding
        // methods.
        val currentTimeMillis = System.currentTimeMillis();
        shoppingLiveStatusListener?.onViewerStarted(liveId)
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveSolutionConfigs > onViewerStarted : liveId=" + liveId + ", currentTimeMillis=" + currentTimeMillis);
    }

    fun onViewerFinished(liveId: Long, status : ShoppingLiveStatus?) {
        val currentTimeMillis = System.currentTimeMillis()
        // The status may be null. ShoppingLiveSolutionLiveStatus converts it to the string form
        // the listener receives, and the log line calls that conversion a second time.
        shoppingLiveStatusListener?.onViewerFinished(liveId, ShoppingLiveSolutionLiveStatus.getStatusStringByLiveStatus(status))
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveSolutionConfigs > onViewerFinished : liveId=" + liveId + ", ShoppingLiveStatus=" + status + ", SolutionLiveStatusString=" + ShoppingLiveSolutionLiveStatus.getStatusStringByLiveStatus(status) + ", currentTimeMillis=" + currentTimeMillis);
    }

    fun onBroadcastChanged(previousBroadcastId: Long, currentBroadcastId: Long) {
        val currentTimeMillis = System.currentTimeMillis()
        shoppingLiveStatusListener?.onBroadcastChanged(previousBroadcastId, currentBroadcastId)
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveSolutionConfigs > onBroadcastChanged : previousBroadcastId=" + previousBroadcastId + ", currentBroadcastId=" + currentBroadcastId + ", currentTimeMillis=" + currentTimeMillis);

    }

    fun onLoginRequested(broadcastUrl : String) {
        if (BuildConfig.FLAVOR == "dev" || BuildConfig.FLAVOR == "qa" || BuildConfig.FLAVOR == "stage") {
            ToastUtils.showLengthShort("제휴사 로그인 화면으로 이동합니다. - 콜백 전달")
        }
        // Logs the auth account type and the viewer info, read null-safely, before handing the
        // broadcast URL to the listener.
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerSdkConfigsManager > startLogin() : isExternalAuthAccountType()=" + ShoppingLiveViewerSdkConfigsManager.isExternalAuthAccountType() + ", broadcastUrl=" + broadcastUrl + ", viewerInfo=" + ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo()?.viewerInfoString)
        shoppingLiveEventListener?.onLoginRequested(broadcastUrl)
    }

    fun onWatchingTimeMillisecondsReceived(watchingTimeMillisecond: Long) {
        ShoppingLiveViewerLogger.iWithNelo(TAG,
            TAG + " > checkSatisfyingWatchingRewardIfSolution() : watchingTime -- watchingTimeCallbackIntervalMilliseconds="
                + watchingTimeCallbackIntervalMilliseconds
                + ", watchingTimeMillisecond=" + watchingTimeMillisecond
                + ", currentTime=" + ShoppingLiveViewerDateUtil.getyyyyMMddTHHmmss(
                Date()
            )
        )

        // The value is passed on unchanged. Nothing here compares it with
        // watchingTimeCallbackIntervalMilliseconds.
        shoppingLiveEventListener?.onWatchingTimeMillisecondsReceived(watchingTimeMillisecond);
    }
}
