/*
 * Chooses the server that an audio request goes to, keeping only the origin of a given web URL.
 */
package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.nativesupport.NativeSupport
import com.naver.prismplayer.util.AudioUri

/**
 * The audio platform's server: native key 63, or the server of a URL given instead (its scheme and
 * host); its requests go unsigned.
 */
object AudioInfoUri {

    /** From an audio id (the default server) or from a URL on another server of the platform. */
    @JvmStatic
    fun uriOf(audioIdOrUrl: String?): AudioUri {
        // A null input or a plain id has no http scheme, so it takes the native key.
        val parsed = Uri.parse(audioIdOrUrl.orEmpty())
        // The scheme match ignores case.
        if (parsed.scheme.equals("http", true) || parsed.scheme.equals("https", true)) {
            // Path, query and fragment are dropped, so only the scheme and authority remain.
            return AudioUri(parsed.buildUpon().path("").clearQuery().fragment(null).build(), null)
        }
        return AudioUri(NativeSupport.getKey(context, 63), null)
    }
}
