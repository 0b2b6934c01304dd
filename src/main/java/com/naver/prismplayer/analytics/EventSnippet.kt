/*
 * It is a data class, so equals, hashCode, toString and copy cover every constructor field, and a
 * changed snapshot is made with copy(...). The properties and get-functions after the constructor
 * store nothing of their own. Most read one field under another name; isEmpty, isInactive and
 * getPlaybackRate derive a value. For getPlaybackRate, speed 1.25 gives 125 and 0.333 gives 33.3,
 * which rounds to 33.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.playback.Player
import kotlin.math.roundToInt

/**
 * 분석 이벤트가 발생한 순간의 플레이어 상태. 모든 [AnalyticsListener] 콜백의 첫 인자다.
 * 값이 하나도 없는 `EventSnippet2()` 는 미디어가 없는 빈 상태 ([isEmpty]) 다.
 *
 * 시간 값은 ms: [startTimeMs] 는 재생을 시작한 시각 (wall clock), [realTimeMs] 는 그 뒤 흐른 시간,
 * [watchingTimeMs] 는 실제로 재생된 (시청한) 시간이다.
 */
data class EventSnippet(
    val media: Media? = null,
    val mediaStream: MediaStream? = null,
    val playerState: PrismPlayer.State = PrismPlayer.State.IDLE,
    val isAd: Boolean = false,
    val initialPosition: Long = 0L,
    val currentPositionMs: Long = 0L,
    val bufferedPositionMs: Long = 0L,
    val durationMs: Long = 0L,
    /**
     * 클리핑된 미디어의 원래 길이 (클리핑이 없으면 0)
     */
    val realDurationMs: Long = 0L,
    val startTimeMs: Long = 0L,
    val realTimeMs: Long = 0L,
    val watchingTimeMs: Long = 0L,
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val viewportWidth: Int = 0,
    val viewportHeight: Int = 0,
    val currentVideoTrack: Track? = null,
    val playbackSpeed: Float = 1.0F,
    val playMode: PlayMode = PlayMode.NORMAL,
    val viewMode: ViewMode? = null,
    val screenMode: ScreenMode = ScreenMode.NORMAL,
    val screenModeOverride: ScreenMode? = null,
    /**
     * 분석 보고를 멈춘 상태 (예: 보고하지 않는 미리보기 재생)
     */
    val isSuppressed: Boolean = false,
    val isReleased: Boolean = false,
    /**
     * 이 상태를 만든 시각 (wall clock)
     */
    val logTimeMs: Long = System.currentTimeMillis()
) {
    /**
     * Depends on media alone: a snippet with a mediaStream but no media still counts as empty.
     */
    val isEmpty: Boolean get() = media == null

    val isAdPlaying: Boolean get() = isAd

    val state: PrismPlayer.State get() = playerState

    val currentPosition: Long get() = currentPositionMs

    /**
     * position, playPosition and currentPosition all read currentPositionMs. To change all three
     * through copy, set currentPositionMs.
     */
    val position: Long get() = currentPositionMs

    val playPosition: Long get() = currentPositionMs

    val duration: Long get() = durationMs

    val playStartTime: Long get() = startTimeMs

    val watchingTime: Long get() = watchingTimeMs

    fun currentState(): PrismPlayer.State = playerState

    /**
     * 미디어가 없거나 플레이어가 해제된 상태
     */
    fun isInactive(): Boolean = isEmpty || isReleased

    fun getVideoTrack(): Track? = currentVideoTrack

    /**
     * 재생 속도 (%, 1.0 배속이 100)
     */
    fun getPlaybackRate(): Int = (playbackSpeed * 100).roundToInt()

    /**
     * logTimeMs gets its default when the object is built. copy carries the existing value over,
     * so a copied snippet keeps the original log time unless logTimeMs is passed.
     */
    fun getLogTime(): Long = logTimeMs
}

/**
 * [EventSnippet] 의 다른 이름 (같은 클래스)
 */
typealias EventSnippet2 = EventSnippet
