package com.naver.prismplayer.playback

import com.naver.prismplayer.PlayerFeature

/**
 * 에러 복구 정책.
 *
 * @see Result
 */
interface ErrorRecoveryPolicy {
    /**
     * 에러 발생 시 복구 처리 결과 반환.
     *
     * @return [Result] 복구를 처리했다면 결과, 처리하지 않았다면 `null`
     */
    fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player,
    ): Result?

    companion object RecoveryAction {

        // PROCEED, RESTORE, RESTART and CONSUMED are the values carried in Result.type, which is a
        // plain Int and is not range-checked here.
        const val PROCEED = 0

        const val RESTORE = 1

        const val RESTART = 2

        // A policy returns CONSUMED to claim the error; returning null from resolveError means the
        // policy did not handle it.
        const val CONSUMED = 3

        /** CONSUMED 복구 결과 생성. */
        fun consumed(): Result {
            // Only the type is set; delay, surface and feature fields keep their defaults of zero,
            // false and empty.
            return Result(
                type = CONSUMED
            )
        }

        /**
         * 명시적 옵션을 지정할 수 있는 RESTART 복구 결과 생성.
         */
        @JvmOverloads
        fun restartWithFeatures(
            delayMs: Long = 0L,
            invalidateSurface: Boolean = false,
            deniedFeatures: Set<PlayerFeature> = emptySet(),
        ): Result {
            // Omitted arguments fall back to no delay, no surface invalidation and no denied
            // features; extras is always empty here.
            return Result(
                type = RESTART,
                delayMs = delayMs,
                invalidateSurface = invalidateSurface,
                deniedFeatures = deniedFeatures,
            )
        }

        /**
         * 명시적 옵션을 지정할 수 있는 PROCEED 복구 결과 생성.
         */
        @JvmOverloads
        fun proceedWithFeatures(
            delayMs: Long = 0L,
            invalidateSurface: Boolean = false,
            features: Set<PlayerFeature> = emptySet(),
        ): Result {
            return Result(
                type = PROCEED,
                delayMs = delayMs,
                invalidateSurface = invalidateSurface,
                deniedFeatures = features,
            )
        }

        /**
         * 명시적 옵션을 지정할 수 있는 RESTORE 복구 결과 생성.
         */
        @JvmOverloads
        fun restoreWithFeatures(
            delayMs: Long = 0L,
            invalidateSurface: Boolean = false,
            deniedFeatures: Set<PlayerFeature> = emptySet(),
        ): Result {
            // Same defaults as restartWithFeatures, differing only in type RESTORE.
            return Result(
                type = RESTORE,
                delayMs = delayMs,
                invalidateSurface = invalidateSurface,
                deniedFeatures = deniedFeatures,
            )
        }
    }

    /**
     * SOURCE retention discards this annotation at compile time, so it cannot be read by
     * reflection.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SourceOnlyMarker

    /**
     * [ErrorRecoveryPolicy.resolveError] 의 반환 결과.
     */
    data class Result @JvmOverloads constructor(
        val type: Int,
        val delayMs: Long = 0L,
        val invalidateSurface: Boolean = false,
        val deniedFeatures: Set<PlayerFeature> = emptySet(),
        val extras: Map<String, Any> = emptyMap(),
    )
}
