package com.naver.prismplayer.crypto

import com.naver.prismplayer.api.Criminal
import com.naver.prismplayer.api.getInstalledCriminals
import com.naver.prismplayer.playback.Player

/**
 * Finds screen recorders installed on the device.
 */
internal object ScreenRecorderLookup {

    /** The first of [packageNames] that is installed; null when none is. */
    fun findScreenRecorder(packageNames: List<String>): String? =
        Player.DefaultConfig.get().context
            .getInstalledCriminals(packageNames.map { Criminal(it, "screen_recorder") })
            .firstOrNull()?.packageName
}
