package com.naver.prismplayer.download

import com.google.android.exoplayer2.scheduler.Requirements

/**
 * 다운로드를 진행하기 위한 조건. [flag] 는 ExoPlayer [Requirements] 의 플래그다.
 */
enum class DownloadRequirement(val flag: Int) {
    /**
     * 네트워크 연결
     */
    NETWORK(Requirements.NETWORK),

    /**
     * Wi-Fi (종량제가 아닌 네트워크) 연결
     */
    NETWORK_WIFI(Requirements.NETWORK_UNMETERED)
}
