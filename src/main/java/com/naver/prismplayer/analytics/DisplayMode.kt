/*
 * Carried as a nullable field in both AdParams and ViewKinds.
 */
package com.naver.prismplayer.analytics

/**
 * 플레이어가 보이는 방식: 전체 화면 뷰어 ([FULL]) 또는 팝업 ([POPUP]).
 */
enum class DisplayMode {
    FULL,
    POPUP
}
