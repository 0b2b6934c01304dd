package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.PlaybackParameterOverride
import v.d.f
import v.d.i

class PlaybackParameterOverrideListParser : (f?) -> List<PlaybackParameterOverride> {

    companion object {
        val instance = PlaybackParameterOverrideListParser()
    }

    /**
     * Entries that are not objects, or that lack a service id, are dropped; a null array gives an
     * empty list.
     */
    override fun invoke(json: f?): List<PlaybackParameterOverride> = json?.run {
        (0 until k()).mapNotNull {
            (a(it) as? i)?.let {
                PlaybackParameterOverrideParser.instance(it)
            }
        }
    } ?: emptyList()
}
