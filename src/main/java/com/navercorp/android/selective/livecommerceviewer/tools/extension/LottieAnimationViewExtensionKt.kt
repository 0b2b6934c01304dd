/*
 * Shows a badge on a Lottie view: a static image resource when the badge has no file name,
 * otherwise its animation file played.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import com.airbnb.lottie.LottieAnimationView
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerBadge

fun LottieAnimationView.setShoppingLiveBadge(badge: ShoppingLiveViewerBadge) {
    if (badge.fileName == null) {
        setImageResource(badge.resId)
    } else {
        setAnimation(badge.fileName)
        playAnimation()
    }
    // Set in both branches.
    this.contentDescription = this.getString(badge.contentDescription)
}

fun LottieAnimationView.showLikeButtonAnimation() {
    this.playAnimation()
    this.context.vibrate(30L, 15)
}
