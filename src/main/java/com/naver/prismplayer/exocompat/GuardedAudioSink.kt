/*
 * Wraps an AudioSink so that write, configure and release run one at a time under a shared lock
 * and never throw. After the first failure, every later call, including release, does nothing.
 */
package com.naver.prismplayer.exocompat

import com.naver.prismplayer.playback.AudioSink
import java.nio.ByteBuffer

internal class GuardedAudioSink(val sink: AudioSink) :
    AudioSink {
    /**
     * Set only in runGuarded and never cleared, so one throwable disables this wrapper for good.
     */
    private var failed = false
    private val lock = Any()

    // Runs the action under the lock; once an action has failed, all further calls are ignored.
    private fun runGuarded(action: () -> Unit) {
        synchronized(lock) {
            if (failed)
                return
            try {
                action()
            } catch (e: Throwable) {
                failed = true
            }
        }
    }

    override fun write(buffer: ByteBuffer) = runGuarded { sink.write(buffer) }

    override fun configure(sampleRateHz: Int, channelCount: Int, encoding: Int) =
        runGuarded { sink.configure(sampleRateHz, channelCount, encoding) }

    override fun release() = runGuarded { sink.release() }
}
