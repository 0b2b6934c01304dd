/*
 * Wraps an optional video renderer listener and passes each renderer event on to it unchanged,
 * doing nothing when the wrapped listener is null. The one exception is the first-frame event: the
 * renderer's own output object is replaced by the surface held in appSurface. The wrapped listener
 * therefore sees the surface supplied from outside instead of whatever the renderer reports.
 * appSurface is the only state; it must be set before the first frame is rendered.
 */
package com.naver.prismplayer.exocompat

import android.view.Surface
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize

class ForwardingVideoListener(private val baseListener: VideoRendererEventListener?) : VideoRendererEventListener {
    private var _appSurface: Surface? = null
    /**
     * The getter and setter are synchronized on this instance, so a surface written on one thread
     * is seen when read on another.
     */
    @get:Synchronized
    @set:Synchronized
    var appSurface: Surface?
        get() = _appSurface
        set(value) {
            _appSurface = value
        }

    override fun onVideoInputFormatChanged(format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        baseListener?.onVideoInputFormatChanged(format, decoderReuseEvaluation)
    }

    override fun onVideoInputFormatChanged(format: Format) {
        baseListener?.onVideoInputFormatChanged(format)
    }

    override fun onVideoCodecError(videoCodecError: Exception) {
        baseListener?.onVideoCodecError(videoCodecError)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        baseListener?.onVideoSizeChanged(videoSize)
    }

    override fun onVideoDisabled(counters: DecoderCounters) {
        baseListener?.onVideoDisabled(counters)
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        baseListener?.onDroppedFrames(count, elapsedMs)
    }

    /**
     * Ignores output. Because of the safe call, the !! argument is only evaluated when
     * baseListener is non-null, so a null appSurface throws NullPointerException only in that
     * case.
     */
    override fun onRenderedFirstFrame(output: Any, renderTimeMs: Long) {
        baseListener?.onRenderedFirstFrame(_appSurface!!, renderTimeMs)
    }

    override fun onVideoEnabled(counters: DecoderCounters) {
        baseListener?.onVideoEnabled(counters)
    }

    override fun onVideoFrameProcessingOffset(totalProcessingOffsetUs: Long, frameCount: Int) {
        baseListener?.onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount)
    }

    override fun onVideoDecoderReleased(decoderName: String) {
        baseListener?.onVideoDecoderReleased(decoderName)
    }

    override fun onVideoDecoderInitialized(decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        baseListener?.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs)
    }

}
