/*
 * Reads the playing media's video tracks for the resolution list and classifies them as Dolby
 * Vision or not. The checks decide which track counts as best quality and whether a track may be
 * chosen on a given device. Both Dolby checks share one predicate. The enabled check also requires
 * the track to still be among the player's current tracks, matched by id.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.quality.VideoTrack
import com.naver.prismplayer.util.MimeTypes

/** The video qualities of the playing media. */
internal fun PrismPlayer.getVideoTracks(): List<VideoTrack> = videoTracks

/** The video qualities offered in the resolution list, the highest first. */
internal fun PrismPlayer.getResolutionTracks(): List<VideoTrack> =
    videoTracks.sortedByDescending { it.resolution }

/** A Dolby Vision stream (by its MIME type or its codec string). */
internal fun VideoTrack.isDolbyTrack(): Boolean = isDolbyVision(mimeType, codecs)

/** A Dolby Vision video of the playing media, as the decoder reports it. */
internal fun VideoTrack.isDolbyVisionVideo(): Boolean = isDolbyVision(mimeType, codecs)

/**
 * True for the Dolby Vision MIME type or for a codec string starting with one of the listed Dolby
 * Vision codec prefixes; with null codecs only the MIME type counts.
 */
private fun isDolbyVision(mimeType: String?, codecs: String?): Boolean =
    mimeType == MimeTypes.VIDEO_DOLBY_VISION ||
        codecs?.let { it.startsWith("dvh1") || it.startsWith("dvhe") || it.startsWith("dvav") || it.startsWith("dva1") } == true

/** The Dolby Vision track of the highest resolution the player offers. */
internal fun VideoTrack.isBestQualityTrack(player: PrismPlayer): Boolean =
    isDolbyTrack() && resolution >= (player.videoTracks.maxOfOrNull { it.resolution } ?: 0)

/** A Dolby Vision track can be chosen only on a device that plays Dolby Vision. */
internal fun VideoTrack.getEnabledState(player: PrismPlayer, isDolbySupportDevice: Boolean): Boolean =
    player.videoTracks.any { it.id == id } && (!isDolbyTrack() || isDolbySupportDevice)
