package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.Playback
import com.naver.prismplayer.util.JsonFieldReader
import v.d.i

class PlaybackParser : (i?) -> Playback? {

    companion object {
        val instance = PlaybackParser()
    }

    override fun invoke(json: i?): Playback {
        // Each network type is parsed separately, so a missing "wifi" or "cellular" object gives
        // the full default parameters for that type.
        return Playback(
            PlaybackParametersParser.instance(json?.let { JsonFieldReader.jsonObjectOrNull(it, "wifi") }),
            PlaybackParametersParser.instance(json?.let { JsonFieldReader.jsonObjectOrNull(it, "cellular") }),
            json?.let { JsonFieldReader.longOrNull(it, "/android/connection_timeout_ms") }
                ?: OptionsV1.DEFAULT_PLAYBACK.connectionTimeoutMs,
            json?.let { JsonFieldReader.longOrNull(it, "/android/read_timeout_ms") }
                ?: OptionsV1.DEFAULT_PLAYBACK.readTimeoutMs)
    }
}
