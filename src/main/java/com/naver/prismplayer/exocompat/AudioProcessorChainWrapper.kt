package com.naver.prismplayer.exocompat

import com.naver.prismplayer.core.effect.AudioProcessorCompat
import m.d.a.c.c4
import m.d.a.c.y4.e0
import m.d.a.c.y4.s_2

internal class AudioProcessorChainWrapper(
    private val baseAudioProcessorChain: e0.c,
    private val audioProcessors: Array<AudioProcessorCompat>?
) : e0.c {

    override fun b(): Array<s_2> {
        return baseAudioProcessorChain.b()
    }

    /**
     * The base chain's returned parameters are ignored; the requested ones are returned as given,
     * after every AudioProcessorCompat receives s1 and t1.
     */
    override fun d(playbackParameters: c4): c4 {
        baseAudioProcessorChain.d(playbackParameters)
        // A null processor array forwards the parameters only to the base chain.
        audioProcessors?.forEach {
            it.setPlaybackParameters(playbackParameters.s1, playbackParameters.t1)
        }
        return playbackParameters
    }

    override fun f(enableSkipSilence: Boolean): Boolean {
        return baseAudioProcessorChain.f(enableSkipSilence)
    }

    override fun c(playoutDuration: Long): Long {
        return baseAudioProcessorChain.c(playoutDuration)
    }

    override fun e(): Long {
        return baseAudioProcessorChain.e()
    }

}
