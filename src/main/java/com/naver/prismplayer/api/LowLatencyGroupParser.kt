/*
 * Parses one low-latency group from JSON, returning null when live_latency is missing so the
 * enclosing list drops the group.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.AbTest.LowLatency
import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

class LowLatencyGroupParser : (JSONObject) -> LowLatency.Group? {

    companion object {
        val instance = LowLatencyGroupParser()
    }

    // Non-positive intervals, counts and durations are treated as unset
    override fun invoke(json: JSONObject): LowLatency.Group? {
        return LowLatency.Group(JsonFieldReader.jsonArrayOrNull(json, "group_id")?.let { arr ->
            (0 until arr.length()).mapNotNull {
                // Only Int entries survive, so [1, "x", 2] gives [1, 2]; if none survive, the ids
                // become null instead of an empty array.
                arr.get(it) as? Int
            }.toIntArray().takeIf { it.isNotEmpty() }
        }, JsonFieldReader.getString(json, "live_latency") ?: return null,
            json.optLong("warn_interval", 0L)
                .takeIf { it > 0 },
            json.optInt("buffering_count", 0)
                .takeIf { it > 0 },
            json.optLong("buffering_duration", 0L)
                .takeIf { it > 0 })
    }
}
