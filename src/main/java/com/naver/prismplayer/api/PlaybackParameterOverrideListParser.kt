/*
 * Maps a JSON array to playback parameter overrides, parsing each object element with
 * PlaybackParameterOverrideParser and dropping non-objects and rejected entries; a null array
 * yields an empty list.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.PlaybackParameterOverride
import org.json.JSONArray
import org.json.JSONObject

class PlaybackParameterOverrideListParser : (JSONArray?) -> List<PlaybackParameterOverride> {

    companion object {
        val instance = PlaybackParameterOverrideListParser()
    }

    override fun invoke(json: JSONArray?): List<PlaybackParameterOverride> = json?.run {
        (0 until length()).mapNotNull {
            (get(it) as? JSONObject)?.let {
                PlaybackParameterOverrideParser.instance(it)
            }
        }
    } ?: emptyList()
}
