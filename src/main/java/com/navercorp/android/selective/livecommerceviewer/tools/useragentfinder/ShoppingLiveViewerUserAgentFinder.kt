/*
 * Builds user-agent strings for the app WebView, for in-app requests and for LCS, from values in
 * ShoppingLiveViewerSdkConfigsManager and android.os.Build. Every property is a getter, so each
 * read rebuilds its string from the current config values. The app and in-app forms share the
 * private userAgent suffix, which closes the parenthesis that their prefixes open.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.useragentfinder

import android.os.Build

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * User-agent 문자열을 제공합니다
 */
object ShoppingLiveViewerUserAgentFinder {
    private val TAG = this::class.java.simpleName

    /**
     * App의 User-agent 문자열을 제공합니다.
     */
    val appUserAgent: String
        get() {
            return ShoppingLiveViewerSdkConfigsManager.getWebViewUserAgent() + " NAVER(app; " + userAgent
        }

    /**
     * InApp의 User-agent 문자열을 제공합니다.
     */
    val inappUserAgent: String
        get() {
            val inappUserAgent = "NAVER(inapp; " + userAgent
            // This logs on every read, because the getter runs again on each access.
            ShoppingLiveViewerLogger.wWithNelo(TAG, "ShoppingLiveViewerUserAgentFinder > inappUserAgent = $inappUserAgent")
            return inappUserAgent
        }

    /**
     * LCS에서 사용할 User-Agent 문자열을 제공합니다.
     */
    val lcsUserAgent: String
        get() {
            return String.format(
                "nApps (Android OS %s; %s; %s; %s) %s",
                Build.VERSION.RELEASE,        // OS Version
                Build.MODEL,                  // Device
                ShoppingLiveViewerSdkConfigsManager.getServiceAppLcsName(),               // AppName
                ShoppingLiveViewerSdkConfigsManager.getServiceAppVersionName(),           // AppVersion
                "liveviewer-sdk-android/4.0.11"   // SdkVersion
            )
        }

    /**
     * With service id S and app version V, this yields "S; liveviewer-sdk-android; 4.0.11)
     * version(V) ", including the trailing space.
     */
    private val userAgent: String
        get() = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId() + "; liveviewer-sdk-android; 4.0.11) version(" +
                ShoppingLiveViewerSdkConfigsManager.getServiceAppVersionName() + ") "
}
