/*
 * Runs a viewer's startup sequence before playback: it requests the initial configuration once per
 * process, then user info, and loads and tracks the slCtx value alongside those calls.
 * Configuration and user calls report to beforeStartingCallback, while the slCtx chain only logs
 * its outcome. Subclasses share the companion's isRequestInitConfigOnce flag, and each instance
 * keeps its own retryHelper and its CompositeDisposable. initStart is the entry point, and on the
 * first call of a process the users request is made only after the configuration call has
 * answered. For the external viewer, a failed configuration or user call is retried once before
 * the next step runs.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.startingpoint

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.IShoppingLiveViewerBeforeStartingRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveCustomConfigResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeObservableOnMain
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Subclasses are given the request info, repository and callback, and every subscription is added
 * to the supplied CompositeDisposable, so disposing it cancels the configuration, user and slCtx
 * chains together.
 */
abstract class ShoppingLiveViewerBeforeStartingBase(
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    val disposable: CompositeDisposable,
    val beforeStartingRepository: IShoppingLiveViewerBeforeStartingRepository,
    val beforeStartingCallback: IShoppingLiveViewerBeforeStartingCallback,
    private val logTag: String = ShoppingLiveViewerBeforeStartingBase::class.java.simpleName,
) : IShoppingLiveViewerBeforeStarting {
    /**
     * Holds the response and error handlers as static functions that take the instance explicitly
     * as base. The isRequestInitConfigOnce flag lives here too, so it is shared by every instance
     * rather than held per viewer.
     */
    companion object {
        /**
         * 컨피그를 최초 호출해야 하는지 나타내는 플래그
         */
        var isRequestInitConfigOnce = true

        /**
         * These wrappers let a retry or deferred lambda start a fresh request for the same
         * instance.
         */
        private fun requestConfigurationAction(base: ShoppingLiveViewerBeforeStartingBase) { base.requestConfiguration() }
        private fun requestUsersAction(base: ShoppingLiveViewerBeforeStartingBase) { base.requestUsers() }
        /**
         * The slCtx chain ends in onErrorResumeNext, so the outcome is normally logged here as
         * success, even after a tracking failure that fell back to an empty result.
         */
        private fun onLoadSlCtxSuccess(base: ShoppingLiveViewerBeforeStartingBase, fm: String?, sn: String?, ea: String?, url: String?, it: ShoppingLiveViewerExternalLinkTrackResult?) {
            ShoppingLiveViewerLogger.iWithNelo(base.logTag, "${base.logTag} > loadSlCtx 성공 > it:$it > fm:$fm, sn:$sn, ea:$ea > url:$url")
        }
        private fun onLoadSlCtxError(base: ShoppingLiveViewerBeforeStartingBase, fm: String?, sn: String?, ea: String?, url: String?, error: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(base.logTag, "${base.logTag} > loadSlCtx 실패 > message:${error.message} > fm:$fm, sn:$sn, ea:$ea > url:$url", error)
        }
        /**
         * This handler only logs; saving the result to the preference happens later in the
         * loadSlCtx chain.
         */
        private fun onExternalLinkTrackSuccess(base: ShoppingLiveViewerBeforeStartingBase, fm: String?, sn: String?, ea: String?, savedSlCtx: String?, response: ShoppingLiveViewerExternalLinkTrackResult) {
            // #2.외부연동 트래킹 전송
            val requestData = "fm=$fm, sn=$sn, ea=$ea, savedSlCtx=$savedSlCtx"
            ShoppingLiveViewerLogger.iWithNelo(base.logTag, "API 응답(성공) : v1/configurations/external-link-track - ${base.logTag} > requestExternalLinkTrack() : \n" +
                    "(1) 요청데이터 : $requestData \n" +
                    "(2) 응답데이터 : response=$response")
        }
        private fun onExternalLinkTrackError(base: ShoppingLiveViewerBeforeStartingBase, fm: String?, sn: String?, ea: String?, savedSlCtx: String?, error: Throwable) {
            // #2.외부연동 트래킹 전송
            val requestData = "fm=$fm, sn=$sn, ea=$ea, savedSlCtx=$savedSlCtx"
            val errorResponse = RetrofitErrorUtils.handleError(error)
            ShoppingLiveViewerLogger.eWithNelo(base.logTag, "API 응답(성공) : v1/configurations/external-link-track - ${base.logTag} > requestExternalLinkTrack() : \n" +
                    "(1) 요청데이터 : $requestData \n" +
                    "(2) 응답에러 : errorCode=${errorResponse.errorCode}, message=${errorResponse.errorMessage}", error)
        }
        /**
         * The retry helper is cleared first, so a later failure of a new request can use its own
         * single retry again.
         */
        private fun onRequestUsersSuccess(base: ShoppingLiveViewerBeforeStartingBase, response: ShoppingLiveViewerUserResult) {
            // #3.유저정보 요청
            ShoppingLiveViewerLogger.iWithNelo(base.logTag, "API 응답(성공) : v1/users - ${base.logTag} > requestUsers() : \n" +
                    "(1) 요청데이터 : 없음 \n" +
                    "(2) 응답데이터 : response=$response")
            base.resetRetryHelperIfSolution()

            /** 특정 라이브 뷰어 유저정보를 저장한다. */
            ShoppingLiveViewerSdkConfigsManager.setUserResult(base.viewerRequestInfo.liveId, response)
            // onSuccessRequestUser is called before afterStartingAction, so the callback already
            // holds the user result when the starting action runs.
            base.beforeStartingCallback.onSuccessRequestUser(response)
            base.beforeStartingCallback.afterStartingAction()
        }
        private fun onRequestUsersError(base: ShoppingLiveViewerBeforeStartingBase, error: Throwable) {
            // #3.유저정보 요청
            val errorResponse = RetrofitErrorUtils.handleError(error)
            ShoppingLiveViewerLogger.eWithNelo(base.logTag, "API 응답(실패) : v1/users - ${base.logTag} > requestUsers() : \n" +
                    "(1) 요청데이터 : 없음 \n" +
                    "(2) 응답에러 : errorCode=${errorResponse.errorCode}, message=${errorResponse.errorMessage}", error)
            // Example: on the external viewer the first failure requests the users again, and a
            // second failure runs afterStartingAction. On the in-app viewer, afterStartingAction
            // runs at once, so startup goes on without user info.
            base.retryOnErrorIfSolution({ requestUsersAction(base) }) {
                base.beforeStartingCallback.afterStartingAction()
            }
        }
        private fun onRequestConfigurationSuccess(base: ShoppingLiveViewerBeforeStartingBase, response: ShoppingLiveInitConfigurationResult) {
            // #1.초기 설정정보 요청
            ShoppingLiveViewerLogger.iWithNelo(base.logTag, "API 응답(성공) : v5/configurations/init-config - ${base.logTag} > requestConfiguration() : \n" +
                    "(1) 요청데이터 : 없음 \n" +
                    "(2) 응답데이터 : response=$response")
            // For the external viewer with a non-Naver account type, the users request is handed
            // to the token manager as an action instead of being sent directly.
            if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer() && !response.isNaverAuthAccountType) {
                ShoppingLiveViewerExternalTokenManager.checkExternalCreateTokenStatusIfSolution { requestUsersAction(base) }
            } else {
                base.requestUsers()
            }
            // The users request has already been issued when this callback runs. The callback
            // receives the result after the default custom config may have been filled in.
            base.beforeStartingCallback.onSuccessRequestConfiguration(base.updateNaverDefaultCustomConfigIfNeeded(response))
            base.resetRetryHelperIfSolution()
        }
        private fun onRequestConfigurationError(base: ShoppingLiveViewerBeforeStartingBase, error: Throwable) {
            val errorResponse = RetrofitErrorUtils.handleError(error)
            ShoppingLiveViewerLogger.eWithNelo(
                base.logTag,
                "API 응답(실패) : v5/configurations/init-config - ${base.logTag} > requestConfiguration() : \n" +
                        "1) 요청데이터 : 없음 \n" +
                        "(2) 응답에러 : errorCode=${errorResponse.errorCode}, message=${errorResponse.errorMessage}",
                error
            )
            // The callback hears of the error before the retry decision, so on the external viewer
            // it may see this error and then a later success.
            base.beforeStartingCallback.onErrorRequestConfiguration(error)
            // Example (external viewer): the first failure requests the configuration again. A
            // second failure clears the helper and requests the users, so the users call gets its
            // own retry. On the in-app viewer the users are requested at once.
            base.retryOnErrorIfSolution({ requestConfigurationAction(base) }) {
                base.resetRetryHelperIfSolution()
                requestUsersAction(base)
            }
        }
        /**
         * Only the stored or cookie slCtx string is passed on; where it came from plays no part
         * when fm, sn or ea are given.
         */
        private fun onExternalLinkTrackRequested(base: ShoppingLiveViewerBeforeStartingBase, fm: String?, sn: String?, ea: String?, it: Pair<LocalSlCtxFrom, String?>): Single<ShoppingLiveViewerExternalLinkTrackResult> {
            return base.requestExternalLinkTrack(fm, sn, ea, savedSlCtx = it.second)
        }
        /**
         * Any error in the slCtx chain, including the 1500 ms timeout, is turned into an empty
         * result, so subscribers never get an error signal.
         */
        private fun onExternalLinkTrackRequestError(base: ShoppingLiveViewerBeforeStartingBase, error: Throwable): Single<ShoppingLiveViewerExternalLinkTrackResult> {
            // 외부연동 트래킹이 실패해도 로컬 slCtx를 초기화하고 계속 진행한다.
            ShoppingLiveViewerLogger.eWithNelo(base.logTag, "${base.logTag} > requestExternalLinkTrack onError, but continue.. > message : ${error.message}", error)

            return base.initLocalSlCtx()
        }
        /**
         * Only a result that passes isValid is written to the preference, but onSuccess is always
         * emitted, so the chain goes on with the result either way.
         */
        private fun saveSlCtxPreferenceEmitter(externalLinkTrack: ShoppingLiveViewerExternalLinkTrackResult, base: ShoppingLiveViewerBeforeStartingBase, emit: SingleEmitter<ShoppingLiveViewerExternalLinkTrackResult>) {
            /**
             * 유효한 externalLinkTrack 결과값을 프리퍼런스에 저장한다.
             */
            if (externalLinkTrack.isValid()) {
                ShoppingLiveViewerLogger.iWithNelo(base.logTag, "${base.logTag} > saveSlCtxPreference() ==> $externalLinkTrack")
                ShoppingLiveViewerPreferenceManager.saveSlCtxData(externalLinkTrack)
            }
            emit.onSuccess(externalLinkTrack)
        }
    }

    // #1.초기 설정정보 요청
    private fun requestConfiguration() {
        // The configuration request is subscribed here and tied to the shared disposable. Its
        // outcome goes to the static handlers with this instance as base.
        beforeStartingRepository.requestInitConfiguration().subscribeObservableOnMain()
            .subscribe(
                { response -> onRequestConfigurationSuccess(this, response)},
                { error -> onRequestConfigurationError(this, error) }
            ).addTo(disposable)
    }

    // #2.외부연동 트래킹 전송
    protected fun loadSlCtx(fm: String? = null, sn: String? = null, ea: String? = null): Single<ShoppingLiveViewerExternalLinkTrackResult> {
        // When all three tracking parameters are null, the saved slCtx decides whether a network
        // call is needed. Otherwise the tracking API is always called, with the saved slCtx added.
        return (
            if (fm == null && sn == null && ea == null) {
                getSavedSlCtx()
                    .flatMap { selectTaskDependingOnSlCtxFrom(it) }
            }
            else {
                getSavedSlCtx().flatMap { onExternalLinkTrackRequested(this, fm, sn, ea, it) }
            }
        )
            .flatMap { saveSlCtxPreference(it) }
            .subscribeObservableOnMain()
            .onErrorResumeNext { onExternalLinkTrackRequestError(this, it) }
    }

    // #2.외부연동 트래킹 전송
    private fun requestExternalLinkTrack(
        fm: String? = null,
        sn: String? = null,
        ea: String? = null,
        savedSlCtx: String? = null
    ): Single<ShoppingLiveViewerExternalLinkTrackResult> {
        ShoppingLiveViewerLogger.iWithNelo(logTag, "API 요청 : v1/configurations/external-link-track - $logTag > requestExternalLinkTrack()")
        // A response slower than 1500 ms fails with a timeout error. That error is logged by
        // doOnError and then absorbed by loadSlCtx's onErrorResumeNext.
        return beforeStartingRepository.requestExternalLinkTrack(fm, sn, ea, savedSlCtx)
            .timeout(1500L, TimeUnit.MILLISECONDS)
            .doOnSuccess { response -> onExternalLinkTrackSuccess(this, fm, sn, ea, savedSlCtx, response) }
            .doOnError { error -> onExternalLinkTrackError(this, fm, sn, ea, savedSlCtx, error) }
    }

    // 유저정보 요청
    private fun requestUsers() {
        // The users request is subscribed here, and its result is handled by onRequestUsersSuccess
        // or onRequestUsersError.
        beforeStartingRepository.requestUsers().subscribeObservableOnMain()
            .subscribe(
                { response -> onRequestUsersSuccess(this, response) },
                { error -> onRequestUsersError(this, error) }
            ).addTo(disposable)
    }

    /**
     * A null value means the single retry is still unused. A set value means it was used, and the
     * next failure runs finallyAction instead of retrying.
     */
    private var retryHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? = null

    private fun resetRetryHelperIfSolution() {
        // The in-app viewer never sets the helper, so there is nothing to clear.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not()) return

        retryHelper = null
    }

    /**
     * This is a single retry, used only for the external viewer. The first failure stores a helper
     * and invokes retryAction once. A second failure while the helper is still set runs
     * finallyAction instead. For the in-app viewer, finallyAction runs at once.
     */
    private fun retryOnErrorIfSolution(retryAction: () -> Unit, finallyAction: () -> Unit) {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer() && retryHelper == null) {
            retryHelper = ShoppingLiveInvokeActionOnlyOneHelper<Unit> { retryAction() }.apply { invoke(Unit) }
        } else {
            finallyAction()
        }
    }

    /**
     * Wrapping the work in Single.create makes the preference write happen when the chain is
     * subscribed, in order after the tracking result.
     */
    private fun saveSlCtxPreference(externalLinkTrack: ShoppingLiveViewerExternalLinkTrackResult): Single<ShoppingLiveViewerExternalLinkTrackResult> {
        return Single.create { emit ->
            saveSlCtxPreferenceEmitter(externalLinkTrack, this, emit)
        }
    }

    /**
     * For a PREFERENCE source, the stored data is reused without a network call unless it has
     * expired, in which case an empty result replaces it. For a WEB source, a blank cookie gives
     * an empty result, and any other value is sent to the tracking API on its own.
     */
    private fun selectTaskDependingOnSlCtxFrom(it: Pair<LocalSlCtxFrom, String?>): Single<ShoppingLiveViewerExternalLinkTrackResult> {
        val savedSlCtx = it.second
        val from = it.first
        ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > selectTaskDependingOnSlCtxFrom() > from : $from, savedSlCtx=$savedSlCtx")
        return if (from == LocalSlCtxFrom.PREFERENCE) {
            if (ShoppingLiveViewerPreferenceManager.hasSlCtxData().not()) {
                ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > selectTaskDependingOnSlCtxFrom() > slCtx is null")
                Single.just(ShoppingLiveViewerPreferenceManager.getSlCtxData())
            } else {
                if (ShoppingLiveViewerPreferenceManager.isSlCtxExpired()) {
                    ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > selectTaskDependingOnSlCtxFrom() > slCtx is Expired > init SlCtx")
                    initLocalSlCtx()
                } else {
                    Single.just(ShoppingLiveViewerPreferenceManager.getSlCtxData())
                }
            }
        } else {
            if (savedSlCtx.isNullOrBlank()) {
                ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > selectTaskDependingOnSlCtxFrom() > savedSlCtx.isNullOrBlank()=true")
                Single.just(ShoppingLiveViewerExternalLinkTrackResult(null, null))
            } else {
                requestExternalLinkTrack(null, null, null, savedSlCtx)
            }
        }
    }

    // 프리퍼런스의 slCtx가 있으면 그 값을, 없으면 웹 쿠키의 slCtx를 가져온다.
    private fun getSavedSlCtx(): Single<Pair<LocalSlCtxFrom, String?>> {
        // The preference value comes first. An empty or missing local slCtx falls back to the
        // first cookie if it is non-empty, and otherwise to the second cookie, which may be null.
        // Both fallbacks are tagged WEB.
        return Single.create { emit ->
            val naverWebSlCtx = ShoppingLiveViewerSdkConfigsManager.getWebBrowserCookie("m.naver.com", "sl_ctx")
            val shoppingliveWebSlCtx = ShoppingLiveViewerSdkConfigsManager.getWebBrowserCookie("https://shoppinglive.naver.com", "sl_ctx")
            val localSlCtx = ShoppingLiveViewerPreferenceManager.getSlCtxData()?.slCtx ?: ""
            if (localSlCtx.isEmpty()) {
                // 로컬 slCtx가 없으면 웹 쿠키 값을 사용한다.
                if (naverWebSlCtx.isNullOrEmpty()) {
                    ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > getSavedSlCtx > loaded shoppingliveWebSlCtx is $shoppingliveWebSlCtx, 데이터확인")
                    emit.onSuccess(LocalSlCtxFrom.WEB to shoppingliveWebSlCtx)
                } else {
                    ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > getSavedSlCtx > loaded naverWebSlCtx is $naverWebSlCtx, 데이터확인")
                    emit.onSuccess(LocalSlCtxFrom.WEB to naverWebSlCtx)
                }
            } else {
                // In this branch the string is non-empty, so only expiry decides. An expired value
                // is passed on as null, still tagged PREFERENCE.
                val preferenceSlCtx = localSlCtx.takeIf { localSlCtx.isNotEmpty() && ShoppingLiveViewerPreferenceManager.isSlCtxExpired().not() }
                ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > getSavedSlCtx > loaded localSlCtx is $localSlCtx, preferenceSlCtx : $preferenceSlCtx, 데이터확인")
                emit.onSuccess(LocalSlCtxFrom.PREFERENCE to preferenceSlCtx)
            }
        }
    }


    /**
     * The external viewer's result is returned unchanged. For the in-app viewer, the result is
     * kept when both serviceConfig and productConfig are present; otherwise customConfig is
     * replaced with the default. If copying fails, the error is logged and the original result is
     * returned.
     */
    private fun updateNaverDefaultCustomConfigIfNeeded(result: ShoppingLiveInitConfigurationResult): ShoppingLiveInitConfigurationResult {
        return if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) result else runCatching {
            // This return leaves only the runCatching lambda and yields the unchanged result as
            // its value.
            if (result.customConfig?.serviceConfig != null && result.customConfig.productConfig != null) return@runCatching result
            val updatedResult = result.copy(
                customConfig = ShoppingLiveCustomConfigResult.newNaverDefaultCustomConfigResult()
            )
            ShoppingLiveViewerLogger.iWithNelo(logTag, "$logTag > updateNaverDefaultCustomConfigIfNeeded() 성공 >  response=$result\nupdatedResponse=$updatedResult")
            updatedResult
        }.getOrElse {
            ShoppingLiveViewerLogger.eWithNelo(logTag, "$logTag > updateNaverDefaultCustomConfigIfNeeded() 실패 > message:${it.message}", it)
            result
        }
    }

    /**
     * 빈 slCtx 결과값으로 초기화한다.
     */
    private fun initLocalSlCtx(): Single<ShoppingLiveViewerExternalLinkTrackResult> {
        // Emits a result whose two fields are null; in the loadSlCtx chain this is the value
        // passed on after an expired slCtx or an error.
        return Single.create { emit ->
            ShoppingLiveViewerExternalLinkTrackResult(null, null).let {
                saveSlCtxPreference(it)
                emit.onSuccess(it)
            }
        }
    }

    /**
     * Clears any retry left from an earlier start before new requests begin.
     */
    override fun initStart() {
        resetRetryHelperIfSolution()

        // When offline, no request is made and no slCtx is loaded; only onNetworkOffBeforeStarting
        // is reported.
        if (NetworkCallbackHelper.isOffLine()) {
            beforeStartingCallback.onNetworkOffBeforeStarting()
            return
        }

        // Only the first start in a process fetches the configuration, and user info follows from
        // its handlers. Later starts by any instance skip straight to the users request. The flag
        // is cleared after both requests have been started.
        if (isRequestInitConfigOnce) {
            requestConfigurationAction(this)
            subscribeSlCtx()
            isRequestInitConfigOnce = false
        } else {
            requestUsersAction(this)
            subscribeSlCtx()
        }
    }

    /**
     * fm, sn and ea come from the viewer request info, and when all three are null loadSlCtx takes
     * the saved-slCtx path.
     */
    private fun subscribeSlCtx() {
        val url = viewerRequestInfo.url
        val fm = viewerRequestInfo.fm
        val sn = viewerRequestInfo.sn
        val ea = viewerRequestInfo.ea

        // The local name hides the field, which is why the composite is reached through
        // this.disposable.
        val disposable = loadSlCtx(fm, sn, ea)
            .subscribe(
                { onLoadSlCtxSuccess(this, fm, sn, ea, url, it) },
                { onLoadSlCtxError(this, fm, sn, ea, url, it) }
            )
        disposable.addTo(this.disposable)
    }

}
