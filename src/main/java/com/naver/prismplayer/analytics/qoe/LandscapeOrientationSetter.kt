/*
 * A stateless singleton that stamps each event's screenOrientation as LANDSCAPE.
 */
package com.naver.prismplayer.analytics.qoe

internal object LandscapeOrientationSetter : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.screenOrientation("LANDSCAPE")
    }
}
