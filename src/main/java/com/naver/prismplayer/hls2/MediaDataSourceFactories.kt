package com.naver.prismplayer.hls2

import android.net.Uri
import java.util.function.Function

/** How the player's data sources name what they load. */
object MediaDataSourceFactories {

    /** A resource's URI as the URL its data source is asked for (the fragment dropped); "" for none. */
    @JvmStatic
    fun uriToUrl(): Function<Uri?, String> = Function { uri ->
        uri?.buildUpon()?.fragment(null)?.build()?.toString() ?: ""
    }
}
