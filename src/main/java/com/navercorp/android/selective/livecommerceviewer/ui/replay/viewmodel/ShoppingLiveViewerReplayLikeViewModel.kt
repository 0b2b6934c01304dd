/*
 * Handles likes in the replay viewer: it counts taps on the like button, folds them through a
 * one-second throttleLast into one like API request per window, and shows the server's total like
 * count. Two visibility LiveData, for the like Lottie area and the start-like button, are
 * recomputed from the base view model's shared LiveData whenever any of their sources changes. A
 * timed stream of like Lottie events is spread over the video, once both the player duration and
 * the replay's total like count are known. Page selection starts the tap throttle and loads the
 * default Lottie tasks. Deselection clears counters, the special Lottie list and the timer, which
 * lifecycle stop/start and the player's FINISHED state also stop or restart.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieTask
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getLocalDefaultLikeLottieTask
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isGreaterThan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isValidRequestLikeCount
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.view.ShoppingLiveLikeLottieEvent
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

internal class ShoppingLiveViewerReplayLikeViewModel(override val dataStore: IShoppingLiveViewerReplayDataStore) : ShoppingLiveViewerReplayBaseViewModel(), EventListener, DefaultLifecycleObserver {

    companion object {
        private val TAG = ShoppingLiveViewerReplayLikeViewModel::class.java.simpleName
        /**
         * Lower bound, in milliseconds, on the period of the timed like animation in
         * startLikeLottieIntervalAnim.
         */
        private const val REPLAY_LIKE_ANIM_MAX_INTERVAL_MILLI = 350L
    }

    /**
     * Set only by onStop, so onStart restarts the timer only after a real stop and not on the
     * first start.
     */
    private var isStopped = false

    /**
     * Taps not yet sent; requestLike sends this batch and then resets it, and deselecting the page
     * also resets it.
     */
    private var likeClickCountForApi = 0
    /**
     * Running tap count used only to fire the increase animation on every tenth tap; reset when
     * the page is deselected.
     */
    private var likeClickCountForAnim = 0

    private val mutableIsLikeLottieVisible = MediatorLiveData<Boolean>()
    val isLikeLottieVisible: LiveData<Boolean> = mutableIsLikeLottieVisible.distinctUntilChanged()

    private val mutableIsStartLikeVisible = MediatorLiveData<Boolean>()
    val isStartLikeVisible: LiveData<Boolean> = mutableIsStartLikeVisible.distinctUntilChanged()

    private val mutableLikeCount = MutableLiveData<Long>()
    val likeCount: LiveData<Long> = mutableLikeCount.distinctUntilChanged()

    private val mutableShowLikeButtonClickAnim = MutableLiveData<Unit>()
    val showLikeButtonClickAnim: LiveData<Unit> = mutableShowLikeButtonClickAnim

    private val mutableShowLikeIncreaseAnim = MutableLiveData<Int>()
    val showLikeIncreaseAnim: LiveData<Int> = mutableShowLikeIncreaseAnim

    private val mutableDefaultLikeLottieTaskList = MutableLiveData<List<LottieTask<LottieComposition>>>()
    val defaultLikeLottieTaskList: LiveData<List<LottieTask<LottieComposition>>> =
        mutableDefaultLikeLottieTaskList

    private val mutableSpecialLikeLottieTaskList = MutableLiveData<List<LottieTask<LottieComposition>>?>()
    val specialLikeLottieTaskList: LiveData<List<LottieTask<LottieComposition>>?> =
        mutableSpecialLikeLottieTaskList

    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? =
        null

    /**
     * Lazy, so the subject is created only when a tap or the throttle setup first asks for it.
     */
    private val likeClickThrottleDelegate = lazy {
        PublishSubject.create<Unit>()
    }

    /**
     * Non-null while the timed animation runs; startLikeLottieIntervalAnim checks for null so a
     * second timer is never stacked on the first.
     */
    private var likeLottieIntervalAnim: Disposable? = null

    init {
        addDataUpdateListener()

        initIsLikeLottieVisible()
        initIsStartLikeVisible()
    }

    /**
     * private
     */

    private fun updateLikeCount(count: Long) {
        // The shown count is only replaced when isGreaterThan reports the new value as larger than
        // the current one.
        if (count.isGreaterThan(mutableLikeCount.value)) {
            mutableLikeCount.value = count
        }
    }

    private fun updateShowLikeButtonClickAnim() {
        mutableShowLikeButtonClickAnim.value = Unit
    }

    private fun updateShowLikeIncreaseAnimation() {
        likeClickCountForAnim++
        if (likeClickCountForAnim % 10 == 0) {
            mutableShowLikeIncreaseAnim.value = likeClickCountForAnim
        }
    }

    private fun updateSpecialLikeLottieTaskList(
        list: List<LottieTask<LottieComposition>>?,
    ) {
        mutableSpecialLikeLottieTaskList.value = list
    }

    private fun clearLikeClickCountForApi() {
        likeClickCountForApi = 0
    }

    private fun getLikeClickThrottle() =
        likeClickThrottleDelegate.value

    private fun finishLikeLottieIntervalAnim() {
        likeLottieIntervalAnim?.dispose()
        likeLottieIntervalAnim = null
    }

    private fun initIsLikeLottieVisible() {
        // Each source ignores the value it passes and recomputes the whole flag from every input,
        // so any change yields a consistent result.
        mutableIsLikeLottieVisible.addSource(liveStatus,
            { status ->
                onLiveStatusChangedForLikeLottie(status)
            })

        mutableIsLikeLottieVisible.addSource(isToggled,
            { isToggled ->
                onToggledChangedForLikeLottie(isToggled)
            })

        mutableIsLikeLottieVisible.addSource(isOverlayPip,
            { pip ->
                onOverlayPipChangedForLikeLottie(pip)
            })

        mutableIsLikeLottieVisible.addSource(isRenderedFirstFrame,
            { first ->
                onRenderedFirstFrameChangedForLikeLottie(first)
            })

        mutableIsLikeLottieVisible.addSource(isLandscapePossible,
            { possible ->
                onLandscapePossibleChangedForLikeLottie(possible)
            })
    }

    /**
     * A null liveStatus makes isBlind() == false fail, so the like Lottie area stays hidden until
     * a status arrives.
     */
    private fun computeIsLikeLottieVisible(): Boolean =
        isOverlayPip.value != true &&
            liveStatus.value?.isBlind() == false &&
            !isToggled() &&
            !isRenderedFirstFrame() &&
            !isHighlightVisibleValue

    private fun onLiveStatusChangedForLikeLottie(status: ShoppingLiveStatus?) {
        updateIsLikeLottieVisible(computeIsLikeLottieVisible())
    }

    private fun onToggledChangedForLikeLottie(isToggled: Boolean) {
        updateIsLikeLottieVisible(computeIsLikeLottieVisible())
    }

    private fun onOverlayPipChangedForLikeLottie(pip: Boolean) {
        updateIsLikeLottieVisible(computeIsLikeLottieVisible())
    }

    private fun onRenderedFirstFrameChangedForLikeLottie(first: Boolean) {
        updateIsLikeLottieVisible(computeIsLikeLottieVisible())
    }

    private fun onLandscapePossibleChangedForLikeLottie(possible: Boolean) {
        updateIsLikeLottieVisible(computeIsLikeLottieVisible())
    }

    private fun initIsStartLikeVisible() {
        mutableIsStartLikeVisible.addSource(
            liveStatus,
            { status ->
                onLiveStatusChangedForStartLike(status)
            })

        mutableIsStartLikeVisible.addSource(
            isOverlayPip,
            { pip ->
                onOverlayPipChangedForStartLike(pip)
            })
    }

    /**
     * Same rule as the Lottie area but without the toggle, first-frame and highlight conditions; a
     * null status hides the button.
     */
    private fun computeIsStartLikeVisible(): Boolean =
        isOverlayPip.value != true && liveStatus.value?.isBlind() == false

    private fun onOverlayPipChangedForStartLike(pip: Boolean) {
        updateIsStartLikeVisible(computeIsStartLikeVisible())
    }

    private fun onLiveStatusChangedForStartLike(status: ShoppingLiveStatus?) {
        updateIsStartLikeVisible(computeIsStartLikeVisible())
    }

    private fun initLikeClickThrottle() {
        // throttleLast emits the last tap at the end of each one-second window, so any number of
        // taps in a window produce one requestLike that sends the summed likeClickCountForApi.
        getLikeClickThrottle()
            .throttleLast(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onThrottledLikeClick() },
            )
            .addTo(disposables)
    }

    private fun onThrottledLikeClick() {
        agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
        requestLike()
    }

    private fun requestLike() {
        // The count is captured here because the counter is reset right after the request is
        // issued, and taps made while the call is in flight go into the next batch.
        val count = likeClickCountForApi
        val countValid = count.isValidRequestLikeCount()
        val status = liveInfoResultValue?.status

        // Invalid counts or a missing status send nothing, yet the batch is still cleared below,
        // so those taps are dropped.
        if (countValid && status != null) {
            requestApi(
                {
                    repository.requestLike(liveId, count, status.toString())
                },
                {
                    ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/broadcast/{id}/like - $TAG > requestLike() : \n(1) 요청데이터 : liveId=$liveId, externalServiceId=${viewerRequestInfo.externalServiceId}, count=$count, status=$status \n(2) 응답데이터 : response=$it")
                    it.totalLikeCount?.run {
                        // The server total goes through updateLikeCount, so a reply can raise the
                        // shown count but never lower it.
                        updateLikeCount(this.toLong())
                    }
                    agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
                },
                {
                    ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast/{id}/like - $TAG > requestLike() : \n(1) 요청데이터 : liveId=$liveId, externalServiceId=${viewerRequestInfo.externalServiceId}, count=$count, status=$status \n(2) 응답에러 : errorCode=${it.errorCode}, message=${it.errorMessage}", it.throwable)
                    // The retry passed here calls requestLike again, which reads
                    // likeClickCountForApi anew rather than reusing the failed count.
                    agreementHelper.onErrorIfSolution(it, { requestLike() })
                },
            )
        }
        clearLikeClickCountForApi()
    }

    // Spreads the like animation evenly over the video, at most one every 350ms
    private fun startLikeLottieIntervalAnim() {
        val likeCount = replayExtraResultValue?.likeTotalCount
        val duration = dataStore.playerDuration

        // This is called from both the extra-result and duration updates, because either may
        // arrive first; it starts the timer only once both are known and nonzero.
        if (duration != 0L && likeCount != null && likeCount != 0L && likeLottieIntervalAnim == null) {
            // Integer division: for example a 600000 ms video with 1000 likes gives 600 ms, while
            // 10000 likes gives 60 ms, which is raised to 350 ms.
            val interval = duration / likeCount
            val intervalDuration =
                if (interval < REPLAY_LIKE_ANIM_MAX_INTERVAL_MILLI) REPLAY_LIKE_ANIM_MAX_INTERVAL_MILLI else interval
            // Initial delay 0 makes the first event fire at once; Observable.interval runs on
            // RxJava's computation scheduler, not the main thread.
            likeLottieIntervalAnim = Observable.interval(0L, intervalDuration, TimeUnit.MILLISECONDS)
                .subscribe { emitLikeLottieEvent() }
        }
    }

    private fun updateDefaultLikeLottieTaskList() {
        // Yields null when the SDK has no application context.
        mutableDefaultLikeLottieTaskList.value =
            ShoppingLiveViewerSdkManager.applicationContext?.getLocalDefaultLikeLottieTask(R.array.b)
    }

    private fun updateIsLikeLottieVisible(visible: Boolean) {
        mutableIsLikeLottieVisible.value = visible
    }

    private fun updateIsStartLikeVisible(visible: Boolean) {
        mutableIsStartLikeVisible.value = visible
    }


    /**
     * public
     */

    override fun onUpdateReplayExtraResult(value: ShoppingLiveReplayExtraResult) {
        // The replay's total like count seeds the shown count through the same only-increase rule.
        value.likeTotalCount?.run {
            updateLikeCount(this.toLong())
        }

        startLikeLottieIntervalAnim()
    }

    override fun onUpdatePlayerDuration(value: Long) {
        startLikeLottieIntervalAnim()
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)

        // Selection starts a new throttle subscription each time; deselection clears the special
        // Lottie list, both tap counters and the timed animation.
        if (value) {
            initLikeClickThrottle()

            updateDefaultLikeLottieTaskList()
        } else {
            updateSpecialLikeLottieTaskList(null)

            likeClickCountForAnim = 0
            clearLikeClickCountForApi()

            finishLikeLottieIntervalAnim()
        }
    }

    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult) {
        // The live info result builds the special Lottie tasks itself from the nullable
        // application context.
        updateSpecialLikeLottieTaskList(value.getLikeLottieTaskList(ShoppingLiveViewerSdkManager.applicationContext))
    }

    override fun onStateChanged(state: PrismPlayer.State) {
        when (state) {
            // Only FINISHED acts here: it stops the timed animation, and no player state restarts
            // it.
            PrismPlayer.State.FINISHED -> {
                finishLikeLottieIntervalAnim()
            }
            else -> {
            }
        }
    }

    fun onClickStartLike() {
        // When login is required and startLoginIfNeed returns true, the tap is ignored entirely;
        // otherwise the ACE event is sent before the tap is counted.
        if (ShoppingLiveViewerSdkUiConfigsManager.isLikeNeedToLogin() && startLoginIfNeed()) {
            return
        } else {
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LIKE)
        }

        // Incremented before onNext, so the throttled emission always sees this tap in the batch.
        likeClickCountForApi++

        getLikeClickThrottle().onNext(Unit)

        // Each tap plays one Lottie event at once, apart from the timed stream, and then updates
        // the increase and button-click animations.
        emitLikeLottieEvent()
        updateShowLikeIncreaseAnimation()
        updateShowLikeButtonClickAnim()
    }

    private fun emitLikeLottieEvent() {
        EventBus.send(ShoppingLiveLikeLottieEvent())
    }

    /**
     * lifecycle
     */

    override fun onStop(owner: LifecycleOwner) {
        isStopped = true

        // The timer is disposed while the owner is stopped, so no Lottie events are sent in the
        // background.
        finishLikeLottieIntervalAnim()
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isStopped) {
            // Restarts the timer only if both like count and duration are still known; the
            // isStopped reset keeps later onStart calls from retrying.
            startLikeLottieIntervalAnim()
            isStopped = false
        }
    }

}
