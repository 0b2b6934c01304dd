/*
 * Carried by AdParams as a nullable feedState beside display mode.
 */
package com.naver.prismplayer.analytics

/**
 * 피드 안의 플레이어 상태: 피드 목록 ([FEED]) 또는 엔드 화면 ([END]).
 */
enum class FeedState {
    FEED,
    END
}
