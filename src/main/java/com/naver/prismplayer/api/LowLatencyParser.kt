/*
 * Parses one low-latency service entry with its groups. Any exception during construction, such as
 * getInt failing on a missing or non-integer service_id, yields null instead of propagating.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.AbTest.LowLatency
import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

class LowLatencyParser : (JSONObject) -> LowLatency? {
    companion object {
        val instance = LowLatencyParser()
    }

    override fun invoke(json: JSONObject): LowLatency? {
        return runCatching {
            LowLatency(
                json.getInt("service_id"),
                JsonFieldReader.getString(json, "service_name"),
                JsonFieldReader.jsonArrayOrNull(json, "group")?.let { arr ->
                    (0 until arr.length()).mapNotNull {
                        (arr.get(it) as? JSONObject)?.let {
                            // Groups without live_latency come back null and are dropped, as are
                            // non-object entries.
                            LowLatencyGroupParser.instance(it)
                        }
                    }
                } ?: emptyList())
        }.getOrNull()
    }
}
