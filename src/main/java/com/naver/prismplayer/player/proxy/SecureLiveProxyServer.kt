/*
 * Adds a live's access token to the query of every request the content proxy resolves.
 */
package com.naver.prismplayer.player.proxy

import android.net.Uri
import fi.iki.elonen.NanoHTTPD

/**
 * The local proxy a secure live's stream plays through ([ContentProxyServer]): each request goes to
 * the token CDN with the live's access [token] ("name=value", an SMP protection's) added to its query;
 * without a token (GDA) it goes as it is.
 */
class SecureLiveProxyServer(contentUrl: Uri, private val token: String?) : ContentProxyServer(contentUrl) {

    override fun resolveUrl(url: Uri): Pair<Uri, NanoHTTPD.Response?>? {
        if (token.isNullOrEmpty()) return null
        val query = url.encodedQuery
        // The token goes after any existing query: "a=1" becomes "a=1&t=x" for the token "t=x",
        // and no query becomes just "t=x". The response half of the pair is always null.
        return url.buildUpon().encodedQuery(if (query.isNullOrEmpty()) token else "$query&$token").build() to null
    }
}
