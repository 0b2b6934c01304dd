/*
 * Wraps another AdCompositeMediaLoader and, while its ad is not completed, rewrites the loaded
 * media details from the playback snapshot. The adCompleted flag is read and written through the
 * wrapped loader, so setting it here changes what later load calls emit.
 */
package com.naver.prismplayer

import com.naver.prismplayer.playback.PlaybackSnapshot
import io.reactivex.Single
import io.reactivex.functions.Function

class AdMediaLoader @JvmOverloads constructor(
    private val adCompositeMediaLoader: AdCompositeMediaLoader,
    override var snapshot: PlaybackSnapshot? = null,

): AdCompositeMediaLoader, PlayableSource {
    /**
     * Builds new details that keep only id and title, with the snapshot url and its start
     * position, or 0 when none is set; media passes through unchanged when the snapshot has no url
     * or details are null or empty.
     */
    private class AdSnapshotMapper(private val snapshot: PlaybackSnapshot): Function<Media, Media> {
        @Throws(Exception::class)
        override fun apply(media: Media): Media {
            val result: Media = media
            val details = media.details
            if (snapshot.url() != null &&
                details != null && !details.isEmpty){
                return result.toBuilder().details(MediaDetails(
                    details.id, null, null,
                    position = if (snapshot.hasStartPosition()) snapshot.startPosition() else 0L,
                    url = snapshot.url(),
                    title  = details.title
                )).build()
            }
            return result
        }
    }

    override fun load(): Single<Media> {
        return if(adCompleted) {
            adCompositeMediaLoader.load()
        }else {
            snapshot?.let {
                adCompositeMediaLoader.load().map(AdSnapshotMapper(it))
            } ?: adCompositeMediaLoader.load()
        }

    }

    override var adCompleted: Boolean
        get() = adCompositeMediaLoader.adCompleted
        set(value) {
            adCompositeMediaLoader.adCompleted = value
        }
}
