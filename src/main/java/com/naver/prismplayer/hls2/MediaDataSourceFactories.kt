/*
 * Builds the data source chain that media loads go through. An HTTP source sits inside a default
 * data source. A resolver that adds query parameters is included only when there are parameters to
 * add. A read-only cache layer goes on top only when caching applies.
 */
package com.naver.prismplayer.hls2

import android.content.Context
import android.net.Uri
import app.offline.cacheKeyFactory
import app.offline.defaultUpstreamFactory
import app.offline.getDownloadCache
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.playback.Player
import java.util.function.Function

/**
 * The data sources a media's requests go through, and how they name what they load.
 */
object MediaDataSourceFactories {

    /**
     * The media's network source: HTTP with the player's user agent (cross-protocol redirects
     * allowed), each request carrying the stream's [secureParameters] and the token parameters of
     * its [contentProtections] as query parameters. With [useCache] (and not [bypassCache]) what the
     * offline store already holds under [cacheKey] is read from it instead of the network; the store
     * is only read here, never written.
     */
    @JvmStatic
    fun createDataSourceFactory(
        context: Context,
        transferListener: TransferListener?,
        secureParameters: Map<String, String>?,
        cacheKey: String? = null,
        useCache: Boolean = false,
        bypassCache: Boolean = false,
        contentProtections: List<ContentProtection>? = null
    ): DataSource.Factory {
        // The user agent is read from the player's default config when the factory is built, so
        // later config changes do not reach it.
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent(Player.DefaultConfig.get().userAgent)
            .setTransferListener(transferListener)
            .setAllowCrossProtocolRedirects(true)
        // Later maps win on duplicate names, so a protection's parameter overrides a secure
        // parameter and a later protection overrides an earlier one: secure a=1 with a
        // protection's a=2 sends a=2.
        val parameters = secureParameters.orEmpty() +
                contentProtections.orEmpty().mapNotNull { it.params }.fold(emptyMap()) { all, params -> all + params }
        // With nothing to add, the default factory is used as it is, without a resolver.
        val network: DataSource.Factory = DefaultDataSource.Factory(context, http).let { upstream ->
            if (parameters.isEmpty()) upstream else ResolvingDataSource.Factory(upstream) { dataSpec ->
                val uri = dataSpec.uri.buildUpon()
                // A name already in the request's query is left alone, so the URI's own value wins
                // and the parameter is not duplicated.
                parameters.forEach { (name, value) ->
                    if (dataSpec.uri.getQueryParameter(name) == null) uri.appendQueryParameter(name, value)
                }
                dataSpec.withUri(uri.build())
            }
        }
        // Any one of these conditions returns the network chain without a cache, so a null
        // cacheKey disables caching even with useCache set.
        if (!useCache || bypassCache || cacheKey == null) return network
        // Reads go to the download cache under keys from cacheKeyFactory(cacheKey); misses fall
        // through to the network chain, and the null write sink keeps fetched data out of the
        // cache.
        return CacheDataSource.Factory()
            .setCache(getDownloadCache(context))
            .setCacheReadDataSourceFactory(defaultUpstreamFactory())
            .setCacheWriteDataSinkFactory(null)
            .setCacheKeyFactory(cacheKeyFactory(cacheKey))
            .setUpstreamDataSourceFactory(network)
    }

    /** A resource's URI as the URL its data source is asked for (the fragment dropped); "" for none. */
    @JvmStatic
    fun uriToUrl(): Function<Uri?, String> = Function { uri ->
        uri?.buildUpon()?.fragment(null)?.build()?.toString() ?: ""
    }
}
