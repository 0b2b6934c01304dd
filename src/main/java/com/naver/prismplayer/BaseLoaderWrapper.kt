/*
 * Turns text sources into concrete sources before handing them to the wrapped loader. Text in
 * angle brackets is parsed as MPD on the IO scheduler and loaded as an MpdSource. Text in braces
 * is read as live play info, or otherwise as VOD play info. Text matching neither shape, or JSON
 * that yields nothing, ends in an error single; non-text sources pass straight through.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.live.Live
import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.api.playinfo.dash.MPD
import com.naver.prismplayer.api.playinfo.dash.MPDParser
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.toException
import com.naver.prismplayer.util.TextUtils2
import com.naver.prismplayer.util.subscribeOnIo
import io.reactivex.Single

internal class BaseLoaderWrapper(private val baseLoader: MediaLoader) : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source is TextSource) {
            // Trimmed so that surrounding whitespace or newlines, as in "\n<MPD/>\n", do not
            // defeat the wrapper checks below.
            val text = source.text.trim()
            // XML 형태이면 MPD로 파싱합니다.
            if (TextUtils2.isWrappedWith(text, "<", ">")) {
                return Single.create<MPD> { emitter ->
                    if (emitter.isDisposed) {
                        return@create
                    }
                    val mpd = MPDParser().parse("", text)
                    if (emitter.isDisposed) {
                        return@create
                    }
                    if (mpd == null) {
                        emitter.onError(ErrorCode.Player.Load.UNSPECIFIED.toException("MPD parsing Failed!!"))
                    } else {
                        emitter.onSuccess(mpd)
                    }
                }.subscribeOnIo().flatMap { mpd ->
                    baseLoader.load(MpdSource(
                            mpd, source.title, source.description, source.coverUrl,
                            source.subtitle, source.language), param)
                }
            }
            // JSON 형태이면 라이브 혹은 VOD PlayInfo로 파싱합니다.
            if (TextUtils2.isWrappedWith(text, "{", "}")) {
                // This is a plain substring check, so any JSON containing either key, even inside
                // a value, is treated as live. A null live result goes to the final error without
                // trying VOD.
                if (text.contains("streamSeq") || text.contains("liveId")) {
                    val playInfo = Live.playInfoOf(text)
                    if (playInfo != null) {
                        return baseLoader.load(LiveSource(
                                playInfo, source.title, source.description, source.coverUrl), param)
                    }
                } else {
                    val playInfo = PlayInfo.Companion.from(text)
                    // Only the first play info is loaded; an empty list falls through to the error
                    // at the end.
                    val first = playInfo.getOrNull(0)
                    if (first != null) {
                        return baseLoader.load(
                                MpdSource(
                                        first, source.title, source.description, source.coverUrl,
                                        source.subtitle, source.language), param)
                    }
                }
            }
        }
        // Reached for text that is neither XML nor JSON, or JSON that yields no PlayInfo; other
        // sources are the wrapped loader's.
        return if (source is TextSource) MediaLoader.errorSingle() else baseLoader.load(source, param)
    }
}
