/*
 * Turns an already-fetched PlayInfo into a Media inside a Single, and records the conversion on
 * the playback start timeline.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.api.playinfo.mediaOf
import com.naver.prismplayer.api.playinfo.playApiErrorOf
import com.naver.prismplayer.util.DefaultValues
import com.naver.prismplayer.util.PlaybackTimeline
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single

fun PlayInfo.loadMedia(
    initialPositionMs: Long = 0,
    apiStage: PlayApiStage = PlayApiStage.RELEASE,
    region: String? = DefaultValues.userCountry()
): Single<Media> {
    return singleIoToUi(Single.just(this)
        .map { playInfo ->
            PlaybackTimeline.PLAYBACK_START_TIME.start("`PlayInfo` to `Media`")

            val errorCode = playInfo.errorCode
            // A non-empty error code makes the Single fail with a play-API error instead of
            // producing Media; a null or empty code goes on to the conversion.
            if (!errorCode.isNullOrEmpty()) {
                throw playApiErrorOf(errorCode, playInfo.errorMessage)
            }
            return@map mediaOf(playInfo, apiStage, region).run {
                // Zero means no override, so mediaOf's position is kept; 30000, for example,
                // rebuilds the Media with initialPosition 30000.
                if (initialPositionMs != 0L) {
                    toBuilder().apply { initialPosition = initialPositionMs }.build()
                } else {
                    this
                }
            }
        }
    ).doOnSuccess { PlaybackTimeline.PLAYBACK_START_TIME.end("`PlayInfo` to `Media`") }
}
