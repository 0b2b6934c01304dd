package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.AbTest.LowLatency
import com.naver.prismplayer.util.JsonFieldReader
import v.d.i

class LowLatencyGroupParser : (i) -> LowLatency.Group? {

    companion object {
        val instance = LowLatencyGroupParser()
    }

    // Non-positive intervals, counts and durations are treated as unset
    override fun invoke(json: i): LowLatency.Group? {
        // Only integer entries are kept, and an empty or missing group id list is stored as null.
        return LowLatency.Group(JsonFieldReader.jsonArrayOrNull(json, "group_id")?.let { arr ->
            (0 until arr.k()).mapNotNull {
                arr.a(it) as? Int
            }.toIntArray().takeIf { it.isNotEmpty() }
        }, JsonFieldReader.stringOrNull(json, "live_latency") ?: return null,
            json.E("warn_interval", 0L)
                .takeIf { it > 0 },
            json.A("buffering_count", 0)
                .takeIf { it > 0 },
            json.E("buffering_duration", 0L)
                .takeIf { it > 0 })
    }
}
