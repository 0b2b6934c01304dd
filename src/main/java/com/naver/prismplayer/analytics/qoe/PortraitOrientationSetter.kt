/*
 * A stateless singleton that stamps each event's screenOrientation as PORTRAIT.
 */
package com.naver.prismplayer.analytics.qoe

internal object PortraitOrientationSetter : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.screenOrientation("PORTRAIT")
    }
}
