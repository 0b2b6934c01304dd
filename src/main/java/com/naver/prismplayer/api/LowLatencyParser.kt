package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.AbTest.LowLatency
import com.naver.prismplayer.util.JsonFieldReader
import v.d.i

class LowLatencyParser : (i) -> LowLatency? {
    companion object {
        val instance = LowLatencyParser()
    }

    override fun invoke(json: i): LowLatency? {
        // Any failure, such as a missing or unreadable service id, makes this entry null so the
        // caller drops it.
        return runCatching {
            LowLatency(
                json.g("service_id"),
                JsonFieldReader.stringOrNull(json, "service_name"),
                JsonFieldReader.jsonArrayOrNull(json, "group")?.let { arr ->
                    (0 until arr.k()).mapNotNull {
                        (arr.a(it) as? i)?.let {
                            LowLatencyGroupParser.instance(it)
                        }
                    }
                } ?: emptyList())
        }.getOrNull()
    }
}
