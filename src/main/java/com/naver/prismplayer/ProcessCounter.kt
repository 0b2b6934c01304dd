/*
 * Answers the live activity count by asking LifecycleOwner.instance at each call.
 */
package com.naver.prismplayer

/** Counts the application's activities that are still alive (created and not yet destroyed). */
object ProcessCounter {

    @JvmStatic
    fun count(): Int = LifecycleOwner.instance.activityCount()
}
