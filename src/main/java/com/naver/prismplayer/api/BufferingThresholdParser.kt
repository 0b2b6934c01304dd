package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.BufferingThreshold
import v.d.i

class BufferingThresholdParser : (i?) -> BufferingThreshold? {

    companion object {
        val instance = BufferingThresholdParser()
    }

    // A service id of -1 means the entry applies to no particular service
    override fun invoke(json: i?): BufferingThreshold? = json?.run {
        // A missing buffering value becomes 0, and an explicit -1 service id is stored as null.
        BufferingThreshold(A("service_id", -1).takeIf { it != -1 }, A("buffering", 0))
    }
}
