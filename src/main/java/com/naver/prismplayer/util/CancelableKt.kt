/*
 * Provides one shared no-op Subscription, plus an inline runner that turns any thrown Throwable
 * into null.
 */
package com.naver.prismplayer.util

private val EMPTY_CANCELABLE = object : Subscription {
    override fun cancel() {
    }
}

fun getEmptyCancelable(): Subscription {
    return EMPTY_CANCELABLE
}

inline fun <R> runCatchingOrNull(block: () -> R): R? {
    return try {
        block()
    } catch (e: Throwable) {
        null
    }
}
