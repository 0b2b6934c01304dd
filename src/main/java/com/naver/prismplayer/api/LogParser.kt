/*
 * Turns a JSON object into Log settings, or null when the object itself is null; missing lists
 * become empty and missing flags take the default Log values.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.Log
import com.naver.prismplayer.util.JsonFieldReader
import org.json.JSONObject

class LogParser : (JSONObject?) -> Log? {

    companion object {
        val instance = LogParser()
    }

    override fun invoke(json: JSONObject?): Log? = json?.run {
        // Argument order must match the Log constructor: observable users, buffering thresholds,
        // QoE flag, device-info flag, error-log deny list.
        Log(
            JsonFieldReader.stringListOrNull(this, "observable_user") ?: emptyList(),
            JsonFieldReader.jsonArrayOrNull(this, "buffering_threshold")?.let { arr ->
                (0 until arr.length()).mapNotNull {
                    (arr.get(it) as? JSONObject)?.let {
                        // Each object entry of buffering_threshold goes through
                        // BufferingThresholdParser; non-object entries are skipped.
                        BufferingThresholdParser.instance(it)
                    }
                }
            } ?: emptyList(),
            JsonFieldReader.booleanOrNull(this, "/android/nelo_qoe") ?: OptionsV1.DEFAULT_LOG.neloQoe,
            JsonFieldReader.booleanOrNull(this, "/android/enable_device_info_log") ?: OptionsV1.DEFAULT_LOG.deviceInfoLog,
            JsonFieldReader.stringListOrNull(this, "/android/error_log_deny_list") ?: emptyList())
    }
}
