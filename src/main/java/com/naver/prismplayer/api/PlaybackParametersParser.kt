/*
 * Builds playback parameters from JSON, filling each missing field from DEFAULT_PARAMS and
 * returning DEFAULT_PARAMS itself for null input. The result is never null, despite the nullable
 * declared type.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.PlaybackParameters
import org.json.JSONObject

class PlaybackParametersParser : (JSONObject?) -> PlaybackParameters? {

    companion object {
        val instance = PlaybackParametersParser()
    }

    override fun invoke(json: JSONObject?): PlaybackParameters = json?.run {
        // optLong and optInt also fall back when a value cannot be coerced to a number.
        PlaybackParameters(
            optLong("initial_bitrate", OptionsV1.DEFAULT_PARAMS.initialBitrate),
            optInt("initial_resolution", OptionsV1.DEFAULT_PARAMS.initialResolution),
            optInt("max_resolution", OptionsV1.DEFAULT_PARAMS.maxResolution),
            optInt("default_resolution", OptionsV1.DEFAULT_PARAMS.defaultResolution))
    } ?: OptionsV1.DEFAULT_PARAMS
}
