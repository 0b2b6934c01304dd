package com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform

val ShoppingLiveViewerShortFormBannerResult?.isValidBanner: Boolean
    get() {
        if (this == null) return false

        // One non-null field is enough for the banner to count as valid; an empty string still
        // counts.
        return image != null || link != null || subTitle != null || title != null
    }
