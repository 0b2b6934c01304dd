/*
 * Editing query parameters by rebuilding the whole query. Each remaining name keeps all its
 * values.
 */
package com.naver.prismplayer.util

import android.net.Uri

/**
 * A copy of this Uri without the query parameters named [names] (null names are skipped); the other
 * parameters keep their order and values.
 */
fun Uri.removeQueryParams(vararg names: String?): Uri {
    val removed = names.filterNotNull().toSet()
    // With nothing to remove, or no query at all, the same instance comes back instead of a copy.
    if (removed.isEmpty() || query == null) return this
    val builder = buildUpon().clearQuery()
    for (name in queryParameterNames) {
        if (name in removed) continue
        // Names come back once each, in first-seen order, with all their values grouped. So
        // removing c from a=1&c=0&b=2&a=3 gives a=1&a=3&b=2.
        for (value in getQueryParameters(name)) {
            builder.appendQueryParameter(name, value)
        }
    }
    return builder.build()
}

/**
 * Sets the query parameter [name] to [value], replacing the values it had; a null value removes it.
 */
fun Uri.Builder.setQueryParam(name: String, value: String?): Uri.Builder {
    // The query is read before clearQuery wipes it, then every other key is appended again.
    val current = build()
    clearQuery()
    for (key in current.queryParameterNames) {
        if (key == name) continue
        for (v in current.getQueryParameters(key)) {
            appendQueryParameter(key, v)
        }
    }
    // The new value goes last: a=1&b=2 with a set to 5 gives b=2&a=5.
    if (value != null) appendQueryParameter(name, value)
    return this
}
