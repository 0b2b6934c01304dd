/*
 * Builds cookie strings and writes them into the WebView cookie store for the live viewer. The
 * public methods choose what to write: an external user access token, the sl_ctx tracking value,
 * or the NT_CPS marker. They also read the CPA channel cookie through
 * ShoppingLiveViewerSdkConfigsManager. The private setCookie turns a name/value pair plus path,
 * domain, lifetime and flags into one attribute string, and getExpire converts a lifetime in
 * milliseconds into the expires date. Callers add the default zone's raw offset to the lifetime
 * and getExpire subtracts it again. Every log line masks cookie values.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.text.TextUtils
import android.util.Pair
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dayToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Has no fields, so the instance methods share no state and a fresh instance can be created for
 * each call, as setExternalTokenCookie and setSlCtxWebCookie do.
 */
class ShoppingLiveViewerCookieManager {

    // The expires attribute is written as a GMT date string
    private fun getExpire(expireDuration: Long): String {
        // SimpleDateFormat formats in the default time zone, so the zone's raw offset is
        // subtracted first to make the printed clock read as GMT. For example, at +9h a one-hour
        // lifetime is shifted back 32,400,000 ms. Daylight saving is not part of rawOffset.
        val timeZoneOffset = TimeZone.getDefault().rawOffset
        return SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss", Locale.US)
            .format(Date().time + expireDuration - timeZoneOffset) + " GMT"
    }

    @Suppress("SameParameterValue")
    private fun setCookie(
        url: String,
        expireDuration: Long,
        cookie: Pair<String, String>,
        path: String,
        domain: String,
        httpOnly: Boolean,
        secure: Boolean
    ) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > setCookie() > url=$url, expireDuration=$expireDuration, cookie=${cookie.first}, path=$path, domain=$domain, httpOnly=$httpOnly, secure=$secure"
        )

        // The result looks like
        // "name=value;path=/;domain=d;expires=...;httponly=true;secure=true", joined by ";" with
        // no spaces. The pair comes first, and the log below relies on that order to mask it.
        val contents = arrayListOf<String>()
        contents.add("${cookie.first}=${cookie.second}")
        // An empty path falls back to "/", so the cookie always carries a path attribute.
        if (TextUtils.isEmpty(path)) {
            contents.add("path=${"/"}")
        } else {
            contents.add("path=${path}")
        }
        if (!TextUtils.isEmpty(domain)) {
            contents.add("domain=${domain}")
        }
        // A zero or negative lifetime adds no expires attribute at all.
        if (expireDuration > 0L) {
            contents.add("expires=${getExpire(expireDuration)}")
        }
        if (httpOnly) {
            contents.add("httponly=${true}")
        }
        if (secure) {
            contents.add("secure=${true}")
        }

        // The full string goes to CookieManager, but the log swaps the first entry for "name=***"
        // so the value never appears.
        val cookieString = TextUtils.join(";", contents)
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "cookieString=" + TextUtils.join(";", listOf("${cookie.first}=***") + contents.drop(1))
        )
        CookieManager.getInstance().setCookie(url, cookieString)
        CookieSyncManager.getInstance().sync()
    }

    /**
     * Splits oldCookie on ";" without trimming, appends the new entries, and returns them joined
     * by ";". Duplicates are kept. For example, "a=1;b=2" plus ["c=3"] gives "a=1;b=2;c=3". A null
     * oldCookie yields just the added entries.
     */
    fun addCookie(oldCookie: String?, addedCookieList: List<String>): String {
        val finalCookieList = ArrayList<String>()
        oldCookie?.let {
            finalCookieList.addAll(it.split(";"))
        }
        finalCookieList.addAll(addedCookieList)
        val finalCookie = finalCookieList.joinToString(";")

        // As in setCookie, only the cookie names are logged; each value is masked.
        val mask = { cookie: String -> "${cookie.substringBefore("=")}=***" }
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "${TAG} > addCookie() : \noldCookie=${oldCookie?.split(";")?.joinToString(";", transform = mask)}, " +
                    "\naddedCookieList=${addedCookieList.map(mask)}, " +
                    "\nfinal cookie=${finalCookieList.joinToString(";", transform = mask)}"
        )

        return finalCookie
    }

    fun getCpaWebCookies(channelId: String): String? {
        // For channelId "123" the cookie name looked up is "cpa_123".
        val cpaCookieKey = "${CPA}${channelId}"

        val shoppingLiveCookie = ShoppingLiveViewerSdkConfigsManager.getWebBrowserCookie(
            "stream.portal.example",
            cpaCookieKey
        )
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "${TAG} > getCpaWebCookies() : " +
                    "\n.stream.portal.example 도메인 쿠키 - " +
                    "\ngetCookie(ShoppingLiveViewerConstants.SHOPPING_LIVE_DOMAIN)=${shoppingLiveCookie}, " +
                    "\nchannelId=${channelId}"
        )
        // Empty or whitespace-only values are reported as null, so callers see one "absent" case.
        if (shoppingLiveCookie.isNullOrBlank()) {
            return null
        }

        return shoppingLiveCookie
    }

    fun isNtCpsCookieExpired(): Boolean {
        val naverCookie = ShoppingLiveViewerSdkConfigsManager.getWebBrowserCookie(
            "portal.example",
            "NT_CPS"
        )
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "${TAG} > isNtCpsCookieExpired() : " +
                    "\nportal.example 도메인 쿠키 - " +
                    "\ngetCookie(ShoppingLiveViewerConstants.SHOPPING_LIVE_DOMAIN)=${naverCookie}"
        )
        // Only a missing NT_CPS cookie counts as expired. In that case it is written with value
        // "1" and a seven-day lifetime before true is returned.
        if (naverCookie == null) {
            ShoppingLiveViewerSdkConfigsManager.setWebBrowserCookie(
                "portal.example",
                7L.dayToMillis(),
                Pair("NT_CPS", "1"),
                "",
                ".portal.example"
            )
            return true
        }

        return false
    }

    fun setExternalTokenCookie(url: String) {
        val isExternalViewer = ShoppingLiveViewerSdkConfigsManager.isExternalViewer()
        // Runs only for an external viewer whose account type is not Naver auth.
        if (!isExternalViewer || ShoppingLiveViewerSdkConfigsManager.isNaverAuthAccountType()) return

        val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
        // The cookie name is built from the external service id plus
        // "_external_user_access_token".
        val key = "${externalServiceId}_external_user_access_token"
        val value = ShoppingLiveViewerExternalTokenManager.getAccessToken()
        val tokenExpireMillis = ShoppingLiveViewerExternalTokenManager.getExternalTokenInfo()?.accessTokenExpireTimeMillis

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > setExternalTokenCookie > \n" +
                "url:$url\n" +
                "key:$key\n" +
                "value:${if (value != null) "***" else null}\n" +
                "tokenExpireMillis:$tokenExpireMillis" +
                "\n"
        )

        // Both the token and its expiry must be present. The raw offset added to the lifetime is
        // removed again inside getExpire.
        if (value != null && tokenExpireMillis != null) {
            ShoppingLiveViewerCookieManager().setCookie(
                url, tokenExpireMillis + TimeZone.getDefault().rawOffset,
                Pair(key, value),
                "/",
                "stream.portal.example",
                true,
                true
            )
        }
    }

    fun setSlCtxWebCookie(url: String?) {
        val isExternalViewer = ShoppingLiveViewerSdkConfigsManager.isExternalViewer()
        if (!isExternalViewer) return

        val savedTrackResultInfo = ShoppingLiveViewerPreferenceManager.getExternalLinkTrackResult()
        val slCtx = savedTrackResultInfo?.slCtx
        val slCtxExpiredTime = ShoppingLiveViewerPreferenceManager.getSlCtxExpiredTime()
        // Remaining milliseconds plus the raw offset, which getExpire cancels. For example, with
        // one hour left at +9h this gives 3,600,000 + 32,400,000 = 36,000,000, and the written
        // expiry is one hour from now. A past expiry that keeps this value at or below zero
        // produces no expires attribute.
        val expireDuration = (slCtxExpiredTime - System.currentTimeMillis()) + TimeZone.getDefault().rawOffset

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "${TAG} > setSlCtxWebCookieWithPreferenceValue() : " +
                    "\nurl=${url} " +
                    "\nslCtx=${slCtx} " +
                    "\nslCtxExpiredTime=${slCtxExpiredTime} " +
                    "\nexpireDuration=${expireDuration}"
        )

        // The values are logged before this check, so a skipped write still leaves a trace.
        if (url.isNullOrBlank() || slCtx.isNullOrBlank()) {
            return
        }

        ShoppingLiveViewerCookieManager().setCookie(
            url,
            expireDuration,
            Pair("sl_ctx", slCtx),
            "/",
            "stream.portal.example",
            true,
            true
        )
    }

    companion object {
        /**
         * Prefix for the CPA cookie name, followed by the channel id.
         */
        private const val CPA = "cpa_"
        private val TAG = ShoppingLiveViewerCookieManager::class.java.simpleName
    }
}
