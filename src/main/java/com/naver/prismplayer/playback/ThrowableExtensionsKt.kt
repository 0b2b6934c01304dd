/*
 * Walks a Throwable's cause chain, from the throwable itself down to its deepest cause, to search
 * it, visit it, find its root or flatten it into a list. The search helpers stop at the first
 * match, and forEachCause recurses until its block returns something other than null.
 */
package com.naver.prismplayer.playback

import com.google.android.exoplayer2.ExoPlaybackException

fun Throwable.any(predicate: (Throwable) -> Boolean): Boolean =
    firstOrNull(predicate) != null

fun Throwable.firstOrNull(predicate: (Throwable) -> Boolean): Throwable? =
    let { root ->
        var current: Throwable? = root
        while (current != null) {
            if (predicate(current)) return current
            current = current.cause
        }
        null
    }

fun <R> Throwable.forEachCause(block: (Throwable) -> R?): R? {
    // A null result means no match here, so the search moves on to the cause; the first non-null
    // result is returned.
    val result = block(this)
    if (result != null) return result
    return cause?.forEachCause(block)
}

/**
 * The default of -1 accepts any ExoPlaybackException; any other value must equal the exception's
 * type.
 */
fun Throwable.getExoPlayerException(type: Int = -1): ExoPlaybackException? =
    forEachCause { throwable ->
        if (throwable is ExoPlaybackException && (type == -1 || type == throwable.type)) {
            throwable
        } else null
    }

/** 이 [Throwable]의 최하위 원인예외를 구한다. */
val Throwable.rootCause: Throwable
    get() {
        var current: Throwable = this
        // A throwable with no cause is its own root.
        while (current.cause != null) {
            current = current.cause!!
        }
        return current
    }

/** [Throwable.cause]를 연쇄적으로 따라가며 체인 전체를 리스트로 반환 (맨 위 - 본인 -> 나의 원인 -> ... -> root 순) */
fun Throwable.toList(): List<Throwable> {
    val result = mutableListOf<Throwable>()
    var current: Throwable? = this
    while (current != null) {
        result.add(current)
        current = current.cause
    }
    return result
}
