package com.naver.prismplayer.api

import com.naver.prismplayer.api.OptionsV1.Live
import v.d.i

class LiveParser : (i?) -> Live {

    companion object {
        val instance = LiveParser()
    }

    /**
     * A missing json or key keeps the default starting call interval, so this never returns null.
     */
    override fun invoke(json: i?): Live = Live(
        json?.z("call_interval_at_starting")
            ?: OptionsV1.DEFAULT_LIVE.callIntervalAtStarting)
}
