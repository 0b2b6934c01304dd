/*
 * Resolves a slash-separated path against org.json values. parsePointer first normalizes the path
 * into segments. resolve then steps through JSONObject keys or JSONArray indices, and returns null
 * when a step cannot be taken or the path fails to parse.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.log.Logger2
import java.util.LinkedList

internal object JsonPointerResolver {
    private const val TAG = "JsonPointer"

    private fun parsePointer(path: String): List<String> {
        require(path.startsWith("/")) { "should start with /" }
        if (path == "/") return emptyList()

        val stack = LinkedList<String>()

        // For example, "/a/./b/../c" gives ["a","c"]. Empty and "." segments are dropped, and ".."
        // pops the previous segment.
        path.split('/').forEach {
            if (it == "..") {
                if (stack.isEmpty()) {
                    throw IllegalArgumentException("stack underflow")
                } else {
                    stack.removeLast()
                }
            } else if (it.isNotEmpty() && it != ".") {
                stack.addLast(it)
            }
        }

        return stack
    }

    fun resolve(json: Any?, path: String): Any? {
        if (null == json) return null

        var current = json
        runCatching {
            parsePointer(path)
        }.onFailure {
            Logger2.e(TAG, "Failed to parse path: '$path'", it)
        }.getOrNull()?.forEach {
            if (current is org.json.JSONObject) {
                current = (current as org.json.JSONObject).opt(it)
            } else if (current is org.json.JSONArray) {
                // "-" selects the last element. Any other segment must parse as an integer, or the
                // whole resolve returns null.
                current = (current as org.json.JSONArray).opt(if (it == "-") {
                    (current as org.json.JSONArray).length() - 1
                } else {
                    it.toIntOrNull() ?: return null
                })
            } else {
                return null
            }
        } ?: return null

        return current
    }
}
