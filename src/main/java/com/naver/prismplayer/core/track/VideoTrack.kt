package com.naver.prismplayer.core.track

import com.naver.prismplayer.util.TextUtils2

/**
 * 비디오 트랙을 참조하기 위한 정보
 *
 * @property id 트랙 식별자
 * @property resolution 트랙 해상도 (0일 경우 AUTO 모드)
 * @property displayName 트랙 표시 이름 (UI 표시용)
 * @property kbps 비트레이트 (kbps)
 * @property width 비디오 너비
 * @property height 비디오 높이
 */
@Deprecated("use VideoTrack")
class VideoTrack @JvmOverloads constructor(
    id: String,
    resolution: Int,
    displayName: String = if (resolution == RESOLUTION_AUTO) "AUTO" else "${resolution}p",
    kbps: Double = 0.0,
    width: Int = 0,
    height: Int = 0,
    frameRate: Float = 0f
) : VideoTrack2(
    id,
    TextUtils2.kbpsToBitrate(kbps),
    width,
    height,
    frameRate,
    resolution,
    isAdaptive = resolution == RESOLUTION_AUTO,
    displayName = displayName
) {
    /**
     * EMPTY is built from ID_EMPTY and RESOLUTION_EMPTY, which are declared after it. Being const
     * values they are inlined, so the order is safe.
     */
    companion object {

        /**
         * 빈 [VideoTrack] 인스턴스
         */
        val EMPTY = VideoTrack(ID_EMPTY, RESOLUTION_EMPTY)

        /**
         * 빈 트랙을 나타내는 id
         */
        @Deprecated("use VideoTrack.ID_EMPTY")
        const val ID_EMPTY = "video_empty"

        /**
         * ABR (Adaptive Bitrate) 자동 선택 모드를 나타내는 id
         */
        @Deprecated("use VideoTrack.ID_AUTO")
        const val ID_AUTO = "video_auto"

        /**
         * 해상도 정보가 없음을 나타내는 Resolution
         */
        @Deprecated("use VideoTrack.RESOLUTION_EMPTY")
        const val RESOLUTION_EMPTY = Int.MIN_VALUE

        /**
         * ABR 자동 선택 모드 전용 해상도 값
         */
        @Deprecated("use VideoTrack.RESOLUTION_AUTO")
        const val RESOLUTION_AUTO = 0

        /**
         * 최대 해상도 값
         */
        @Deprecated("use VideoTrack.RESOLUTION_MAX")
        const val RESOLUTION_MAX = 1073741823
    }

    /**
     * ABR (Adaptive Bitrate) 자동 선택 모드 여부
     */
    val isAuto: Boolean
        get() = super.isAdaptive

    /**
     * kbps defaults to bitrate converted back through TextUtils2.bitrateToKbps, so a copy keeps
     * the bitrate only as far as the kbps/bitrate conversion round-trips.
     */
    fun copy(
        id: String = this.id,
        resolution: Int = this.resolution,
        displayName: String = this.displayName,
        kbps: Double = TextUtils2.bitrateToKbps(this.bitrate),
        width: Int = this.width,
        height: Int = this.height,
        frameRate: Float = this.frameRate
    ): VideoTrack {
        // Every copy goes back through the primary constructor, so isAdaptive is recomputed from
        // the new resolution. Changing resolution to or from RESOLUTION_AUTO flips isAuto, but the
        // old displayName is kept unless one is passed in.
        return VideoTrack(id, resolution, displayName, kbps, width, height, frameRate)
    }
}
