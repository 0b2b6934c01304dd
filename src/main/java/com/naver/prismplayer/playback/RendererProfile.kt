/*
 * A profile is its name string only; as a data class, two profiles with equal names are equal.
 */
package com.naver.prismplayer.playback

/** A kind of metadata a video renderer can be set up to read along with the frames ([PlaybackParams.enableMetadata]). */
data class RendererProfile(val name: String) {
    companion object {
        /** The Dolby Vision metadata of a Dolby Vision stream. */
        @JvmStatic
        fun dolbyVision(): RendererProfile = RendererProfile("dolby-vision")
    }
}
