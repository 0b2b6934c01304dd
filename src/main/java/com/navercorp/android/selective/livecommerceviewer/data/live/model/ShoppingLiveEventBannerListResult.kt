/*
 * A banner is invalid when it is null, lacks an eventBannerId, or has a blank imageUrl.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model

val ShoppingLiveEventBannerResult?.isInvalid
    get() = this?.eventBannerId == null || this?.imageUrl.isNullOrBlank()
