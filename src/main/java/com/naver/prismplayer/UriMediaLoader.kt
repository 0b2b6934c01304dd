/*
 * Builds a single-stream Media straight from the source URL with no network call. URLs whose
 * stream type is unrecognised are rejected.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.util.singleItemList
import io.reactivex.Single

class UriMediaLoader(): MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        val streamType = StreamType.fromString(source.url)
        if (streamType == StreamType.UNKNOWN) return MediaLoader.unsupported()

        val uri = Uri.parse(source.url)
        // The source id is used as the track, stream and media id, and the bitrate is left at 0.
        return Single.just(
            Media(singleItemList(MediaStream(uri, VideoTrack2(source.id, bitrate = 0))),
                    adStream = AdStream(streamId = source.id, mediaId = source.id, defaultTagId = uri.lastPathSegment ?: ""))
        )
    }
}
