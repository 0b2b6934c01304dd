package com.naver.prismplayer.playback

import com.naver.prismplayer.playback.ErrorRecoveryPolicy.Result

/**
 * 오류 발생 시 미리 준비된 [Result] 에 따라 재시도 여부를 결정하는
 * [ErrorRecoveryPolicy]
 *
 * 주어진 [results] 에는 [Result]이 발생한 순서대로 있어야 한다.
 * 만일 [results] 에 [Result] 이 없는 상태에서 [resolveError] 가 호출될 경우
 * null 이 반환된다.
 */
internal class OrderedErrorInterceptor(vararg results: Result) : ErrorRecoveryPolicy {
    /**
     * The given decisions are copied in order into a mutable list, so later changes to the
     * caller's array do not alter them.
     */
    private val preferredResults = mutableListOf(*results)

    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player
    ): Result? {
        // Each call consumes one decision regardless of the error or retry count; once the list is
        // empty every call returns null.
        return preferredResults.removeFirstOrNull()
    }
}
