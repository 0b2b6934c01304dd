/*
 * Zeroes an event's mediaTime, then passes true to liveApi or playApi depending on isLive.
 */
package com.naver.prismplayer.analytics.qoe

internal class ApiModeSetter(private val isLive: Boolean) : (Event) -> Unit {

    override fun invoke(event: Event) {
        event.run {
            mediaTime = 0
            if (isLive) {
                liveApi(true)
            } else {
                playApi(true)
            }
        }
    }
}
