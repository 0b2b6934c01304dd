/*
 * Builds a URL query string by appending key=value pairs, each followed by '&', and exposes the
 * text as a CharSequence. appendParam URL-encodes key and value as UTF-8, then hands them to
 * appendRawParam. The conditional helpers append through appendParam and report whether they did.
 * toString drops the trailing separator.
 */
package com.naver.prismplayer.util

import java.net.URLEncoder

/**
 * Url Query String Builder
 *
 * example: key=value&key2=value2  ...
 */
class QueryStringBuilder : CharSequence {
    private val builder = StringBuilder()

    /**
     * Throws IllegalArgumentException when the string is empty. appendParam checks the key before
     * encoding, and appendRawParam checks it again.
     */
    private fun String.requireNonEmpty(name: String = "key"): String {
        require(isNotEmpty()) { "'$name' must not be empty." }
        return this
    }

    fun appendParam(key: String, value: Any) {
        val encodedKey = URLEncoder.encode(key.requireNonEmpty(), "UTF-8")
        val encodedValue = URLEncoder.encode(value.toString(), "UTF-8")
        appendRawParam(encodedKey, encodedValue)
    }

    fun appendRawParam(key: String, value: Any) {
        builder.append(key.requireNonEmpty(), '=', value, '&')
    }

    inline fun <T> appendIf(key: String, value: T, predicate: (T) -> Boolean): Boolean {
        return if (predicate(value)) {
            appendParam(key, value as Any)
            true
        } else false
    }

    /**
     * An empty key returns false here instead of throwing as appendParam would.
     */
    fun appendIfNotEmpty(key: String, value: CharSequence?): Boolean =
        if (key.isNotEmpty() && !value.isNullOrEmpty()) {
            appendParam(key, value)
            true
        } else false

    fun appendIfNotNull(key: String, value: Any?): Boolean =
        if (value != null) {
            appendParam(key, value)
            true
        } else false

    override operator fun get(index: Int): Char = builder[index]

    fun clear() {
        builder.clear()
    }

    override val length: Int
        get() = builder.length

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = builder.subSequence(startIndex, endIndex)

    /**
     * get, length and subSequence still include the trailing '&'. For example, appendParam("a", 1)
     * then appendParam("b", "x y") stores "a=1&b=x+y&", and this returns "a=1&b=x+y".
     */
    override fun toString(): String = when (builder.lastOrNull()) {
        null -> ""
        '&' -> subSequence(0, length - 1).toString()
        else -> builder.toString()
    }
}
