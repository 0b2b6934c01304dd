package com.naver.prismplayer.cast

import com.naver.prismplayer.playback.MediaPlayer

/** The key of a player's [MediaPlayer.extras] under which the device it is cast to is kept. */
const val CAST_DEVICE_EXTRA = "castDevice"

/**
 * The device this player's media is cast to, kept in its extras by the provider that casts it;
 * null while it plays on this device.
 */
val MediaPlayer.castDevice: CastProvider.CastDevice?
    get() = extras[CAST_DEVICE_EXTRA] as? CastProvider.CastDevice
