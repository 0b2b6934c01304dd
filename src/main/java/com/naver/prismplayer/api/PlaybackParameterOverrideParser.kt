/*
 * Parses one per-service playback override, reading the service name, bitrate and resolutions
 * through JsonFieldReader with no fallback values.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.PlaybackParameterOverride
import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

class PlaybackParameterOverrideParser : (JSONObject) -> PlaybackParameterOverride? {

    companion object {
        val instance = PlaybackParameterOverrideParser()
    }

    override fun invoke(json: JSONObject): PlaybackParameterOverride? {
        // An override without a service id is ignored
        val serviceId = json.optInt("service_id", -1).takeIf { it != -1 } ?: return null

        // Unlike PlaybackParametersParser, nothing is defaulted here, so whatever the reader
        // returns for a missing key is passed through.
        return PlaybackParameterOverride(
            serviceId,
            JsonFieldReader.getString(json, "service_name"),
            JsonFieldReader.getLong(json, "initial_bitrate"),
            JsonFieldReader.getInt(json, "initial_resolution"),
            JsonFieldReader.getInt(json, "max_resolution"),
            JsonFieldReader.getInt(json, "default_resolution"))
    }
}
