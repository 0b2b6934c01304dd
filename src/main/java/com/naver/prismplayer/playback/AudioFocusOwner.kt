package com.naver.prismplayer.playback

/**
 * What plays under the audio focus an [AudioFocusManager] asks for: the player, which an
 * [AudioFocusHandler] pauses, resumes or quiets as the focus comes and goes.
 */
interface AudioFocusOwner {
    /** Holds playback while the focus is away ([paused] true) or lets it go on again (false). */
    fun setPausedByAudioFocus(paused: Boolean)

    /** Scales the playback volume: 1 normally, less while another app talks over it (ducked). */
    fun setAudioFocusVolumeScale(scale: Float)
}
