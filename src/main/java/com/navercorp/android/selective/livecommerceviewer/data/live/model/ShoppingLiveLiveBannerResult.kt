package com.navercorp.android.selective.livecommerceviewer.data.live.model

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

fun ShoppingLiveLiveBannerResult?.getUrlByViewerType() = this?.let { banner ->
    if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
        // The ad-network external viewer always uses link. Other external viewers prefer a
        // non-blank externalLink and fall back to link, which may itself be null.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalServiceTypeAdNetwork()) {
            banner.link
        } else {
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

        if (this.broadcastId == null &&
            this.image == null &&
            this.subTitle == null &&
            this.title == null
        ) {
            return false
        }

        // External viewers accept either link, matching the fallback in getUrlByViewerType. The
        // internal viewer requires link.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            if (this.externalLink.isNullOrBlank().and(this.link.isNullOrBlank())) return false
        } else {
            if (this.link.isNullOrBlank()) return false
        }

        return true
    }
