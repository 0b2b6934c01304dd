/*
 * Gson reads and writes these under their names; every reward POST sends one, and every reward
 * result names one.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards

import com.google.gson.annotations.SerializedName

/**
 * The user action a short-clip reward pays for: watching the clip (PAGE_VIEW) or visiting one of
 * its products (PRODUCT_CLICK).
 */
enum class ShortClipUserActionType {
    @SerializedName("PAGE_VIEW") PAGE_VIEW,
    @SerializedName("PRODUCT_CLICK") PRODUCT_CLICK
}
