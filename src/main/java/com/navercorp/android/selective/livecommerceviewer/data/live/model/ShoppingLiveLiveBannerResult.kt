/*
 * Picks the URL a live banner opens and decides whether the banner may be shown, with both reading
 * the viewer type from ShoppingLiveViewerSdkConfigsManager. External viewers prefer externalLink,
 * except for the ad-network service type, which uses link.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/**
 * The banner a broadcast shows in its product strip instead of its products: image, title,
 * subtitle and the page it opens (link; externalLink for external viewers).
 */
data class ShoppingLiveLiveBannerResult(
    val broadcastId: Long? = null,
    val image: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val link: String? = null,
    val externalLink: String? = null
)

/**
 * A null receiver returns null.
 */
fun ShoppingLiveLiveBannerResult?.getUrlByViewerType() = this?.let { banner ->
    if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalServiceTypeAdNetwork()) {
            banner.link
        } else {
            // A blank externalLink falls back to link, which may itself be null.
            if (!banner.externalLink.isNullOrBlank()) {
                banner.externalLink
            } else {
                banner.link
            }
        }
    } else {
        banner.link
    }
}

val ShoppingLiveLiveBannerResult?.isValidBanner: Boolean
    get() {
        if (this == null) return false

        // A banner whose only content is its links is rejected here.
        if (this.broadcastId == null &&
            this.image == null &&
            this.subTitle == null &&
            this.title == null
        ) {
            return false
        }

        // External viewers accept a banner with either link non-blank, while other viewers require
        // a non-blank link.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            if (this.externalLink.isNullOrBlank().and(this.link.isNullOrBlank())) return false
        } else {
            if (this.link.isNullOrBlank()) return false
        }

        return true
    }
