/*
 * A single cancel contract for anything a caller can stop.
 */
package com.naver.prismplayer.util

/**
 * A handle to something that can be stopped: an observer registration, a pending task, a group of
 * them. Cancelling twice does nothing more.
 */
interface Subscription {
    fun cancel()
}
