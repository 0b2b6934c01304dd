/*
 * Serves HLS playlists (URIs accepted by UriFilter.m3u8Path) from bytes supplied by
 * HlsResourceResolver, and sends every other request to the upstream source. On each open,
 * resolveManifest turns the URI into a key, looks in the shared cache, loads the bytes on a miss
 * and builds synthetic response headers. If that yields a ByteArrayDataSource, then open, read,
 * getUri and close go to it; otherwise they go to upstream. The Factory gives every source it
 * creates one shared cache and one resolver, and open must come before read.
 */
package com.naver.prismplayer.hls2

import android.net.Uri
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.naver.prismplayer.ManifestResource
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.PlaybackTimeline
import hls.source.ForwardingDataSource
import hls.source.KeyGenerator
import hls.source.UriFilter
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

/**
 * HLS Template 데이터소스
 */
class HlsTemplateDataSource(
    upstream: DataSource,
    private val keyGenerator: KeyGenerator<Uri, String>,
    private val sharedCache: ConcurrentHashMap<String, ByteArray>,
    private val hlsManifestLoader: HlsResourceResolver,
    private val trace: Boolean = false
) : ForwardingDataSource(upstream) {
    companion object {
        private const val TAG = "HlsTemplate"
    }

    class Factory(
        upstreamFactory: DataSource.Factory,
        manifestResource: ManifestResource,
        private val keyGenerator: KeyGenerator<Uri, String>,
        private val trace: Boolean = false
    ) : ForwardingDataSource.SingleFactory(upstreamFactory) {

        /**
         * Keyed by keyGenerator output and shared across all sources from this factory, so a
         * playlist loaded once is reused by later opens. Entries are added here but never removed.
         */
        private val sharedCache = ConcurrentHashMap<String, ByteArray>()
        private val hlsManifestLoader = HlsResourceResolver(manifestResource)

        override fun wrap(upstream: DataSource?): DataSource {
            // The `!!` throws if the base factory passes a null upstream.
            return HlsTemplateDataSource(upstream!!, keyGenerator, sharedCache, hlsManifestLoader, trace)
        }
    }

    /**
     * Set only when resolveManifest serves a playlist. Otherwise it stays null, and
     * getResponseHeaders falls back to upstream.
     */
    private var headers: Map<String, List<String>>? = null
    private var templateSource: ByteArrayDataSource? = null

    override fun getResponseHeaders(): Map<String, List<String>> {
        return headers ?: super.getResponseHeaders()
    }

    override fun addTransferListener(transferListener: TransferListener) {
        // Only a template source that exists at call time receives the listener; upstream always
        // receives it.
        templateSource?.addTransferListener(transferListener)
        super.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        // Runs on every open and replaces any earlier template source. A null result means this
        // request is not a handled playlist, so upstream opens it.
        templateSource = resolveManifest(dataSpec.uri)
        return templateSource?.open(dataSpec) ?: super.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        return templateSource?.read(buffer, offset, readLength) ?: super.read(buffer, offset, readLength)
    }

    override fun getUri(): Uri? {
        val source = templateSource
        return if (source != null) source.uri else super.getUri()
    }

    override fun close() {
        // Headers are cleared first so a later non-playlist request reports upstream headers. Only
        // the source that was opened gets closed: upstream is closed only when no template source
        // was active.
        headers = null
        templateSource?.let {
            templateSource = null
            it.close()
        } ?: super.close()
    }

    private fun resolveManifest(uri: Uri?): ByteArrayDataSource? {
        // Null URIs and non-playlist URIs return null, so they are fetched upstream.
        if (uri != null && UriFilter.m3u8Path.accept(uri)) {
            val key = keyGenerator.generate(uri)
            var data = sharedCache[key]
            if (data == null) {
                if (trace) PlaybackTimeline.PLAYBACK_START_TIME.start("HLS Template ")
                val result = hlsManifestLoader.loadBytes(key)

                // A null or empty load is not cached, so the next open of the same key tries the
                // resolver again. Meanwhile the request falls back to upstream.
                if (result == null || result.isEmpty()) {
                    if (Logger2.DEBUG) Logger2.e(TAG, "Unhandled manifest key: $key")
                    return null
                }
                if (trace) PlaybackTimeline.PLAYBACK_START_TIME.end("HLS Template ")
                sharedCache[key] = result
                data = result
            }

            // A case-insensitive map lets "content-length" match "Content-Length". For example, a
            // 1024-byte playlist reports Content-Length "1024".
            headers = TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER).apply {
                this["Content-Length"] = mutableListOf(data.size.toString())
                this["Content-Type"] = mutableListOf("application/x-mpegURL")
            }

            return ByteArrayDataSource(data)
        } else {
            return null
        }
    }

}
