package com.naver.prismplayer.util

import com.naver.prismplayer.log.Logger2
import java.util.LinkedList

internal object JsonPointerResolver {
    private const val TAG = "JsonPointer"

    /**
     * Resolves "." and ".." like a file path; "/a/../b" gives [b]. A ".." past the root throws.
     */
    private fun parsePointer(path: String): List<String> {
        require(path.startsWith("/")) { "should start with /" }
        if (path == "/") return emptyList()

        val stack = LinkedList<String>()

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
            if (current is v.d.i) {
                current = (current as v.d.i).u(it)
            } else if (current is v.d.f) {
                // "-" selects the last element, size minus one.
                current = (current as v.d.f).l(if (it == "-") {
                    (current as v.d.f).k() - 1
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
