/*
 * Holds one failed call's details in mutable fields that are filled in after construction, and
 * answers classification questions from them. Most checks compare errorCode with a single
 * ServiceError entry, while isDeletedError, isTimeout and isRetryable also look at stateCode.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error

/**
 * A failed API call as RetrofitErrorUtils.handleError describes it: the HTTP status (stateCode),
 * the server's error code and message, and the throwable it came from.
 */
class RetrofitError {
    var throwable: Throwable? = null
    /**
     * Starts at -1, UNKNOWN's code, until a status is assigned.
     */
    var stateCode: Int = HttpStatus.UNKNOWN.code
    var errorCode: String? = null
    /**
     * Null when the server sent no code, in which case isServiceError and hasServerErrorMessage
     * are both false. isServiceError is true only for a code that matches no ServiceError entry
     * declared up to and including JSON_PARSE.
     */
    var errorMessage: String? = null

    /**
     * Gives the wrapped throwable's cause when there is one, otherwise the throwable itself.
     */
    val cause: Throwable?
        get() = throwable?.cause ?: throwable

    /** The server answered with an error code of its own. */
    fun isServiceError(): Boolean = errorCode != null && ServiceError.values().none { it.code == errorCode && it.ordinal <= ServiceError.JSON_PARSE.ordinal }

    /** Failures the user need not be told about: no network answer at all or a cancelled call. */
    fun isIgnorableError(): Boolean =
        throwable is kotlinx.coroutines.CancellationException || stateCode == HttpStatus.NETWORK_ERROR.code

    /** The server sent a message of its own to show. */
    fun hasServerErrorMessage(): Boolean = errorCode != null && !errorMessage.isNullOrBlank()

    /**
     * Checks for a timeout only. isRetryable also counts network errors and any 5xx status, so 503
     * is retryable and 404 is not.
     */
    fun isTimeout(): Boolean = stateCode == HttpStatus.TIMEOUT.code

    /** A failure that may pass when asked again: no network, a timeout or a server-side (5xx) error. */
    fun isRetryable(): Boolean =
        isTimeout() || stateCode == HttpStatus.NETWORK_ERROR.code || stateCode in 500..599

    /**
     * A 404 with no error code also counts as deleted.
     */
    fun isDeletedError(): Boolean = errorCode == ServiceError.DELETED.code || stateCode == HttpStatus.NOT_FOUND.code

    fun isAdultError(): Boolean = errorCode == ServiceError.ADULT.code

    fun isShortClipAdultError(): Boolean = errorCode == ServiceError.SHORT_CLIP_ADULT.code

    fun isReplayPreparingError(): Boolean = errorCode == ServiceError.REPLAY_PREPARING.code

    fun isNotSubscribedError(): Boolean = errorCode == ServiceError.NOT_SUBSCRIBED.code

    fun isAlarmOffError(): Boolean = errorCode == ServiceError.ALARM_OFF.code

    fun isNaverPayTermsNotAgreedError(): Boolean = errorCode == ServiceError.NAVER_PAY_TERMS_NOT_AGREED.code

    fun isInvalidNaverPayUserStatusError(): Boolean = errorCode == ServiceError.INVALID_NAVER_PAY_USER_STATUS.code

    fun isExternalTokenInvalidError(): Boolean = errorCode == ServiceError.EXTERNAL_TOKEN_INVALID.code

    fun isExternalAccessTokenExpiredError(): Boolean = errorCode == ServiceError.EXTERNAL_ACCESS_TOKEN_EXPIRED.code

    fun isExternalRefreshTokenExpiredError(): Boolean = errorCode == ServiceError.EXTERNAL_REFRESH_TOKEN_EXPIRED.code

    override fun toString(): String = "RetrofitError(stateCode=$stateCode, errorCode=$errorCode, errorMessage=$errorMessage)"
}
