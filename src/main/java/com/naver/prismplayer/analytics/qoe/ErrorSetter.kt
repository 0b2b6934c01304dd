/*
 * Attaches the PlayerError captured at construction to each event it is applied to.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.playback.PlayerError

internal class ErrorSetter(private val error: PlayerError) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.error(error)
    }
}
