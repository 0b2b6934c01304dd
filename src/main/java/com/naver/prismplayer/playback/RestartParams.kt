package com.naver.prismplayer.playback

import com.naver.prismplayer.PlayerFeature

/**
 * Restart 될 플레이백 정보를 담고 있는 클래스.
 */
internal data class RestartParams(
    /**
     * 사용하지 않을 기능들. (Denylist)
     */
    val deniedFeatures: Set<PlayerFeature> = emptySet(),

    /**
     * 기존 플레이백 정보중 재사용할 현재 위치 시점
     */
    val positionMs: Long = 0L,

    /**
     * 플레이백 정보와 관련된 부가 정보
     */
    val extras: Map<String, Any> = emptyMap(),

    /**
     * 해당 정보를 사용하는 목적
     */
    val hint: String = ""
)
