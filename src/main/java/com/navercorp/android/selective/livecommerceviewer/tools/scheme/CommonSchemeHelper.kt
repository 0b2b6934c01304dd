/*
 * Decides how a URL raised inside the viewer is dispatched. checkInAppScheme offers it to
 * ShoppingLiveViewerSchemeManager first, then to the SDK config manager, and only then classifies
 * it by CommonSchemeType. An intent: URL becomes a parsed Intent that is launched, or is sent to a
 * market URL when its package cannot be launched. Other URLs are opened with ACTION_VIEW only when
 * they are not https or are Play Store links. Launch failures are logged and returned as false.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.scheme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isHttpsProtocol
import com.navercorp.android.selective.livecommerceviewer.tools.extension.showOneButtonDialog
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * Common Scheme 관해서 처리한다.
 */
internal object CommonSchemeHelper {

    private val TAG = CommonSchemeHelper::class.java.simpleName

    /**
     * scheme 를 실행한다.
     *
     * @param context [Context]
     * @param url 실행한 URL
     */
    fun checkInAppScheme(context: Context, url: String): Boolean {
        if (url.isBlank()) return false

        // The order matters: the viewer's own scheme wins over SDK-configured handlers, and both
        // win over the generic classification below.
        if (ShoppingLiveViewerSchemeManager.executeInAppScheme(context, url)) {
            return true
        }
        if (ShoppingLiveViewerSdkConfigsManager.executeInAppScheme(context, url)) {
            return true
        }

        // Starts as true, so NAVERAPP and CLOSE (no action here) and UNSUPPORTED (dialog only) all
        // count as handled.
        var result = true
        // Types not listed fall to executeInAppScheme, whose false result for an ordinary https
        // page leaves that page unhandled here.
        when (CommonSchemeType.findByUrl(url)) {
            CommonSchemeType.INTENT,
            -> result = executeIntentScheme(context, url)
            CommonSchemeType.NAVERAPP,
            CommonSchemeType.CLOSE,
            -> {

            }
            CommonSchemeType.UNSUPPORTED,
            -> showUnSupportedSchemeDialog(context)
            else
            -> result = executeInAppScheme(context, url)
        }
        return result
    }

    /**
     * In App Scheme를 실행한다.
     *
     * @param context [context]
     * @param url 현재 WebView에서 입력된 url
     * @return 처리 여부
     */
    private fun executeInAppScheme(context: Context, url: String): Boolean {
        if (url.startsWith("https://play.google.com/store/apps/details", false) || !url.isHttpsProtocol()) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > executeInAppScheme() > url : $url")
            return try {
                ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
                true
            } catch (e: Exception) {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > executeInAppScheme() > exception url:$url", e)
                false
            }
        }
        return false
    }

    /**
     * Intent Scheme를 실행한다. 만약 앱이 설치되어 있지 않다면 market list로 이동한다.
     *
     * @param context [context]
     * @param url Native App을 실행시킬 Scheme 주소
     * @return 처리 여부
     */
    private fun executeIntentScheme(context: Context, url: String): Boolean {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > executeIntentScheme() > url : $url")
        val intent = try {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > executeIntentScheme() > exception url:$url", e)
            return false
        }
        // The BROWSABLE category and the cleared component and selector limit the launch to
        // activities that accept browsable links, instead of any explicit target the URL named.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        val packageName: String? = intent.`package`

        // The package counts as installed only if it has a launch intent; otherwise the market
        // fallback runs.
        return if (context.packageManager?.getLaunchIntentForPackage(packageName.orEmpty()) != null) {
            try {
                ContextCompat.startActivity(context, intent, null)
                true
            } catch (e: Exception) {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > executeIntentScheme() > exception url:$url", e)
                false
            }
        } else {
            executeInAppScheme(context, "market://details?id=${packageName}")
        }
    }

    /**
     * 인식할 수 없는 Scheme을 보여주는 Dialog를 실행한다.
     *
     * @param context [context]
     */
    fun showUnSupportedSchemeDialog(context: Context) {
        if (context is Activity) {
            context.showOneButtonDialog(R.string.unsupported_scheme_dialog_message)
        }
    }

    /**
     * 유효한 Scheme 여부를 확인한다.
     *
     * @param url 입력된 url
     * @param scheme 비교 대상 scheme
     */
    fun isValidScheme(url: String, scheme: String): Boolean {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "isValidScheme, url=$url")
        return try {
            url.isNotBlank() && Uri.parse(url).scheme == scheme
        } catch (throwable: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "isValidScheme, url=$url", throwable)
            false
        }
    }

}
