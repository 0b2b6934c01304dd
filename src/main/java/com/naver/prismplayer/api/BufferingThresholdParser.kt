package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.BufferingThreshold
import org.json.JSONObject

class BufferingThresholdParser : (JSONObject?) -> BufferingThreshold? {

    companion object {
        val instance = BufferingThresholdParser()
    }

    // A service id of -1 means the entry applies to no particular service
    override fun invoke(json: JSONObject?): BufferingThreshold? = json?.run {
        // A missing buffering value becomes 0, and an explicit -1 service id is stored as null.
        BufferingThreshold(optInt("service_id", -1).takeIf { it != -1 }, optInt("buffering", 0))
    }
}
