/*
 * Builds an AbTest from the "ull" array, parsing each object entry with LowLatencyParser.
 * Non-object or rejected entries are dropped; null input or a missing array yields an empty list.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.AbTest
import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

class AbTestParser : (JSONObject?) -> AbTest {
    companion object {
        val instance = AbTestParser()
    }

    override fun invoke(json: JSONObject?): AbTest = AbTest(
            json?.let {
                JsonFieldReader.jsonArrayOrNull(it, "ull")
            }?.let { arr ->
                (0 until arr.length()).mapNotNull {
                    (arr.get(it) as? JSONObject)?.let {
                        LowLatencyParser.instance(it)
                    }
                }
            } ?: emptyList())
}
