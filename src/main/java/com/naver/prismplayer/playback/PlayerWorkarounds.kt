/*
 * Holds workaround switches derived from the device's Build model and API level, along with fixed
 * constants and one lambda that judges stream properties.
 */
package com.naver.prismplayer.playback

import android.os.Build
import java.util.concurrent.TimeUnit

internal val WORKAROUND_ALLOW_VIDEO_TRACK_NULL = true

/** Device models the player works around. */
object PlayerWorkarounds {
    /** A MYA-* model on Android 10 (API 29): its adaptive streams are not preferred. */
    val isMyaU29Model: Boolean = Build.MODEL.orEmpty().startsWith("MYA-") && Build.VERSION.SDK_INT == 29
}

internal val WORKAROUND_BROKEN_RENDERING = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

/**
 * True only for VOD with a known duration of up to one minute. For example, 45000 ms gives true,
 * while 0 ms or 61000 ms gives false.
 */
internal val WORKAROUND_BUSY_POSITION_SYNC: (Boolean, Long) -> Boolean = { isLive, durationMs ->
    !isLive && durationMs > 0 && durationMs <= TimeUnit.MINUTES.toMillis(1)
}

internal val WORKAROUND_PREVENT_BLACK_SCREEN_AFTER_SCREEN_OFF_ON = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

internal val WORKAROUND_STOP_ADS_DURING_REMOTE_PLAYBACK = true

/**
 * Computed on first access and then cached. It matches API 23 models whose name contains MYA-U29.
 */
internal val WORKAROUND_CANT_HLS by lazy {
    Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Build.MODEL.contains("MYA-U29")
}
