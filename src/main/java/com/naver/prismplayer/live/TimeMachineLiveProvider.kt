package com.naver.prismplayer.live

import android.os.Handler
import android.os.Looper
import com.naver.prismplayer.Media
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.Subscription

/**
 * The live provider of a time-machine live (one watched behind its live edge, within its DVR
 * window): it tells the statuses of [provider], but a status that comes while the player plays
 * behind the live edge is held back until the player has played up to the moment it came.
 * Meanwhile the status told before is told again with an [Extra] naming the pending one.
 */
class TimeMachineLiveProvider(private val provider: LiveProvider) : BaseLiveProvider() {

    /** A status held back for the time-shifted player, with the [metadata] it came with. */
    data class Extra(val pendingStatus: LiveStatus, val metadata: Any?)

    private val handler = Handler(Looper.getMainLooper())
    private val adjuster = TimeShiftAdjuster()
    private var subscription: Subscription? = null

    override fun onStart(media: Media) {
        subscription = provider.subscribe(object : LiveProvider.Observer {
            override fun onLiveStatusUpdated(status: LiveStatus, extra: Any?) {
                handler.post { onLiveStatus(status, extra) }
            }

            override fun onError(e: Throwable) {
                handler.post { publishError(e) }
            }
        })
        provider.start(media)
    }

    private fun onLiveStatus(status: LiveStatus, extra: Any?) {
        val shown = currentStatus
        if (shown == null) {
            publish(status, extra)
            return
        }
        if (shown != status && adjuster.isTimeShifted) {
            publish(shown, Extra(status, extra))
        }
        adjuster.post { publish(status, extra) }
    }

    override fun onPause() {
        provider.paused = true
    }

    override fun onResume() {
        provider.paused = false
    }

    override fun onStop(playbackFinished: Boolean) {
        subscription?.cancel()
        subscription = null
        adjuster.stop()
        provider.stop(playbackFinished)
    }

    override fun command(action: String, argument: Any?) {
        if (action == "ACTION_BIND_PLAYER" && argument is Player) {
            adjuster.start(argument)
        }
        provider.command(action, argument)
    }

    override fun update() {
        provider.update()
    }
}

// Extra 이면 대기 상태와 메타데이터로 분리
internal fun destructureLiveExtra(extra: Any?): Pair<LiveStatus?, Any?> {
    // Any other value, including null, is passed through as metadata with no pending status.
    return if (extra is TimeMachineLiveProvider.Extra) {
        extra.pendingStatus to extra.metadata
    } else null to extra
}
