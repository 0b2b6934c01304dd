/*
 * Private helpers for media-session handling: two move the player by a relative offset, doing
 * nothing unless the seekable check passes, and two write a string or bitmap into a
 * MediaMetadataCompat builder unless the key is listed as excluded.
 */
package com.naver.prismplayer.mediacontrol

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import com.naver.prismplayer.playback.Player

private fun Player.seekForwardIfAllowed(fastForwardMs: Long) {
    if (!isSeekable) {
        return
    }

    // The target is relative to the current position; for example, 10000 ms plus 15000 ms seeks to
    // 25000 ms.
    seekTo(currentPosition + fastForwardMs)
}

private fun MediaMetadataCompat.Builder.putBitmapIfAllowed(
    key: String,
    value: Bitmap?,
    blackList: Collection<String>
): MediaMetadataCompat.Builder {
    // A listed key is skipped, and the builder is returned either way, so calls can chain.
    if (!blackList.contains(key)) {
        putBitmap(key, value)
    }
    return this
}

private fun MediaMetadataCompat.Builder.putStringIfAllowed(
    key: String,
    value: String?,
    blackList: Collection<String>
): MediaMetadataCompat.Builder {
    if (!blackList.contains(key)) {
        putString(key, value)
    }
    return this
}

private fun Player.seekBackIfAllowed(rewindMs: Long) {
    if (!isSeekable) {
        return
    }

    seekTo(currentPosition - rewindMs)
}

// Seeking needs a non-live, seekable content and a player that can seek right now.
private val Player.isSeekable: Boolean
    get() = media?.isLive == false && isSeekable
