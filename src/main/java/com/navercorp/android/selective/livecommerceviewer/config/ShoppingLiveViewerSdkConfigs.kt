/*
 * Defines the host app's configuration for the live commerce viewer SDK. Subclasses must supply
 * login, cookies, service names and the activity mode, and may override the other open members,
 * whose defaults are empty, null, false or no-op. setServiceAppInfo records the host version. init
 * stores the web view user agent, switches the crash-reporting instance name through the helper,
 * then runs onLiveViewerCreate. finish restores the instance name captured at construction.
 */
package com.navercorp.android.selective.livecommerceviewer.config

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Pair
import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.tools.NeloCrashInstanceInitHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerConstants
import com.navercorp.android.selective.livecommerceviewer.tools.nelo.ShoppingLiveViewerNeloHelper

abstract class ShoppingLiveViewerSdkConfigs : Cloneable {
    /**
     * Returns the same fixed literal for every instance, and being final it cannot be overridden.
     */
    fun getUniqueDeviceId(): String = "android_id"

    abstract fun getWebBrowserCookie(domain: String, name: String): String?

    open fun setWebBrowserCookie(url: String, expireDuration: Long, cookie: Pair<String, String>, path: String, domain: String) {}

    open fun getWebViewUserAgent(context: Context): String = ""

    abstract val viewerServiceId: String

    abstract fun loginNaver(fragment: Fragment, requestCode: Int)

    abstract val tr: String

    abstract val serviceAppLcsName: String

    open val serviceAppAceName: String = "liveviewer.android"

    abstract val serviceAppName: String

    open fun getExternalLiveShareUrlStringFormat(): String? = null

    open fun getExternalReplayShareUrlStringFormat(): String? = null

    open fun getExternalShortClipShareUrlStringFormat(): String? = null

    open fun getExternalCartUrl(): String? = null

    open fun getDeviceToken(): String? = null

    open fun getNaverLoginCookie(): String = ""

    open fun isNaverLoggedIn(): Boolean = false

    /**
     * Compares the abstract serviceAppName with the enum's appName by exact string equality each
     * time it is called.
     */
    fun isNaverApp(): Boolean = serviceAppName == ServiceAppType.NAVER.appName

    fun isShoppingLiveApp(): Boolean = serviceAppName == ServiceAppType.SHOPPINGLIVE.appName

    open fun getUserId(): String {
        return ""
    }

    abstract val useActivity: Boolean

    open val isModalWebViewDefaultHeaderType: Boolean = true

    open fun moveDeviceNaverNotificationSetting(context: Context) = Unit
    open fun needToShowDeviceNaverNotificationSettingDialog(context: Context): Boolean = false
    open fun refreshPushChannelSettingIfNeeded(context: Context) = Unit
    open fun executeInAppScheme(context: Context, url: String) = false
    open val usePipPermissionDialog: Boolean = true
    open fun isStartPipPossible(): Boolean = true
    open fun onLiveViewerCreate(context: Context) = Unit
    open fun onLiveViewerStart(activity: Activity) = Unit
    open fun onLiveViewerStop(activity: Activity) = Unit

    fun finish() {
        releaseNeloCrashInstance()
    }

    /**
     * The user agent is stored first, and its setter pushes it to ShoppingLiveViewerNeloHelper.
     * The create hook runs last, after the crash instance has been switched.
     */
    fun init(context: Context) {
        webViewUserAgent = getWebViewUserAgent(context)
        initNeloCrashInstance()
        onLiveViewerCreate(context)
    }

    fun setServiceAppInfo(application: Application) {
        // Flag 0 requests basic package info for the host's own package. Until this runs,
        // serviceAppVersionName stays empty in toSdkConfigInfoString.
        serviceAppVersionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName
    }

    fun toSdkConfigInfoString(): String {
        return "serviceAppName=$serviceAppName, serviceAppLcsName=$serviceAppLcsName, serviceAppAceName=$serviceAppAceName, useActivity=$useActivity, serviceAppVersionName=$serviceAppVersionName"
    }

    /**
     * 라이브 페이지 전환 시 해당 라이브의 id로 호출된다.
     * */
    open fun onPageSelected(liveId: Long) = Unit

    /**
     * Set only by subclasses. While it is null, isLiveViewerOnPause returns false.
     */
    protected var currentActivityState: ShoppingLiveActivityState? = null
    fun isLiveViewerOnPause(): Boolean = currentActivityState == ShoppingLiveActivityState.ON_PAUSE

    var webViewUserAgent = ""
        /**
         * Every assignment, including the one in init, also calls updateUserAgent on the helper.
         */
        private set(value) {
            field = value
            ShoppingLiveViewerNeloHelper.updateUserAgent()
        }

    var serviceAppVersionName: String = ""
        private set

    /**
     * Read when the object is constructed, before init changes the name, so release can put it
     * back.
     */
    private val originCrashInstanceName = ShoppingLiveViewerNeloHelper.currentCrashInstanceName()

    private fun initNeloCrashInstance() {
        neloCrashInstanceInitHelper?.init()
    }

    private fun releaseNeloCrashInstance() {
        neloCrashInstanceInitHelper?.release()
    }

    /**
     * If a subclass overrides this with null, the safe calls make init and finish skip
     * crash-instance switching.
     */
    open val neloCrashInstanceInitHelper: NeloCrashInstanceInitHelper? =
        object : NeloCrashInstanceInitHelper {
            override fun init() {
                ShoppingLiveViewerNeloHelper.setCrashInstanceName(ShoppingLiveViewerConstants.NELO_INSTANCE)
            }

            override fun release() {
                ShoppingLiveViewerNeloHelper.setCrashInstanceName(originCrashInstanceName)
            }
        }

    /**
     * Object.clone makes a field-by-field shallow copy, so the clone shares the same helper object
     * and values.
     */
    public override fun clone(): ShoppingLiveViewerSdkConfigs {
        return super.clone() as ShoppingLiveViewerSdkConfigs
    }

    /**
     * Equality is by identity, so a clone never equals its source.
     */
    override fun equals(other: Any?): Boolean = this === other
}
