package com.naver.prismplayer.download

/**
 * 오디오 다운로드 파라미터
 */
interface AudioSourceDownloadParams {
    /**
     * 유지해야하는 최소한의 여유 디스크 용량 비율 (0~100)
     */
    val minStorageSpacePercentage: Int

    /**
     * 커버 이미지 다운로드 여부
     */
    val downloadCoverImage: Boolean
}
