/*
 * Builds a Live option from JSON, reading call_interval_at_starting and falling back to the
 * default Live interval whenever the reader yields null.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.Live
import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

class LiveParser : (JSONObject?) -> Live {

    companion object {
        val instance = LiveParser()
    }

    override fun invoke(json: JSONObject?): Live = Live(
        JsonFieldReader.getInt(json, "call_interval_at_starting")
            ?: OptionsV1.DEFAULT_LIVE.callIntervalAtStarting)
}
