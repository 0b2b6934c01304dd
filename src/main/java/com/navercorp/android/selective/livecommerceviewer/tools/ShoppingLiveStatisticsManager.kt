/*
 * Tells whether a URL carries the statistics scheme, delegating the check to CommonSchemeHelper
 * with a fixed name.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import com.navercorp.android.selective.livecommerceviewer.tools.scheme.CommonSchemeHelper

object ShoppingLiveStatisticsManager {
    private const val SCHEME = "shoppingliveinfo"

    fun isStatisticsScheme(url: String): Boolean =
        CommonSchemeHelper.isValidScheme(url, SCHEME)
}
