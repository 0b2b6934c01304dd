/*
 * Bundles a resource URI with the request headers it needs and the thumbnail, related-video and
 * multi-track locations that go with it. It is immutable, so a new location is made by copying.
 */
package com.naver.prismplayer

import android.net.Uri

/**
 * Where a resource of a [Media] (its manifest, cover image, offline copy) is read from, with the
 * request headers it needs.
 */
data class DataSpec @JvmOverloads constructor(
    val uri: Uri?,
    val headers: Map<String, String> = emptyMap(),
    /** A live's thumbnails along its time-machine window. */
    val liveThumbnails: List<LiveThumbnail> = emptyList(),
    /** A live's stills at its current position, per size (and per track). */
    val snapshotThumbnails: List<SnapshotThumbnail> = emptyList(),
    /** A VOD's related videos and its multi-track list. */
    val relationUri: Uri? = null,
    val multiTrackUri: Uri? = null,
    /** A VOD's seek thumbnails: pages of a grid, and single images at points of the video. */
    val thumbnailSprite: MediaSprite? = null,
    val thumbnails: List<ThumbnailItem> = emptyList()
) {
    /**
     * Builds a spec with a new uri and keeps every other field of this one, so the headers and
     * thumbnail lists stay with the resource at its new location. A null uri is accepted.
     */
    fun copy(uri: Uri?): DataSpec =
        DataSpec(uri, headers, liveThumbnails, snapshotThumbnails, relationUri, multiTrackUri, thumbnailSprite, thumbnails)
}
