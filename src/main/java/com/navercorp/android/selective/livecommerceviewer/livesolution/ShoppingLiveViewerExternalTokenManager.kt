/*
 * Keeps an external access/refresh token pair in preferences for the current viewer request and
 * decides whether to reuse it, renew it or create a new one.
 * checkExternalCreateTokenStatusIfSolution chooses a path from four things: whether a token is
 * stored, its user type, whether its saved esuk matches the current one, and the expiry times.
 * requestExternalTokenIfExternalTokenError chooses a path from the type of a server error instead.
 * Both paths send requests through resultObserver, and setExternalToken stores the result with
 * expiry times it computes on the device. Stored state is re-read and re-parsed from preferences
 * on every call, so nothing token-related is cached in memory.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

import com.google.gson.Gson
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.solution.ShoppingLiveViewerSolutionRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.solution.ShoppingLiveViewerExternalTokenInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.solution.ShoppingLiveViewerExternalTokenResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.subscriber.ShoppingLiveViewerSingleObserver
import com.navercorp.android.selective.livecommerceviewer.tools.extension.hourToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToMinutes
import com.navercorp.android.selective.livecommerceviewer.tools.extension.minuteToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toNumberFormatString
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import java.util.Date

/**
 * Every getter here re-reads the SDK request info and preferences when called, so results always
 * follow the current request info. Only the session durations below are fixed values held in
 * memory.
 */
object ShoppingLiveViewerExternalTokenManager {

    internal val TAG = ShoppingLiveViewerExternalTokenManager::class.java.simpleName

    /**
     * One repository instance is shared by the create and renew requests.
     */
    private val solutionRepository = ShoppingLiveViewerSolutionRepository()

    /**
     * Within this object this field is only ever cleared, never assigned a helper. Both public
     * entry points clear it before they choose a request.
     */
    internal var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? = null

    /**
     * These durations are used when the phase asks for dev session times, so that expiry paths can
     * be reached within minutes. 5 minutes is 300,000 ms and 10 minutes is 600,000 ms.
     */
    private val DEV_ACCESS_TOKEN_SESSION_TIME_MILLIS = 5L.minuteToMillis() // 5분
    private val DEV_REFRESH_TOKEN_SESSION_TIME_MILLIS = 10L.minuteToMillis() // 10분

    private val REAL_ACCESS_TOKEN_SESSION_TIME_MILLIS = 24L.hourToMillis() // 24시간 = 86400000 밀리초
    private val REAL_REFRESH_TOKEN_SESSION_TIME_MILLIS = 72L.hourToMillis() // 72시간

    /**
     * This is evaluated once, when the object is first initialized. A phase set on the request
     * info after that point does not change the duration.
     */
    private val ACCESS_TOKEN_SESSION_TIME_MILLIS = if (getViewerRequestInfo()?.phase?.isUseDevSessionTokenTime().isTrue()) {
        DEV_ACCESS_TOKEN_SESSION_TIME_MILLIS
    } else {
        REAL_ACCESS_TOKEN_SESSION_TIME_MILLIS
    }
    /**
     * This is also fixed at first initialization. In the real phase it is 72 hours, which is
     * 259,200,000 ms, three times the access duration. In the dev phase the ratio is only two to
     * one.
     */
    private val REFRESH_TOKEN_SESSION_TIME_MILLIS = if (getViewerRequestInfo()?.phase?.isUseDevSessionTokenTime().isTrue()) {
        DEV_REFRESH_TOKEN_SESSION_TIME_MILLIS
    } else {
        REAL_REFRESH_TOKEN_SESSION_TIME_MILLIS
    }

    /**
     * 익명 사용자에 대한 토큰 상태 확인 및 추가 작업 수행
     *
     * @param afterAction 추가 작업
     */
    private fun checkExternalAnonymousUserTypeTokenStatusIfSolution(
        afterAction: (() -> Unit)?
    ) {
        // If the access token is still valid, no request is sent and afterAction runs at once. If
        // it has expired, a refresh token that is still live leads to a renewal. If both have
        // expired, a new token is created.
        if (isAccessTokenExpired()) {
            if (isRefreshTokenExpired()) {
                requestExternalCreateTokenIfSolution(
                    afterAction,
                )
            } else {
                requestExternalRenewAccessTokenIfSolution(
                    afterAction,
                )
            }
        } else {
            afterAction?.invoke()
        }
    }

    /**
     * 회원 사용자에 대한 토큰 상태 확인 및 추가 작업 수행
     *
     * [getExternalUserEsuk] : 뷰어 요청 정보의 회원 인증키 - externalUserEsuk
     *
     * [ShoppingLiveViewerExternalTokenInfo.esuk] : 토큰 저장 시점의 회원 인증키 - esuk
     *
     * @param afterAction 추가 작업
     */
    private fun checkExternalUserTypeTokenStatusIfSolution(
        afterAction: (() -> Unit)?
    ) {
        // Without a current member key, a fresh token is created no matter what is stored.
        val externalUserEsuk = getExternalUserEsuk()
        if (externalUserEsuk.isNullOrBlank()) {
            requestExternalCreateTokenIfSolution(
                afterAction,
            )
        } else {
            val savedExternalUserEsuk = getSavedExternalUserEsuk()
            // The esuk saved with the token must equal the current one before the token can be
            // reused. A missing or different saved esuk leads to creating a new token. The
            // right-hand side re-reads the request info rather than reusing externalUserEsuk.
            if (savedExternalUserEsuk == null || savedExternalUserEsuk != getExternalUserEsuk()) {
                requestExternalCreateTokenIfSolution(
                    afterAction,
                )
            } else {
                // From here the expiry ladder is the same as on the anonymous path.
                if (isAccessTokenExpired()) {
                    if (isRefreshTokenExpired()) {
                        requestExternalCreateTokenIfSolution(
                            afterAction,
                        )
                    } else {
                        requestExternalRenewAccessTokenIfSolution(
                            afterAction,
                        )
                    }
                } else {
                    afterAction?.invoke()
                }
            }
        }
    }

    /**
     * 외부 서비스 ID 가져오기
     *
     * @return 외부 서비스 ID 값
     */
    private fun getExternalServiceId(): String? {
        // Returns null when no request info is set. getExternalUserEsuk and getExternalUserEsun
        // read the same source in the same way.
        return ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo()?.externalServiceId
    }

    /**
     * 외부 회원 인증 키 가져오기
     *
     * @return 외부 회원 인증 키
     */
    internal fun getExternalUserEsuk(): String? {
        return ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo()?.externalUserEsuk
    }

    /**
     * 외부 회원 인증 문자열 가져오기
     *
     * @return 외부 회원 인증 문자열
     */
    private fun getExternalUserEsun(): String? {
        return ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo()?.externalUserEsun
    }

    /**
     * 키 정보 가져오기
     *
     * @return 키 정보
     */
    private fun getKey(): String? {
        // The key joins three values with underscores. For example, service "svc", esuk "u1" and
        // esun "n1" give "svc_u1_n1". Only a blank service ID yields null. A null esuk or esun is
        // written into the key as the text "null" by the string template, so an anonymous viewer
        // gets "svc_null_null".
        return if (getExternalServiceId()?.isBlank() == true) {
            null
        } else {
            "${getExternalServiceId()}_${getExternalUserEsuk()}_${getExternalUserEsun()}"
        }
    }

    /**
     * 리프레쉬 토큰 가져오기
     *
     * @return 리프레쉬 토큰
     */
    private fun getRefreshToken(): String? {
        // This is null when no token info is stored under the current key.
        return getExternalTokenInfo()?.refreshToken
    }

    /**
     * 저장된 외부 회원 인증 키 가져오기
     *
     * @return 저장된 외부 회원 인증 키
     */
    private fun getSavedExternalUserEsuk(): String? {
        // This is the esuk captured by setExternalToken when the token was stored, not the current
        // one.
        return getExternalTokenInfo()?.esuk
    }

    /**
     * SDK 구성 정보 가져오기
     *
     * @return SDK 구성 정보
     */
    private fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo? {
        return ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo()
    }

    /**
     * 토큰 정보 있는 여부
     *
     * hasExternalTokenInfo
     *
     * @return 토큰 정보 있는 여부
     */
    private fun hasExternalTokenInfo(): Boolean {
        // Each call parses the stored JSON again.
        return getExternalTokenInfo() != null
    }

    /**
     * 익명 사용자 타입 외부 토큰 정보 여부 가져오기
     *
     * @return 익명 사용자 타입 외부 토큰 정보 여부
     */
    private fun isExternalAnonymousUserTypeTokenSaved(): Boolean {
        // The `== true` comparison turns a null result from missing info into false.
        return getExternalTokenInfo()?.isExternalAnonymousTypeToken() == true
    }

    /**
     * 사용자 타입 외부 토큰 정보 여부 가져오기
     *
     * @return 사용자 타입 외부 토큰 정보 여부
     */
    private fun isExternalUserTypeTokenSaved(): Boolean {
        // Missing info gives false here as well.
        return getExternalTokenInfo()?.isExternalUserTypeToken() == true
    }

    /**
     * 외부 토큰 생성 요청
     *
     * @param afterAction 추가 작업
     * @param onRetrySuccessAction 성공시 실행할 작업
     */
    private fun requestExternalCreateTokenIfSolution(
        afterAction: (() -> Unit)? = null,
        onRetrySuccessAction: (() -> Unit)? = null,
    ) {
        // Each helper embedded in this log message reads and parses the stored token again.
        ShoppingLiveViewerLogger.iWithNelo(
            tag = TAG,
            message = "$TAG > requestExternalCreateTokenIfSolution() ==> 호출됨" + " \n" +
                    "viewerRequestInfo?.externalUserEsuk=${getViewerRequestInfo()?.externalUserEsuk}" +
                    "getExternalTokenInfo()=${getExternalTokenInfo()}" + ", \n" +
                    "isExternalUserTypeTokenSaved()=${isExternalUserTypeTokenSaved()}" + ", \n" +
                    "isExternalAnonymousUserTypeTokenSaved()=${isExternalAnonymousUserTypeTokenSaved()}" + ", \n" +
                    "isAccessTokenExpired()=${isAccessTokenExpired()}" + ", " + " \n" +
                    "accessTokenExpiredDate=${getExternalTokenInfo()?.accessTokenExpireTimeMillis?.let { Date(it) }}" + ", " + " \n" +
                    "isRefreshTokenExpired()=${isRefreshTokenExpired()}" + ", " + " \n" +
                    "refreshTokenExpiredDate=${getExternalTokenInfo()?.refreshTokenExpireTimeMillis?.let { Date(it) }}" + " \n"
        )

        // With no request info, the method returns without invoking afterAction.
        val viewerRequestInfo = getViewerRequestInfo() ?: return

        // A null service ID is sent as an empty string. The user fields pass through as they are
        // and may be null for anonymous viewers.
        solutionRepository.requestExternalCreateToken(
            externalServiceId = viewerRequestInfo.externalServiceId.orEmpty(),
            userId = viewerRequestInfo.externalUserEsuk,
            nickname = viewerRequestInfo.externalUserEsun,
            gender = viewerRequestInfo.externalUserEsug,
            age = viewerRequestInfo.externalUserEsua,
            subscriber = resultObserver { result ->
                result.onSuccess { tokenResult ->
                    setExternalToken(tokenResult)
                    // The token is stored before either callback runs, so the callbacks already
                    // see the new token. afterAction runs before onRetrySuccessAction.
                    afterAction?.invoke()
                    onRetrySuccessAction?.invoke()
                }.onFailure { throwable ->
                    ShoppingLiveViewerLogger.iWithNelo(
                        tag = TAG,
                        message = "$TAG > requestExternalCreateTokenIfSolution() : " +
                                "externalServiceId=${viewerRequestInfo.externalServiceId}, error=$throwable"
                    )
                    // On failure only afterAction runs, so the flow continues without a token.
                    // onRetrySuccessAction is not invoked, so the request that failed is not
                    // retried.
                    afterAction?.invoke()
                }
            },
        )
    }

    /**
     * 외부 토큰 업데이트 요청
     *
     * @param afterAction 추가 작업
     * @param onRetrySuccessAction 성공시 실행할 작업
     */
    private fun requestExternalRenewAccessTokenIfSolution(
        afterAction: (() -> Unit)? = null,
        onRetrySuccessAction: (() -> Unit)? = null,
    ) {
        ShoppingLiveViewerLogger.iWithNelo(
            tag = TAG,
            message = "$TAG > requestExternalRenewAccessTokenIfSolution() ==> 호출됨" + " \n" +
                    "viewerRequestInfo?.externalUserEsuk=${getViewerRequestInfo()?.externalUserEsuk}" +
                    "getExternalTokenInfo()=${getExternalTokenInfo()}" + ", \n" +
                    "isExternalUserTypeTokenSaved()=${isExternalUserTypeTokenSaved()}" + ", \n" +
                    "isExternalAnonymousUserTypeTokenSaved()=${isExternalAnonymousUserTypeTokenSaved()}" + ", \n" +
                    "isAccessTokenExpired()=${isAccessTokenExpired()}" + ", " + " \n" +
                    "accessTokenExpiredDate=${getExternalTokenInfo()?.accessTokenExpireTimeMillis?.let { Date(it) }}" + ", " + " \n" +
                    "isRefreshTokenExpired()=${isRefreshTokenExpired()}" + ", " + " \n" +
                    "refreshTokenExpiredDate=${getExternalTokenInfo()?.refreshTokenExpireTimeMillis?.let { Date(it) }}" + " \n"
        )

        // Renewal needs the stored refresh token. A missing one means there is nothing to renew
        // with.
        val refreshToken = getRefreshToken()
        if (refreshToken.isNullOrBlank()) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerBeforeStartingBase > requestExternalRenewAccessTokenIfSolution() ==> refreshToken=$refreshToken")
            // This returns without invoking afterAction or onRetrySuccessAction, and no create
            // request is sent as a fallback.
            return
        }
        // If renewal fails, the failure branch below falls back to create and passes both
        // callbacks on unchanged.
        solutionRepository.requestExternalRenewAccessToken(
            refreshToken = refreshToken,
            subscriber = resultObserver { result ->
                result.onSuccess { tokenResult ->
                    setExternalToken(tokenResult)
                    // This has the same order as on create: store first, then afterAction, then
                    // onRetrySuccessAction.
                    afterAction?.invoke()
                    onRetrySuccessAction?.invoke()
                }.onFailure {
                    // 갱신 실패 시 토큰 생성 요청
                    requestExternalCreateTokenIfSolution(afterAction, onRetrySuccessAction)
                }
            },
        )
    }

    /**
     * requestExternalRenewAccessTokenOnlyOneHelper 리셋
     *
     */
    internal fun resetRequestExternalRenewAccessTokenOnlyOneHelper() {
        // Clearing the field only drops the reference held here.
        requestExternalRenewAccessTokenOnlyOneHelper = null
    }

    /**
     * 외부 토큰 상태 확인 및 요청
     *
     * @param afterAction 추가 작업
     */
    fun checkExternalCreateTokenStatusIfSolution(
        afterAction: (() -> Unit)?,
    ) {
        // For a non-external viewer, the method returns without invoking afterAction.
        if (!ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            return
        }

        val externalServiceId = getExternalServiceId()
        if (externalServiceId.isNullOrBlank()) {
            // With no service ID there is no token to manage, so the caller simply continues.
            afterAction?.invoke()
            return
        }

        // ShoppingLiveViewerExternalTokenManager.requestExternalRenewAccessTokenOnlyOneHelper 리셋
        resetRequestExternalRenewAccessTokenOnlyOneHelper()

        // 토큰 정보 없음
        if (!hasExternalTokenInfo()) {
            // With nothing stored under the current key, a token is always created.
            requestExternalCreateTokenIfSolution(
                afterAction,
            )
        } else {
            // 사용자 타입 토큰 저장 된 경우 (회원)
            if (isExternalUserTypeTokenSaved()) {
                // The member and anonymous checks are separate because only member tokens are tied
                // to the saved esuk.
                checkExternalUserTypeTokenStatusIfSolution(
                    afterAction,
                )
            }
            // 익명사용자 타입 토큰 저장 된 경우
            else if (isExternalAnonymousUserTypeTokenSaved()) {
                // If the stored info reports neither user type, no branch runs and afterAction is
                // never invoked.
                checkExternalAnonymousUserTypeTokenStatusIfSolution(
                    afterAction,
                )
            }
        }
    }

    /**
     * 액세스 토큰 가져오기
     *
     * @return 액세스 토큰
     */
    fun getAccessToken(): String? {
        // A null or blank service ID returns null without reading preferences.
        if (getExternalServiceId().isNullOrBlank()) {
            return null
        }
        return getExternalTokenInfo()?.accessToken
    }

    /**
     * 외부 토큰 가져오기
     *
     * @return 외부 토큰 결과
     */
    fun getExternalToken(): ShoppingLiveViewerExternalTokenResult {
        // Unlike getAccessToken, this does not check the service ID. It also reads and parses the
        // store twice.
        return ShoppingLiveViewerExternalTokenResult(
            accessToken = getExternalTokenInfo()?.accessToken,
            refreshToken = getExternalTokenInfo()?.refreshToken,
        )
    }

    /**
     * 외부 토큰 정보 가져오기
     *
     * @return 외부 토큰 정보
     */
    fun getExternalTokenInfo(): ShoppingLiveViewerExternalTokenInfo? {
        // The JSON stored under the key is parsed with a new Gson instance on each call. When
        // getKey() is null, the result is null without reading preferences.
        return getKey()?.let { key ->
            ShoppingLiveViewerPreferenceManager.getString(key)
                .let { tokenJsonString ->
                    Gson().fromJson(tokenJsonString, ShoppingLiveViewerExternalTokenInfo::class.java)
                }
        }
    }

    /**
     * 엑세스 토큰 만료 여부 확인
     *
     * @return 액세스 토큰 만료 여부
     */
    fun isAccessTokenExpired(): Boolean {
        // Missing token info counts as expired, which sends callers to create or renew.
        val externalTokenInfo = getExternalTokenInfo() ?: return true
        val accessToken = externalTokenInfo.accessToken
        val accessTokenExpireTimeMillis = externalTokenInfo.accessTokenExpireTimeMillis

        ShoppingLiveViewerLogger.iWithNelo(
            tag = TAG,
            message = "ShoppingLiveViewerExternalTokenManager > " +
                    "isAccessTokenExpired() : " +
                    "accessToken=${if (accessToken == null) null else "****"}" + ", \n" +
                    "accessTokenExpireTimeMillis=$accessTokenExpireTimeMillis" +
                    "/${accessTokenExpireTimeMillis?.let { Date(it) }}"
        )

        // The comparison is strict, so the token is still valid at exactly its expiry time. For
        // example, a token stored at 1,000,000 in the real phase expires at 87,400,000. At
        // 87,400,000 it counts as valid, and at 87,400,001 it counts as expired.
        return if (accessToken == null || accessTokenExpireTimeMillis == null) {
            true
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            (currentTimeMillis > accessTokenExpireTimeMillis).also { isAccessTokenExpired ->
                ShoppingLiveViewerLogger.iWithNelo(
                    tag = TAG,
                    message = "isAccessTokenExpired() : " +

                            "\nexternalServiceId=${getExternalServiceId()}, " +
                            "\nexternalUserEsuk=${getExternalUserEsuk()}, " + " \n" +

                            "externalTokenInfo=$externalTokenInfo, " + "\n" +
                            "accessToken=****, " + " \n" +

                            "ACCESS_TOKEN_SESSION_TIME_MILLIS=${ACCESS_TOKEN_SESSION_TIME_MILLIS.toNumberFormatString()}" +
                            "/${ACCESS_TOKEN_SESSION_TIME_MILLIS.millisToMinutes()}분, " + " \n" +

                            "currentTimeMillis=${currentTimeMillis.toNumberFormatString()}" +
                            "/${Date(currentTimeMillis)}, " + " \n" +

                            "accessTokenExpireTimeMillis=${accessTokenExpireTimeMillis.toNumberFormatString()}" +
                            "/${Date(accessTokenExpireTimeMillis)}, " + " \n" +

                            "isAccessTokenExpired=$isAccessTokenExpired"
                )
            }
        }
    }

    /**
     * 리프레쉬 토큰 만료 여부 확인
     *
     * @return 리프레쉬 토큰 만료 여부
     */
    fun isRefreshTokenExpired(): Boolean {
        // Missing token info counts as expired here too, so callers create a new token instead of
        // renewing.
        val externalTokenInfo = getExternalTokenInfo() ?: return true
        val refreshToken = externalTokenInfo.refreshToken
        val refreshTokenExpireTimeMillis = externalTokenInfo.refreshTokenExpireTimeMillis

        ShoppingLiveViewerLogger.iWithNelo(
            tag = TAG,
            message = "ShoppingLiveViewerExternalTokenManager > isRefreshTokenExpired() : " +
                "refreshToken=${if (refreshToken == null) null else "****"}" + ", \n" +
                "refreshTokenExpireTimeMillis=$refreshTokenExpireTimeMillis" +
                "/${refreshTokenExpireTimeMillis?.let { Date(it) }}"
        )

        // The same strict comparison applies. In the real phase, a token stored at 1,000,000 has a
        // refresh token that stays valid through 260,200,000.
        return if (refreshToken == null || refreshTokenExpireTimeMillis == null) {
            true
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            (currentTimeMillis > refreshTokenExpireTimeMillis).also { isRefreshTokenExpired ->
                ShoppingLiveViewerLogger.iWithNelo(
                    tag = TAG,
                    message = "isRefreshTokenExpired() : " +

                            "\nexternalServiceId=${getExternalServiceId()}, " +
                            "\nexternalUserEsuk=${getExternalUserEsuk()}, " + " \n" +

                            "externalTokenInfo=$externalTokenInfo, " + "\n" +
                            "refreshToken=****, " + " \n" +

                            "REFRESH_TOKEN_SESSION_TIME_MILLIS=${REFRESH_TOKEN_SESSION_TIME_MILLIS.toNumberFormatString()}" +
                            "/${REFRESH_TOKEN_SESSION_TIME_MILLIS.millisToMinutes()}분, " + " \n" +

                            "currentTimeMillis=${currentTimeMillis.toNumberFormatString()}" +
                            "/${Date(currentTimeMillis)}, " + " \n" +

                            "refreshTokenExpireTimeMillis=${refreshTokenExpireTimeMillis.toNumberFormatString()}" +
                            "/${Date(refreshTokenExpireTimeMillis)}, " + " \n" +

                            "isRefreshTokenExpired=$isRefreshTokenExpired"
                )
            }
        }
    }

    /**
     * 외부 토큰 제거
     *
     */
    fun removeExternalToken() {
        // The key is logged so that the entry being overwritten can be traced.
        ShoppingLiveViewerLogger.iWithNelo(
            tag = TAG,
            message = "ShoppingLiveViewerExternalTokenManager > removeExternalToken() : " +
                "externalServiceId=${getExternalServiceId()}" + ", getKey=${getKey()}"
        )
        // The entry is overwritten with an empty string rather than deleted. When the key is null
        // (blank service ID), nothing is written.
        getKey()?.let { key ->
            ShoppingLiveViewerPreferenceManager.putString(key, "")
        }
    }

    /**
     * 외부 토큰 요청 (외부 토큰 에러에 대한 처리용)
     *
     * @param error 에러 (외부 토큰 에러인 경우에만 사용)
     * @param onRetrySuccessAction 성공시 실행할 작업
     */
    fun requestExternalTokenIfExternalTokenError(
        error: RetrofitError,
        onRetrySuccessAction: () -> Unit,
    ) {
        // ShoppingLiveViewerExternalTokenManager.requestExternalRenewAccessTokenOnlyOneHelper 리셋
        ShoppingLiveViewerExternalTokenManager.resetRequestExternalRenewAccessTokenOnlyOneHelper()

        // Any error that matches none of the three checks does nothing, and onRetrySuccessAction
        // is not called.
        if (error.isExternalTokenInvalidError()) {
            // 생성 요청
            ShoppingLiveViewerLogger.iWithNelo(
                TAG, "$TAG > " +
                    "requestExternalTokenIfExternalTokenError() : " +
                    "error=$error, " +
                    "requestExternalCreateTokenIfSolution() 실행",
            )
            // No afterAction is passed, so only onRetrySuccessAction runs, and only on success.
            requestExternalCreateTokenIfSolution(
                onRetrySuccessAction = onRetrySuccessAction
            )
        } else if (error.isExternalAccessTokenExpiredError()) {
            // The server reported the access token as expired, but the choice between create and
            // renew rests on the locally computed refresh expiry.
            if (isRefreshTokenExpired()) {
                // 생성 요청
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "$TAG > " +
                        "requestExternalTokenIfExternalTokenError() : " +
                        "error=$error, " +
                        "requestExternalCreateTokenIfSolution() 실행" + ", " +
                        "isAccessTokenExpired()=${isAccessTokenExpired()}" + ", " +
                        "accessTokenExpiredDate=${getExternalTokenInfo()?.accessTokenExpireTimeMillis?.let { Date(it) }}" + ", " +
                        "isRefreshTokenExpired()=${isRefreshTokenExpired()}" + ", " +
                        "refreshTokenExpiredDate=${getExternalTokenInfo()?.refreshTokenExpireTimeMillis?.let { Date(it) }}",
                )
                requestExternalCreateTokenIfSolution(
                    onRetrySuccessAction = onRetrySuccessAction
                )
            } else {
                // 갱신 요청
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "$TAG > " +
                        "requestExternalTokenIfExternalTokenError() : " +
                        "error=$error, " +
                        "requestExternalRenewAccessTokenIfSolution() 실행" + ", " +
                        "isAccessTokenExpired()=${isAccessTokenExpired()}" + ", " +
                        "accessTokenExpiredDate=${getExternalTokenInfo()?.accessTokenExpireTimeMillis?.let { Date(it) }}" + ", " +
                        "isRefreshTokenExpired()=${isRefreshTokenExpired()}" + ", " +
                        "refreshTokenExpiredDate=${getExternalTokenInfo()?.refreshTokenExpireTimeMillis?.let { Date(it) }}",
                )
                // If the renewal fails, it falls back to create and carries onRetrySuccessAction
                // along.
                requestExternalRenewAccessTokenIfSolution(
                    onRetrySuccessAction = onRetrySuccessAction
                )
            }
        } else if (error.isExternalRefreshTokenExpiredError()) {
            // 생성 요청
            ShoppingLiveViewerLogger.iWithNelo(
                TAG, "$TAG > " +
                    "requestExternalTokenIfExternalTokenError() : " +
                    "error=$error, " +
                    "requestExternalCreateTokenIfSolution() 실행"
            )
            // An expired refresh token cannot be renewed, so a new token is created.
            requestExternalCreateTokenIfSolution(
                onRetrySuccessAction = onRetrySuccessAction
            )
        }
    }

    /**
     * 외부 토큰 설정
     *
     * @param result 토큰 결과 객체
     */
    fun setExternalToken(result: ShoppingLiveViewerExternalTokenResult?) {
        // This serialized form is only checked for null. The value actually stored is built
        // separately below.
        val jsonStringTokenResult = result?.toJsonObject()?.toString()
        val currentTimeMillis = System.currentTimeMillis()
        // Any one of these conditions stops the method before anything is written, so the token
        // stored earlier stays in place.
        if (getExternalServiceId()?.isBlank() == true || jsonStringTokenResult == null || result?.isInvalid() == true || getKey() == null) {
            ShoppingLiveViewerLogger.iWithNelo(
                tag = TAG,
                message =
                    "ShoppingLiveViewerExternalTokenManager > setExternalToken() : " +

                    "\nexternalServiceId=${getExternalServiceId()}, " +
                    "\njsonStringTokenResult=${if (jsonStringTokenResult == null) null else "****"}, " +
                    "\ngetKey=${getKey()}, " +

                    "\ncurrentTimeMillis=${currentTimeMillis.toNumberFormatString()}" +
                    "/${Date(currentTimeMillis)}, " +

                    "\nsetExternalToken() 호출 리턴됨"
            )
            return
        }

        // NOTE: 액세스 토큰 만료 시간 계산
        val accessTokenExpireTimeMillis = currentTimeMillis + ACCESS_TOKEN_SESSION_TIME_MILLIS
        // NOTE: 리프레쉬 토큰 만료 시간 계산
        val refreshTokenExpireTimeMillis = currentTimeMillis + REFRESH_TOKEN_SESSION_TIME_MILLIS

        ShoppingLiveViewerLogger.iWithNelo(
            tag = TAG,
            message =
                "ShoppingLiveViewerExternalTokenManager > setExternalToken() : " +

                "\nexternalServiceId=${getExternalServiceId()}, " +
                "\njsonStringTokenResult=****, " +
                "\ngetKey=${getKey()}, " +

                "\ncurrentTimeMillis=${currentTimeMillis.toNumberFormatString()}" +
                "/${Date(currentTimeMillis)}, " +

                "\naccessTokenExpireTimeMillis=${accessTokenExpireTimeMillis.toNumberFormatString()}" +
                "/${Date(accessTokenExpireTimeMillis)}, " +

                "\nrefreshTokenExpireTimeMillis=${refreshTokenExpireTimeMillis.toNumberFormatString()}" +
                "/${Date(refreshTokenExpireTimeMillis)}"
        )

        // Expiry times come from the device clock plus the session durations, not from the server.
        // For example, with currentTimeMillis 1,000,000 in the real phase, access expires at
        // 87,400,000 and refresh at 260,200,000. The current esuk is saved with the token so that
        // the member path can compare it later.
        getKey()
            ?.let { key ->
                ShoppingLiveViewerPreferenceManager.putString(
                    key,
                    ShoppingLiveViewerExternalTokenInfo(
                        esuk = getExternalUserEsuk(),
                        accessToken = result?.accessToken,
                        accessTokenExpireTimeMillis = accessTokenExpireTimeMillis,
                        refreshToken = result?.refreshToken,
                        refreshTokenExpireTimeMillis = refreshTokenExpireTimeMillis,
                    ).toJsonObject().toString(),
                )
            }
    }

    /** An observer of a token request that hands its outcome to callback as a Result. */
    private fun resultObserver(callback: (Result<ShoppingLiveViewerExternalTokenResult>) -> Unit) =
        object : ShoppingLiveViewerSingleObserver<ShoppingLiveViewerExternalTokenResult>() {
            // A successful response is passed on unchanged as a success.
            override fun onResponse(response: ShoppingLiveViewerExternalTokenResult) {
                callback(Result.success(response))
            }

            override fun onError(error: RetrofitError) {
                // When the error carries no throwable, it is wrapped in an IllegalStateException
                // that holds the error text, so onFailure always receives a non-null throwable.
                callback(Result.failure(error.throwable ?: IllegalStateException(error.toString())))
            }
        }
}
