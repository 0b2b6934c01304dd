/*
 * Tracks a live broadcast's like button: it counts taps, batches them into like requests, keeps
 * the displayed like count, and decides when the like animation and start-like button show. Taps
 * from onClickStartLike add to a counter and push into a throttled subject, which calls
 * requestLike at most once per window with the taps gathered so far. Like counts from extra
 * results and from the socket both go through updateLikeCount, which only lets the number grow.
 * Visibility is worked out by MediatorLiveData sources that listen to the live status, page
 * selection and the loaded animation lists. The throttle subscription and the default animation
 * list are set up when the page is selected, and taps and special animations are cleared when it
 * is deselected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieTask
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getLocalDefaultLikeLottieTask
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isGreaterThan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isValidRequestLikeCount
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.view.ShoppingLiveLikeLottieEvent
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveDataStore
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveViewerSocketListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Page-scoped view model that also receives socket callbacks, so like counts can arrive from
 * polling results and from the socket.
 */
internal class ShoppingLiveViewerLiveLikeViewModel(
    protected override val dataStore: IShoppingLiveViewerLiveDataStore
) : ShoppingLiveViewerLiveBaseViewModel(), ShoppingLiveViewerSocketListener {

    /**
     * Taps since the last request was issued; requestLike sends this number and then resets it to
     * zero.
     */
    private var likeClickCountForApi = 0

    /**
     * Taps since the page was last selected, used only to pace the increase animation; it is reset
     * on deselection.
     */
    private var likeClickCountForAnim = 0

    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? =
        null

    // 라이브 라이크 진행바
    private val mutableIsLikeLottieVisible = MediatorLiveData<Boolean>()
    /**
     * Only emits when the computed visibility actually changes, so repeated recomputations from
     * several sources do not re-trigger observers.
     */
    val isLikeLottieVisible: LiveData<Boolean> =
        mutableIsLikeLottieVisible.distinctUntilChanged()

    // 라이브 시작 라이크
    private val mutableIsStartLikeVisible = MediatorLiveData<Boolean>()
    val isStartLikeVisible: LiveData<Boolean> =
        mutableIsStartLikeVisible.distinctUntilChanged()

    /**
     * Written only through updateLikeCount, so observers never see the count go down.
     */
    private val mutableLikeCount = MutableLiveData<Long>()
    val likeCount: LiveData<Long> = mutableLikeCount
        .distinctUntilChanged()

    /**
     * Fires once per tap to play the button press animation; the Unit value carries no data.
     */
    private val mutableShowLikeButtonClickAnim = MutableLiveData<Unit>()
    val showLikeButtonClickAnim: LiveData<Unit> = mutableShowLikeButtonClickAnim

    /**
     * Carries the running tap count, and is set only on every tenth tap.
     */
    private val mutableShowLikeIncreaseAnim = MutableLiveData<Int>()
    val showLikeIncreaseAnim: LiveData<Int> = mutableShowLikeIncreaseAnim

    // 라이브 라이크 진행바
    private val mutableDefaultLikeLottieTaskList =
        MutableLiveData<List<LottieTask<LottieComposition>>>()
    val defaultLikeLottieTaskList: LiveData<List<LottieTask<LottieComposition>>> =
        mutableDefaultLikeLottieTaskList

    // 라이브 라이크 진행바
    private val mutableSpecialLikeLottieTaskList =
        MutableLiveData<List<LottieTask<LottieComposition>>?>()
    val specialLikeLottieTaskList: LiveData<List<LottieTask<LottieComposition>>?> =
        mutableSpecialLikeLottieTaskList

    // The lottie can play only once its default animations are loaded.
    private val isLikeLottieNeeded: LiveData<Boolean> = defaultLikeLottieTaskList.map { it.isNotEmpty() }

    // The broadcast's own (special) like animations are in use.
    private val isLikeLottieSelected: LiveData<Boolean> = specialLikeLottieTaskList.map { !it.isNullOrEmpty() }

    /* **********************************************************************************************
     * Initialize
     * **********************************************************************************************/

    private val likeClickThrottle by lazy { PublishSubject.create<Unit>() }

    /**
     * The init block comes after the property declarations, so the LiveData fields it wires up as
     * sources already exist; moving it above them would hand null sources to addSource.
     */
    init {
        addDataUpdateListener()
        initIsStartLikeVisible()
        initIsLikeLottieVisible()
    }

    /* **********************************************************************************************
     * API
     * **********************************************************************************************/

    private fun requestLike() {
        // The count is copied to a local so the request and both log lines keep the tapped number
        // even though the counter is cleared right after requestApi returns.
        val count = likeClickCountForApi
        val isValidRequestLikeCount = count.isValidRequestLikeCount()
        val status = liveInfoResultValue?.status

        // A request needs a valid tap count and a known broadcast status, since the status string
        // is part of the like call.
        if (isValidRequestLikeCount && status != null) {
            requestApi(
                action = { liveRepository.requestLike(getBroadcastId(), count, status.toString()) },
                onSuccess = {
                    ShoppingLiveViewerLogger.iWithNelo(
                        TAG,
                        "API 응답(성공) : v1/broadcast/{id}/like - $TAG > requestLike() : \n" +
                            "(1) 요청데이터 : " +
                            "liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, count=${count}, status=$status" +
                            " \n" +
                            "(2) 응답데이터 : response=$it"
                    )
                    agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
                },
                onFailure = {
                    ShoppingLiveViewerLogger.eWithNelo(
                        TAG,
                        "API 응답(실패) : v1/broadcast/{id}/like - $TAG > requestLike() : \n" +
                            "(1) 요청데이터 : " +
                            "liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, count=${count}, status=$status" +
                            " \n" +
                            "(2) 응답에러 : " +
                            "errorCode=${it.errorCode}, message=${it.errorMessage}",
                        it.throwable
                    )
                    agreementHelper.onErrorIfSolution(it, ::requestLike)
                }
            )
            // The counter is reset once the request has been issued, so taps made while it is in
            // flight start a new batch.
            clearLikeClickCountForApi()
        } else {
            // Taps that do not form a valid request count, or that arrive before the status is
            // known, are dropped instead of being carried into the next batch.
            clearLikeClickCountForApi()
        }
    }

    /* **********************************************************************************************
     * Update
     * **********************************************************************************************/

    private fun updateDefaultLikeLottieTaskList() {
        // The defaults come from a bundled resource array; if no application context is set, the
        // list is null.
        this.mutableDefaultLikeLottieTaskList.value = ShoppingLiveViewerSdkManager.applicationContext
            ?.getLocalDefaultLikeLottieTask(R.array.default_like_lottie_list)
    }

    // Likes are blocked while there is no like animation to play.
    private fun isLikeBlocked(): Boolean = isLikeLottieNeeded.value != true

    /**
     * Called from every visibility source, with the value already computed by
     * initIsLikeLottieVisible.
     */
    private fun updateIsLikeLottieVisible(isLikeLottieVisible: Boolean) {
        mutableIsLikeLottieVisible.value = isLikeLottieVisible
    }

    // 시작 좋아요 상태 업데이트
    private fun updateIsStartLikeVisible(isStartLikeVisible: Boolean) {
        mutableIsStartLikeVisible.value = isStartLikeVisible
    }

    /**
     * A lower or equal count is ignored; for example, with 120 shown, a socket value of 118 leaves
     * 120 in place and 125 replaces it.
     */
    private fun updateLikeCount(likeCount: Long) {
        if (likeCount.isGreaterThan(this.mutableLikeCount.value)) {
            this.mutableLikeCount.value = likeCount
        }
    }

    private fun updateShowLikeButtonClickAnim() {
        mutableShowLikeButtonClickAnim.value = Unit
    }

    /**
     * Taps 10, 20 and 30 emit 10, 20 and 30, while other taps only move the counter.
     */
    private fun updateShowLikeIncreaseAnimation() {
        likeClickCountForAnim++
        if (likeClickCountForAnim % LIKE_INCREASE_ANIMATION_INTERVAL == 0) {
            mutableShowLikeIncreaseAnim.value = likeClickCountForAnim
        }
    }

    /**
     * Null means the broadcast has no special animations of its own, which isLikeLottieSelected
     * reads as not selected.
     */
    private fun updateSpecialLikeLottieTaskList(
        likeLottieTaskList: List<LottieTask<LottieComposition>>?
    ) {
        this.mutableSpecialLikeLottieTaskList.value = likeLottieTaskList
    }

    /* **********************************************************************************************
     * Clear
     * **********************************************************************************************/

    private fun clearLikeClickCountForApi() {
        likeClickCountForApi = 0
    }

    /* **********************************************************************************************
     * Init
     * **********************************************************************************************/

    private fun initLikeClickThrottle() {
        // throttleLast emits only the last tap of each one-second window; with seven taps inside
        // one window, requestLike runs once and sends a count of 7.
        likeClickThrottle
            .throttleLast(LIKE_CLICK_THROTTLE_TIME_OUT, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The renew-token helper is reset before every batch so that a failure in this
                // batch can start a token renewal again.
                agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
                requestLike()
            }
            .addTo(disposables)
    }

    private fun initIsLikeLottieVisible() {
        // The animation shows only when the page is selected, the status allows likes, the
        // broadcast has not ended, and the default animations are loaded.
        fun computeIsLikeLottieVisible(): Boolean {
            return isPageSelected() &&
                liveStatus.value?.isLiveLikeVisible == true &&
                getLiveStatus()?.isEnded() != true &&
                !isLikeBlocked()
        }

        mutableIsLikeLottieVisible.addSource(liveStatus) {
            updateIsLikeLottieVisible(computeIsLikeLottieVisible())
        }
        mutableIsLikeLottieVisible.addSource(isLikeLottieNeeded) {
            updateIsLikeLottieVisible(computeIsLikeLottieVisible())
        }
        // This source only triggers a recomputation; the computed result itself does not read the
        // special list.
        mutableIsLikeLottieVisible.addSource(isLikeLottieSelected) {
            updateIsLikeLottieVisible(computeIsLikeLottieVisible())
        }
        mutableIsLikeLottieVisible.addSource(isPageSelected) {
            updateIsLikeLottieVisible(computeIsLikeLottieVisible())
        }
    }

    private fun initIsStartLikeVisible() {
        // Unlike the like animation, the start-like button ignores whether the broadcast ended and
        // whether any animation is loaded.
        fun computeIsStartLikeVisible(): Boolean {
            return isPageSelected() && getLiveStatus()?.isLiveLikeVisible == true
        }

        mutableIsStartLikeVisible.addSource(liveStatus) {
            updateIsStartLikeVisible(computeIsStartLikeVisible())
        }
        mutableIsStartLikeVisible.addSource(isPageSelected) {
            updateIsStartLikeVisible(computeIsStartLikeVisible())
        }
    }

    /* **********************************************************************************************
     * Override Functions
     * **********************************************************************************************/

    override fun onUpdateLiveExtraResult(
        value: ShoppingLiveExtraResult,
        requestParams: ShoppingLiveExtraRequestParams,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?
    ) {
        // Extra results without a like count leave the displayed count unchanged.
        value.extraCount?.likeCount?.let { likeCount ->
            updateLikeCount(likeCount.toLong())
        }
    }

    /**
     * Each live info update replaces the special animation list, and a null result clears it.
     */
    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
        this.updateSpecialLikeLottieTaskList(
            likeLottieTaskList = value.getLikeLottieTaskList(ShoppingLiveViewerSdkManager.applicationContext)
        )
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        // The base class handles the selection change first, so the visibility computations see
        // the new page state.
        super.onUpdateIsPageSelected(value)
        if (value) {
            // The throttle subscription and default animations are set up on every selection, and
            // the subscription is added to disposables.
            initLikeClickThrottle()
            updateDefaultLikeLottieTaskList()
        } else {
            // On deselection, pending taps are discarded before any throttled emission can send
            // them, and the animation pacing starts over at zero.
            updateSpecialLikeLottieTaskList(null)
            likeClickCountForAnim = 0
            clearLikeClickCountForApi()
        }
    }

    override fun onUpdateSocketLikeCount(likeCount: Long) {
        // The update runs inside viewModelScope, whose main dispatcher makes the direct LiveData
        // value write valid when the socket calls in on another thread.
        viewModelScope.launch {
            updateLikeCount(likeCount)
        }
    }

    /* **********************************************************************************************
     * Interface Functions
     * **********************************************************************************************/

    fun onClickStartLike() {
        // 로그인 되어 있지 않을 때
        if (ShoppingLiveViewerSdkUiConfigsManager.isLikeNeedToLogin() && startLoginIfNeed()) {
            // When likes require login and a login flow was started, the tap is not counted or
            // animated.
            return
        }

        ShoppingLiveViewerAceClient.sendAceLiveEventSet(ShoppingLiveViewerLiveAceEventSet.LIVE_LIKE)
        // The counter is incremented before the subject emits, so the throttled request includes
        // this tap.
        likeClickCountForApi++
        likeClickThrottle.onNext(Unit)
        // Sends a like animation event through the event bus on every tap, apart from the
        // throttled request.
        EventBus.send(ShoppingLiveLikeLottieEvent())
        updateShowLikeIncreaseAnimation()
        updateShowLikeButtonClickAnim()
    }

    companion object {

        private val TAG = ShoppingLiveViewerLiveLikeViewModel::class.java.simpleName

        /**
         * The throttle window in milliseconds: at most one like request per second.
         */
        const val LIKE_CLICK_THROTTLE_TIME_OUT = 1000L

        /**
         * Number of taps between increase animations.
         */
        const val LIKE_INCREASE_ANIMATION_INTERVAL = 10
    }
}
