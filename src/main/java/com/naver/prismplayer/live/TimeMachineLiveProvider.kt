package com.naver.prismplayer.live

// Extra 이면 대기 상태와 메타데이터로 분리
internal fun destructureLiveExtra(extra: Any?): Pair<LiveStatus?, Any?> {
    // Any other value, including null, is passed through as metadata with no pending status.
    return if (extra is TimeMachineLiveProvider.Extra) {
        extra.pendingStatus to extra.metadata
    } else null to extra
}
