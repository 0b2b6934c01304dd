/*
 * Turns the SDK version string into the report version that NeloLogger2.init passes to its
 * clients.
 */
package com.naver.prismplayer.log

import android.content.Context
import com.naver.prismplayer.util.isVersionNameChar

// Characters that are not accepted in a NELO version name are replaced with '.'.
internal fun String.toNeloCompatibleVersionName(context: Context): String {
    val neloCompatVersionName = let {
        // Inside this SDK's own packages, the first two dot-separated parts are dropped and ".DEV"
        // is added, so "1.2.3" becomes "3.DEV".
        if (context.packageName.startsWith("com.naver.prismplayer.")) {
            it.split('.')
                .drop(2)
                .joinToString(".") + ".DEV"
        } else {
            it
        }
    }
    return StringBuilder().also { builder ->
        for (ch in neloCompatVersionName) {
            if (ch.isVersionNameChar()) {
                builder.append(ch)
            } else {
                builder.append('.')
            }
        }
    }.toString()
}
