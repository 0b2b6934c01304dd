package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.PlaybackParameterOverride
import com.naver.prismplayer.util.JsonFieldReader
import v.d.i

class PlaybackParameterOverrideParser : (i) -> PlaybackParameterOverride? {

    companion object {
        val instance = PlaybackParameterOverrideParser()
    }

    override fun invoke(json: i): PlaybackParameterOverride? {
        // An override without a service id is ignored
        val serviceId = json.A("service_id", -1).takeIf { it != -1 } ?: return null

        // Every field but the service id stays null when absent, so only the keys actually present
        // override anything.
        return PlaybackParameterOverride(
            serviceId,
            JsonFieldReader.stringOrNull(json, "service_name"),
            JsonFieldReader.longOrNull(json, "initial_bitrate"),
            JsonFieldReader.intOrNull(json, "initial_resolution"),
            JsonFieldReader.intOrNull(json, "max_resolution"),
            JsonFieldReader.intOrNull(json, "default_resolution"))
    }
}
