/*
 * The flag flips on the first getContent and never resets, so only that caller gets the value.
 * Reading hasBeenHandled does not consume it.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

/**
 * A value sent through LiveData that is to be handled once: after the first [getContent] it gives
 * null, so an observer attached again does not act on it a second time.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContent(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }
}
