package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.AbTest
import com.naver.prismplayer.util.JsonFieldReader
import v.d.i

class AbTestParser : (i?) -> AbTest {
    companion object {
        val instance = AbTestParser()
    }

    override fun invoke(json: i?): AbTest = AbTest(
            json?.let {
                JsonFieldReader.jsonArrayOrNull(it, "ull")
            }?.let { arr ->
                (0 until arr.k()).mapNotNull {
                    (arr.a(it) as? i)?.let {
                        LowLatencyParser.instance(it)
                    }
                }
            } ?: emptyList())
}
