package com.naver.prismplayer.analytics

/**
 * 피드 플레이어의 화면 크기: 기본 크기 ([DEFAULT]) 또는 끝까지 펼친 크기 ([END]).
 */
enum class ScreenSize {
    DEFAULT,
    END
}
