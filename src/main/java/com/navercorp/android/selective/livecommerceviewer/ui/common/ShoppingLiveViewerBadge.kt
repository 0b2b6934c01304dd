package com.navercorp.android.selective.livecommerceviewer.ui.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A badge a Lottie view shows: the animation file of [fileName] from the assets when there is one,
 * else the still drawable [resId]; [contentDescription] is what accessibility reads for it.
 */
class ShoppingLiveViewerBadge(
    val fileName: String?,
    @DrawableRes val resId: Int,
    @StringRes val contentDescription: Int,
)
