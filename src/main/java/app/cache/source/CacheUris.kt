package app.cache.source

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec

/**
 * Small helpers for cache keys that carry a cache_content_id query parameter.
 *
 * - Appends ?cache_content_id=<id> to a path to build a cache key.
 * - Reads cache_content_id back from a Uri or a path string.
 */
object CacheUris {
    private fun appendId(uri: Uri, id: String): Uri {
        // An empty Uri or an empty id leaves the input untouched, so callers never get a bare
        // cache_content_id with no value.
        if (uri == Uri.EMPTY || id.isEmpty()) return uri
        return uri.buildUpon()
            .appendQueryParameter("cache_content_id", id)
            .build()
    }

    private fun appendIdToPath(path: String, id: String): String {
        if (path.isEmpty() || id.isEmpty()) return path
        return appendId(Uri.parse(path), id).toString()
    }

    /** Fallback cache key: resolved path (+ optional content id). */
    fun keyFromUri(uri: Uri, id: String): String {
        // Uri.path drops the scheme, host and any existing query, so two URIs with the same path
        // map to one key.
        val path = uri.path
        return if (path != null) {
            if (id.isEmpty()) path else appendIdToPath(path, id)
        } else {
            // Opaque URIs have no path
            uri.toString()
        }
    }

    /** Cache key for a DataSpec: its own key, else one derived from its uri and the content id. */
    fun keyFromSpec(spec: DataSpec, id: String): String {
        val base = spec.key
        // An explicit spec key always wins and the content id is then ignored.
        return if (base.isNullOrEmpty()) keyFromUri(spec.uri, id) else base 
    }

    /** Extract cache_content_id from a Uri (if present). */
    fun getContentId(uri: Uri?): String? = uri?.getQueryParameter("cache_content_id")

    /** Extract cache_content_id from a path string (if present). */
    fun getContentIdFromPath(path: String?): String? {
        // Null and empty paths both give null rather than parsing an empty Uri.
        if (path.isNullOrEmpty()) return null
        return getContentId(Uri.parse(path))
    }
}
