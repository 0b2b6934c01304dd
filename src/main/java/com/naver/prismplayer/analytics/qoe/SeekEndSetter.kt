package com.naver.prismplayer.analytics.qoe

/**
 * Sets seek end state.
 */
internal object SeekEndSetter : (Event) -> Unit {
    /**
     * Clears the seeking state set by SeekStartSetter.
     */
    override fun invoke(event: Event) = event.seeking(false)
}
