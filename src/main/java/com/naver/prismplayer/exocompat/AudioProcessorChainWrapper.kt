/*
 * Makes playback speed and pitch changes reach an optional array of AudioProcessorCompat effects
 * as well as an ExoPlayer audio sink processor chain. Every other call is delegated unchanged to
 * the base chain, which keeps sole ownership of the processors that the sink runs.
 */
package com.naver.prismplayer.exocompat

import com.naver.prismplayer.core.effect.AudioProcessorCompat
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.DefaultAudioSink

internal class AudioProcessorChainWrapper(
    private val baseAudioProcessorChain: DefaultAudioSink.AudioProcessorChain,
    private val audioProcessors: Array<AudioProcessorCompat>?
) : DefaultAudioSink.AudioProcessorChain {

    /**
     * Only the base chain's processors are exposed to the sink, and the AudioProcessorCompat
     * instances are never added to this array.
     */
    override fun getAudioProcessors(): Array<AudioProcessor> {
        return baseAudioProcessorChain.getAudioProcessors()
    }

    /**
     * The base chain's returned parameters are ignored; the requested ones are returned as given,
     * after every AudioProcessorCompat receives their speed and pitch.
     */
    override fun applyPlaybackParameters(playbackParameters: PlaybackParameters): PlaybackParameters {
        baseAudioProcessorChain.applyPlaybackParameters(playbackParameters)
        // A null array skips this step. The base chain is always updated first, so its processors
        // get the new values before the compat ones.
        audioProcessors?.forEach {
            it.setPlaybackParameters(playbackParameters.speed, playbackParameters.pitch)
        }
        return playbackParameters
    }

    override fun applySkipSilenceEnabled(enableSkipSilence: Boolean): Boolean {
        return baseAudioProcessorChain.applySkipSilenceEnabled(enableSkipSilence)
    }

    override fun getMediaDuration(playoutDuration: Long): Long {
        return baseAudioProcessorChain.getMediaDuration(playoutDuration)
    }

    override fun getSkippedOutputFrameCount(): Long {
        return baseAudioProcessorChain.getSkippedOutputFrameCount()
    }

}
