/*
 * Extension functions on a nullable banner result. One picks the banner's landing URL and the
 * other decides whether the banner is usable. Both branch on whether the SDK runs as an external
 * viewer.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

internal fun ShoppingLiveViewerShortClipBannerResult?.getUrlByViewerType(): String? {
    if (this == null) return null
    return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
        // An external viewer prefers externalLink. A null or blank value such as "  " falls back
        // to link, which may itself be null.
        this.externalLink.takeIf { !it.isNullOrBlank() }
            ?: this.link
    } else {
        this.link
    }
}

internal fun ShoppingLiveViewerShortClipBannerResult?.isValidBanner(): Boolean {
    if (this == null) return false

    val isValidNullCheck = this.image != null
            || this.link != null
            || this.subTitle != null
            || this.title != null

    // Passing this step only needs one non-null field, so a banner with just an image gets through
    // here.
    if (!isValidNullCheck) {
        return false
    }

    // The result must still have a non-blank URL for the current viewer type, so an image-only
    // banner is rejected at this point.
    val isValidDataCheck = if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
        !this.externalLink.isNullOrBlank() || !this.link.isNullOrBlank()
    } else {
        !this.link.isNullOrBlank()
    }

    return isValidDataCheck
}
