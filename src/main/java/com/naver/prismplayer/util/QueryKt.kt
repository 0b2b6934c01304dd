/*
 * Builds query strings through QueryStringBuilder, and parses them into ordered key/value pairs.
 */
package com.naver.prismplayer.util

inline fun buildString(builderAction: QueryStringBuilder.() -> Unit): String {
    val builder = QueryStringBuilder()
    builder.builderAction()
    return builder.toString()
}

fun parseQuery(query: String): List<Pair<String, String>> {
    // Leading whitespace and '?' are dropped, so "?a=1&b=2" yields [(a,1), (b,2)]. Duplicate keys
    // are kept in order, and nothing is decoded.
    val text = query.trimStart { it.isWhitespace() || it == '?' }
    var i = 0
    return ArrayList<Pair<String, String>>().apply {
        while (true) {
            // Parsing stops once no '=' remains, so trailing text without one is dropped.
            val eq = text.indexOf('=', i).takeIf { it >= 0 } ?: break
            val key = text.substring(i, eq)
            i = eq + 1
            val and = text.indexOf('&', i)
            val isLast = and < 0
            val value = if (isLast) text.substring(i) else text.substring(i, and)
            add(key to value)
            // The last pair takes the rest of the text as its value.
            if (isLast) break
            i = and + 1
        }
    }
}
