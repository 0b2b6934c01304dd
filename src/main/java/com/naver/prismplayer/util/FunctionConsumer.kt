package com.naver.prismplayer.util

import o.a.x0.g

/**
 * The function's result is discarded; only its side effect matters.
 */
internal class FunctionConsumer(private val function: (Any?) -> Any) : g<Any> {
    override fun accept(value: Any?) {
        function(value)
    }
}
