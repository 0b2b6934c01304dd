package com.naver.prismplayer

import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.toException
import io.reactivex.Single
import io.reactivex.functions.Function

internal class ClippingLoader(private val baseLoader: MediaLoader) : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        // Only CacheSource carries a clip range; the inner source is what baseLoader actually
        // loads.
        if (source !is CacheSource) {
            return MediaLoader.unsupported()
        }

        // Load actual media from baseLoader and map clip filter
        return baseLoader.load(source.source, param)
                .map(ClipRangeMapper(source))
    }

    // Filter clip range into given clip range
    private class ClipRangeMapper(private val source: CacheSource) : Function<Media, Media> {
        /**
         * Long.MIN_VALUE as clipEnd means an open end.
         */
        override fun apply(media: Media): Media {
            // Check preconditions to clip
            if (media.isLive) {
                // Illegal clipping: not seekable
                throw ErrorCode.Player.Clip.NOT_SEEKABLE.toException(
                    message = "Illegal clipping: not seekable. (live)"
                )
            }

            // A negative start is treated as 0, so -500 clips from the beginning.
            val start = source.clipStart.coerceAtLeast(0L)

            // Illegal clipping: start >= end
            if (source.clipEnd != Long.MIN_VALUE && source.clipEnd <= start) {
                // For example start 5000 with clipEnd 3000 or 5000 fails, while an open end never
                // does.
                throw ErrorCode.Player.Clip.START_EXCEEDS_END.toException(
                    message = "Illegal clipping: start exceeds end."
                )
            }

            // Don't clip if range equals actual
            if (start <= 0 && source.clipEnd <= 0) {
                // Start at 0 with no positive end is the whole media, so it is returned unchanged.
                return media
            }

            // Otherwise clip into actual media
            return media.toBuilder()
                .setClip(
                    Clip(
                        start = start,
                        end = if (media.durationMs > 0 && source.clipEnd > media.durationMs) {
                            // An end past a known duration becomes open, e.g. clipEnd 90000 on a
                            // 60000 duration.
                            Long.MIN_VALUE  // Infinity end
                        } else {
                            source.clipEnd
                        }
                    )
                )
                .build()
        }
    }
}
