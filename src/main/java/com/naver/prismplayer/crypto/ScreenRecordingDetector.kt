package com.naver.prismplayer.crypto

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet2
import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.api.filterBy
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.Clock
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * 녹화 프로그램이 존재하는지 검사하는 객체
 *
 * @param player Screen Recording 감지가 필요한 Player
 * @param screenRecorderNames 녹화 프로그램 패키지 이름
 * @param detachSurfaceAtDetected 녹화가 감지 되었을 때 Video Renderer를 Disabled 할지 여부
 */
class ScreenRecordingDetector @JvmOverloads constructor(
        player: Player,
        private val detachSurfaceAtDetected: Boolean = true,
        private val screenRecorderNames: List<String> = Gpop.criminals
                .filterBy("screen_recorder")
                .map { it.packageName }
) : AnalyticsListener {
    companion object {
        private const val TAG = "ScreenRecordingDetector"

        /**
         * 녹화 프로그램이 감지 되었음을 알리는 [Player] 이벤트
         */
        const val EVENT_SCREEN_RECORDING_DETECTED = "EVENT_SCREEN_RECORDING_DETECTED"

        /**
         * 녹화 프로그램이 감지 되지 않았음을 알리는 [Player] 이벤트
         */
        const val EVENT_SCREEN_RECORDING_STOPPED = "EVENT_SCREEN_RECORDING_STOPPED"
    }

    private var lastCheckTime = 0L

    // A weak reference keeps the detector from holding the player alive.
    private val playerRef = WeakReference(player)

    private val disposables = CompositeDisposable()

    private var screenRecorder = ""

    private fun checkScreenRecorder() {
        Logger2.d(TAG, "checkScreenRecorder")
        val newScreenRecorder = Single.create<String> { emitter ->
            if (emitter.isDisposed) {
                return@create
            }

            val recorder = ScreenRecorderLookup.findScreenRecorder(screenRecorderNames) ?: ""
            // The lookup can take a while, so if detection was stopped in the meantime, no result
            // is emitted.
            if (emitter.isDisposed) {
                return@create
            }

            emitter.onSuccess(recorder)
        }.singleIoToUi().subscribe({ recorder ->
            Logger2.d(TAG, "recorder=`$recorder`")

            // Events fire only when the result changes. An empty string means no recorder was
            // found, so the same recorder seen again stays silent.
            if (screenRecorder != recorder) {
                val prevRecorder = screenRecorder

                val player = playerRef.get()

                // The state is updated even if the player is gone, so later checks compare against
                // the latest result.
                screenRecorder = recorder

                if (player != null) {
                    if (detachSurfaceAtDetected) {
                        // The flag follows the current result, so video is enabled again once the
                        // recorder disappears.
                        player.setFlag("VIDEO_DISABLED", recorder.isNotEmpty())
                    }

                    if (recorder.isEmpty()) {
                        Logger2.i(TAG, "Screen recording stopped. `$prevRecorder`")
                        player.send(EVENT_SCREEN_RECORDING_STOPPED, prevRecorder)
                    } else {
                        Logger2.e(TAG, "Screen recording detected. `$recorder`")
                        player.send(EVENT_SCREEN_RECORDING_DETECTED, recorder)
                    }
                }
            }
        }, { })
        disposables.add(newScreenRecorder)
    }

    private fun stopDetection() {
        // clear() cancels pending lookups but keeps the container usable for later checks.
        disposables.clear()
        // The last result is kept, so a recorder that went away while detection was stopped is
        // reported as stopped, and the video enabled again, when detection resumes.
    }

    override fun onProgress(eventSnippet: EventSnippet2) {
        // Check at most once every 5 seconds while playing; otherwise stop detecting.
        if (!eventSnippet.isInactive() && eventSnippet.currentState() == PrismPlayer.State.PLAYING) {
            val now = Clock.currentTimeMillis()

            // Checks are throttled to one per 5000 ms. With the last check at 8000, progress at
            // 12000 is skipped and progress at 13000 runs a new check.
            if (now - lastCheckTime < 5000) {
                return
            }

            lastCheckTime = now

            checkScreenRecorder()

        } else {
            stopDetection()
        }
    }

    override fun onReset(eventSnippet: EventSnippet2) {
        stopDetection()
    }
}
