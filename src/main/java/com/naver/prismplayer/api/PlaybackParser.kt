/*
 * Builds the Playback option from JSON. The wifi and cellular sub-objects go through
 * PlaybackParametersParser, and the two Android timeouts fall back to DEFAULT_PLAYBACK values.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.Playback
import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

class PlaybackParser : (JSONObject?) -> Playback? {

    companion object {
        val instance = PlaybackParser()
    }

    override fun invoke(json: JSONObject?): Playback {
        // A null input or missing sub-object still produces DEFAULT_PARAMS for that network, so
        // neither parameter set is null.
        return Playback(
            PlaybackParametersParser.instance(json?.let { JsonFieldReader.jsonObjectOrNull(it, "wifi") }),
            PlaybackParametersParser.instance(json?.let { JsonFieldReader.jsonObjectOrNull(it, "cellular") }),
            json?.let { JsonFieldReader.getLong(it, "/android/connection_timeout_ms") }
                ?: OptionsV1.DEFAULT_PLAYBACK.connectionTimeoutMs,
            json?.let { JsonFieldReader.getLong(it, "/android/read_timeout_ms") }
                ?: OptionsV1.DEFAULT_PLAYBACK.readTimeoutMs)
    }
}
