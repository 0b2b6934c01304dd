/*
 * Adapts a Kotlin function into an RxJava Consumer and discards the function's return value.
 */
package com.naver.prismplayer.util

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any) : Consumer<Any> {
    override fun accept(value: Any?) {
        function(value)
    }
}
