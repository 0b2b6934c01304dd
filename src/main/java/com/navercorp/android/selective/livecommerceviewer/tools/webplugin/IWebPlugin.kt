/*
 * Decides whether a URL belongs to a web plugin by checking its host, then its path segments,
 * against the plugin's lists. Implementers also supply the modal title type for a page.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

import android.net.Uri
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

internal interface IWebPlugin {
    val urlPath: List<String>
    val urlHost: List<String>
    val tag: String

    fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType

    fun isMatchedURL(
        url: String?
    ): Boolean {
        if (url == null) return false

        try {
            val newBaseUri = Uri.parse(url)
            val host = newBaseUri.host
            val pathSegments = newBaseUri.pathSegments

            // Substring match, so host "m.shop.com" matches entry "shop.com"; a null host never
            // matches.
            val hostMatch = urlHost.any { host?.contains(it) ?: false }
            Logger.d(tag, "$tag > hostMatch : $hostMatch, url : $url")

            if (!hostMatch) {
                return false
            }

            // True when any segment exactly equals any listed path; a URL with no path segments
            // gives false.
            val pathMatch = pathSegments
                .map { pathA ->
                    urlPath.any { pathB -> pathA == pathB }
                }
                .any { it }

            Logger.d(tag, "$tag > pathMatch : $pathMatch, url : $url")

            return pathMatch
        } catch (t: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(tag, "webPluginUrl > 파싱에러, url=$url", t)
        }
        return false
    }
}
