package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.PlaybackParameters
import v.d.i

class PlaybackParametersParser : (i?) -> PlaybackParameters? {

    companion object {
        val instance = PlaybackParametersParser()
    }

    /**
     * A null object yields the defaults as a whole, while a present object falls back to the
     * default only for each field it lacks.
     */
    override fun invoke(json: i?): PlaybackParameters = json?.run {
        PlaybackParameters(
            E("initial_bitrate", OptionsV1.DEFAULT_PARAMS.initialBitrate),
            A("initial_resolution", OptionsV1.DEFAULT_PARAMS.initialResolution),
            A("max_resolution", OptionsV1.DEFAULT_PARAMS.maxResolution),
            A("default_resolution", OptionsV1.DEFAULT_PARAMS.defaultResolution))
    } ?: OptionsV1.DEFAULT_PARAMS
}
