/*
 * Drives the short-clip reward badges for watching a clip and for clicking its products, from
 * server results to the visibility flags a view observes. The view model registers with dataStore
 * as an update listener, and onUpdateShortClipResult fetches the reward state whenever the active
 * action types change. A watching reward is then posted after a delay if the page is still
 * selected. A product reward is posted when a product link opens, and its points apply when the
 * web modal starts hiding. Nullable result fields and private LiveData flags hold the state,
 * MediatorLiveData sources recompute the public visibility flags from it, and deselecting the page
 * resets all of it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipProductType
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShoppingLiveViewerShortClipRewardsResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipRewardResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType.PAGE_VIEW
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType.PRODUCT_CLICK
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotEmpty
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotZero
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipRewardsProducer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * dataStore overrides the base class member and supplies page selection, toggle state, short-clip
 * status and short-clip results to every method below.
 */
internal class ShoppingLiveViewerShortClipRewardsViewModel(
    override val dataStore: IShoppingLiveViewerShortClipRewardsProducer
) : ShoppingLiveViewerShortClipBaseViewModel() {
    companion object {
        private val TAG = ShoppingLiveViewerShortClipRewardsViewModel::class.java.simpleName
        /**
         * Milliseconds to wait, after the reward state arrives, before posting the watching
         * reward; the page must still be selected 3 seconds later or nothing is posted.
         */
        private const val REQUEST_WATCHING_REWARD_POINT_DELAY_TIME = 3000L
        /**
         * Milliseconds a completion icon stays before its reward type is marked as expired, which
         * hides that type's reward badge; 30 seconds.
         */
        private const val COMPLETE_DISMISS_DELAY_TIME = 30_000L
    }

    /**
     * While true, updatePoint holds back product-click point and completion updates. It is set
     * back to false when a product reward cannot be requested, when the web modal starts hiding,
     * and when data is cleared.
     */
    var isShownWebView = false

    /**
     * 멤버변수
     */
    private val _isRewardsVisible = MediatorLiveData<Boolean>()
    /**
     * Each public flag wraps its backing value with distinctUntilChanged, so observers see only
     * changes: setting false twice in a row emits once.
     */
    val isRewardsVisible: LiveData<Boolean> = _isRewardsVisible.distinctUntilChanged()
    /**
     * Null until the first reward fetch sets it; every visibility condition treats null like
     * false.
     */
    private val _isLoginIconVisible = MutableLiveData<Boolean?>()
    val isLoginIconVisible: LiveData<Boolean?> = _isLoginIconVisible.distinctUntilChanged()
    private val _isWatchingRewardVisible = MediatorLiveData<Boolean>()
    val isWatchingRewardVisible: LiveData<Boolean> = _isWatchingRewardVisible.distinctUntilChanged()
    private val _isProductRewardVisible = MediatorLiveData<Boolean>()
    val isProductRewardVisible: LiveData<Boolean> = _isProductRewardVisible.distinctUntilChanged()
    private val _isWatchingRewardCompleteVisible =
        MutableLiveData<Boolean>()
    val isWatchingRewardCompleteVisible: LiveData<Boolean> =
        _isWatchingRewardCompleteVisible.distinctUntilChanged()
    private val _isProductRewardCompleteVisible =
        MutableLiveData<Boolean>()
    val isProductRewardCompleteVisible: LiveData<Boolean> =
        _isProductRewardCompleteVisible.distinctUntilChanged()
    private val _watchingRewardPoint = MutableLiveData<Int>()
    val watchingRewardPoint: LiveData<Int> = _watchingRewardPoint.distinctUntilChanged()
    private val _productRewardPoint = MutableLiveData<Int>()
    val productRewardPoint: LiveData<Int> = _productRewardPoint.distinctUntilChanged()
    /**
     * This one is not wrapped in distinctUntilChanged, so posting the same action type twice plays
     * the animation twice.
     */
    private val _showOneTimeAnimation = MutableLiveData<ShortClipUserActionType>()
    val showOneTimeAnimation: LiveData<ShortClipUserActionType> = _showOneTimeAnimation

    /**
     * 보상 구현체
     */
    var watchingShortClipRewardResult: ShortClipRewardResult? = null
    /**
     * With watchingShortClipRewardResult above, holds the last unfinished server result for each
     * action type; updateEventFinish sets the field back to null. A null product result stops
     * requestProductRewards, because its exhausted flag then reads as null.
     */
    var productShortClipRewardResult: ShortClipRewardResult? = null

    /**
     * private 멤버변수
     */
    private val isAllRewardsEventFinished =
        MutableLiveData<Boolean>() // 모든 리워드 이벤트가 종료되었는지 여부(영상 + 상품 둘 다 종료)
    /**
     * Per-type finished flags; setting either one to true also clears the matching expired-icon
     * flag first.
     */
    private val isWatchingRewardsEventFinished =
        MutableLiveData<Boolean>()
    private val isProductRewardsEventFinished =
        MutableLiveData<Boolean>()
    /**
     * True once a completion icon has been shown for 30 seconds while the page stayed selected; it
     * then hides that type's reward badge.
     */
    private val isShownWatchingRewardCompleteIcon =
        MutableLiveData<Boolean>()
    private val isShownProductRewardCompleteIcon =
        MutableLiveData<Boolean>()
    /**
     * Last action types the server reported as active; onUpdateShortClipResult compares new
     * results against it to decide whether to fetch the reward state again.
     */
    private val activeRewardUserActionTypes =
        MutableLiveData<List<ShortClipUserActionType>>()

    /**
     * Registering this instance makes dataStore call onUpdateShortClipResult and
     * onUpdateIsPageSelected below; the mediator sources are wired right after.
     */
    init {
        // 데이터 업데이트 이벤트 등록
        dataStore.addDataUpdateListener(this)

        initIsShortClipRewardsVisible()
    }

    /**
     * Resets every reward value when the page is deselected.
     */
    private fun clearData() {
        // Emptying the list means the next result with active types differs from it, so the reward
        // state is fetched again.
        updateActiveRewardUserActionTypes(emptyList())

        isShownWebView = false

        updateIsRewardsVisible(false)
        updateWatchingRewardPoint(0)
        updateProductRewardPoint(0)
        updateIsLoginIconVisible(false)
        updateIsWatchingRewardVisible(false)
        updateIsProductRewardVisible(false)
        updateIsShownWatchingRewardCompleteIcon(false)
        updateIsShownProductRewardCompleteIcon(false)

        watchingShortClipRewardResult = null
        productShortClipRewardResult = null

        // Finished flags are reset last; passing false to updateIsAllRewardsEventFinished does not
        // touch the icon flags, which were already reset above.
        updateIsAllRewardsEventFinished(false)
        updateIsWatchingRewardsEventFinished(false)
        updateIsProductRewardsEventFinished(false)
    }

    /**
     * Runs action after time milliseconds only if the page is selected at that moment; otherwise
     * the action is dropped, not retried. The coroutine runs in viewModelScope, so clearing the
     * view model cancels it.
     */
    private fun delayAction(time: Long, action: () -> Unit) {
        viewModelScope.launch {
            delay(time)
            if (dataStore.isPageSelected.value == true) {
                action()
            }
        }
    }

    /**
     * Posts one user action to the server and applies the returned ShortClipRewardResult to the
     * stored state for that type.
     */
    private fun requestPostShortClipRewards(
        type: ShortClipUserActionType,
        productKey: String? = null,
        productType: ShoppingLiveViewerShortClipProductType? = null
    ) {
        // Without a current short-clip result or its id, nothing is posted.
        val shortClipInfoResult = getShortClipInfoResult() ?: return
        val shortclipId = shortClipInfoResult.shortclipId ?: return
        viewModelScope.launch {
            runCatching {
                repository.requestPostShortClipRewards(
                    shortclipId = shortclipId,
                    userActionType = type,
                    productKey = productKey,
                    productType = productType
                )
            }.onSuccess { result ->
                val isAllRewardsEventFinished = getShortClipInfoResult()?.isAllRewardsEventFinished
                val jsonString = getShortClipInfoResult().toJsonObject()
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > requestShortClipRewards > 성공 > productKey : $productKey > productType : $productType > isAllRewardsEventFinished : $isAllRewardsEventFinished > response : $result > shortClipInfoResult : $jsonString"
                )
                // Either stores the result for its type or, if it carries heads-up text, marks
                // that type finished.
                updateShortClipRewardsData(result)
                // Only watching rewards update points at once; product points wait for
                // onWebModalHideStart, which calls the same update for PRODUCT_CLICK.
                if (type == ShortClipUserActionType.PAGE_VIEW) updatePointAndAnimationEvent(type)
            }.onFailure { exception ->
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "$TAG > requestPostShortClipRewards 실패 > message:${exception.message} > ${dataStore.viewerRequestInfo.viewerInfoString}",
                    exception
                )
            }
        }
    }

    /**
     * Returns the first product whose link, built with the viewer request info, equals url
     * exactly; null when none matches or the list is empty.
     */
    private fun findCurrentProduct(
        url: String,
        productItemDisplayList: List<IShoppingLiveViewerProductItemDisplay>
    ): IShoppingLiveViewerProductItemDisplay? {
        return productItemDisplayList.find { it.getProductLink(dataStore.viewerRequestInfo) == url }
    }

    /**
     * Fetches the reward state for a short clip and sets up both reward types from it; nothing
     * happens when shortclipId is null.
     */
    private fun requestShortClipRewards(result: ShoppingLiveViewerShortClipResult) {
        result.shortclipId?.let { shortClipId ->
            viewModelScope.launch {
                runCatching {
                    repository.requestShortClipRewards(shortClipId)
                }.onSuccess { response ->
                    val isAllRewardsEventFinished = result.isAllRewardsEventFinished
                    val jsonString = result.toJsonObject()
                    ShoppingLiveViewerLogger.iWithNelo(
                        TAG,
                        "$TAG > requestShortClipRewards > 성공 > isAllRewardsEventFinished : $isAllRewardsEventFinished > response : $response > shortClipInfoResult : $jsonString"
                    )
                    // 모든 리워드 이벤트가 종료되었다면 헤즈업 종료 문구와 함께 모든 이벤트를 중단
                    if (result.isAllRewardsEventFinished) {
                        // Marks everything finished, which also resets both expired-icon flags,
                        // then shows the response heads-up text if there is any.
                        updateIsAllRewardsEventFinished(true)
                        showRewardsFinishedHeadsUpNotification(response.headsUpText)
                    } else {
                        // 네이버 로그인이 되어있지 않다면 로그인 아이콘만 노출하고 나머지 이벤트는 중단
                        val isLoginIconVisible = !ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()
                        updateIsLoginIconVisible(isLoginIconVisible)
                        showRewardsStartHeadsUpNotification(response)
                        // When the login icon shows, the start heads-up has already been offered,
                        // but no events, points or watching request are set up.
                        if (isLoginIconVisible) return@launch
                        // Clears a product expired-icon flag left from earlier, so it cannot keep
                        // the product badge hidden after this fetch.
                        updateIsShownProductRewardCompleteIcon(false)
                        updateRewardsEvents(response.shortclipRewards)
                        // 포인트 지급
                        updatePointAndShortClipRewardsDataList(response.shortclipRewards)
                        // 시청보상 리워드 포인트 요청
                        if (result.isWatchingRewardsEventFinished) return@launch
                        // Posts the watching reward only when the PAGE_VIEW entry reports received
                        // == false; received true or null skips it, as does a missing PAGE_VIEW
                        // entry.
                        response.shortclipRewards?.find { it.userActionType == PAGE_VIEW }?.let { shortClipRewardResult ->
                            if (shortClipRewardResult.received == false) {
                                requestWatchingRewardPoint()
                            }
                        }
                    }
                }.onFailure { exception ->
                    ShoppingLiveViewerLogger.eWithNelo(
                        TAG,
                        "$TAG > requestShortClipRewards 실패 > message:${exception.message} > ${dataStore.viewerRequestInfo.viewerInfoString}",
                        exception
                    )
                    // On failure the active list is emptied, so the next result with active types
                    // fetches again.
                    updateActiveRewardUserActionTypes(emptyList())
                }
            }
        }
    }

    /**
     * Waits REQUEST_WATCHING_REWARD_POINT_DELAY_TIME, then posts PAGE_VIEW only if the page is
     * still selected at that time.
     */
    private fun requestWatchingRewardPoint() {
        viewModelScope.launch {
            delay(REQUEST_WATCHING_REWARD_POINT_DELAY_TIME)
            if (dataStore.isPageSelected.value == true) {
                requestPostShortClipRewards(PAGE_VIEW)
            }
        }
    }

    private fun getShortClipInfoResult(): ShoppingLiveViewerShortClipResult? {
        return dataStore.shortClipResult.value
    }

    /**
     * Shows the finished heads-up through dataStore; null text shows nothing.
     */
    private fun showRewardsFinishedHeadsUpNotification(headsUpText: String?) {
        headsUpText?.let {
            dataStore.updateShowShortClipRewardsHeadsUpNotification(headsUpText)
        }
    }

    /**
     * Wires each public visibility flag to every value its condition reads, so a change to any of
     * them recomputes the flag. isPageSelected only triggers a recompute; none of the conditions
     * read it.
     */
    private fun initIsShortClipRewardsVisible() {
        // Rewards 보이기 결합
        _isRewardsVisible.addSource(dataStore.isPageSelected) {
            updateIsRewardsVisible(computeIsRewardsVisible())
        }
        _isRewardsVisible.addSource(dataStore.isToggled) {
            updateIsRewardsVisible(computeIsRewardsVisible())
        }
        _isRewardsVisible.addSource(dataStore.shortClipStatus) {
            updateIsRewardsVisible(computeIsRewardsVisible())
        }
        _isRewardsVisible.addSource(isAllRewardsEventFinished) {
            updateIsRewardsVisible(computeIsRewardsVisible())
        }
        // 시청보상 보이기 결합
        _isWatchingRewardVisible.addSource(dataStore.isPageSelected) {
            updateIsWatchingRewardVisible(isRewardsVisibleCondition())
        }
        _isWatchingRewardVisible.addSource(_isLoginIconVisible) {
            updateIsWatchingRewardVisible(isRewardsVisibleCondition())
        }
        _isWatchingRewardVisible.addSource(_watchingRewardPoint) {
            updateIsWatchingRewardVisible(isRewardsVisibleCondition())
        }
        _isWatchingRewardVisible.addSource(isWatchingRewardsEventFinished) {
            updateIsWatchingRewardVisible(isRewardsVisibleCondition())
        }
        _isWatchingRewardVisible.addSource(isShownWatchingRewardCompleteIcon) {
            updateIsWatchingRewardVisible(isRewardsVisibleCondition())
        }
        // 상품보상 보이기 결합
        _isProductRewardVisible.addSource(dataStore.isPageSelected) {
            updateIsProductRewardVisible(isProductRewardsEventFinishedCondition())
        }
        _isProductRewardVisible.addSource(_isLoginIconVisible) {
            updateIsProductRewardVisible(isProductRewardsEventFinishedCondition())
        }
        _isProductRewardVisible.addSource(_productRewardPoint) {
            updateIsProductRewardVisible(isProductRewardsEventFinishedCondition())
        }
        _isProductRewardVisible.addSource(isProductRewardsEventFinished) {
            updateIsProductRewardVisible(isProductRewardsEventFinishedCondition())
        }
        _isProductRewardVisible.addSource(isShownProductRewardCompleteIcon) {
            updateIsProductRewardVisible(isProductRewardsEventFinishedCondition())
        }
    }

    private fun updateActiveRewardUserActionTypes(list: List<ShortClipUserActionType>) {
        activeRewardUserActionTypes.value = list
    }

    /**
     * Clears the stored result for the type and marks that type finished; a null type does
     * nothing.
     */
    private fun updateEventFinish(type: ShortClipUserActionType?) {
        when(type) {
            PAGE_VIEW -> {
                watchingShortClipRewardResult = null
                updateIsWatchingRewardsEventFinished(true)
            }
            PRODUCT_CLICK -> {
                productShortClipRewardResult = null
                updateIsProductRewardsEventFinished(true)
            }
            else -> { }
        }
    }

    /**
     * True also resets both expired-icon flags before storing the value; false leaves them as they
     * are.
     */
    private fun updateIsAllRewardsEventFinished(boolean: Boolean) {
        // 모든 리워드 이벤트가 끝난 경우 시청보상/상품보상 완료 아이콘 노출 여부를 모두 초기화
        if (boolean) {
            updateIsShownWatchingRewardCompleteIcon(false)
            updateIsShownProductRewardCompleteIcon(false)
        }
        isAllRewardsEventFinished.value = boolean
    }

    /**
     * Shows or hides the product completion icon. Showing starts a 30-second timer; if the page is
     * still selected then, the icon is marked expired and the product badge hides. Hiding resets
     * the expired flag at once.
     */
    private fun updateIsProductRewardCompleteVisible(boolean: Boolean) {
        _isProductRewardCompleteVisible.value = boolean
        if (boolean) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > 숏클립-상품보상 달성완료 > 아이콘 노출됨"
            )
            delayAction(COMPLETE_DISMISS_DELAY_TIME) {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > 숏클립-상품보상 달성완료 > 아이콘 노출->미노출됨, 30초 지남"
                )
                updateIsShownProductRewardCompleteIcon(true)
            }
        } else {
            updateIsShownProductRewardCompleteIcon(false)
        }
    }

    private fun updateIsLoginIconVisible(boolean: Boolean) {
        _isLoginIconVisible.value = boolean
    }

    private fun updateIsProductRewardVisible(boolean: Boolean) {
        _isProductRewardVisible.value = boolean
    }

    private fun updateIsProductRewardsEventFinished(boolean: Boolean) {
        // 상품보상 종료되면, 상품보상 완료 아이콘도 끄기
        if (boolean) updateIsShownProductRewardCompleteIcon(false)
        isProductRewardsEventFinished.value = boolean

    }

    private fun updateIsRewardsVisible(boolean: Boolean) {
        _isRewardsVisible.value = boolean
    }

    private fun updateIsShownProductRewardCompleteIcon(boolean: Boolean) {
        isShownProductRewardCompleteIcon.value = boolean
    }

    private fun updateIsShownWatchingRewardCompleteIcon(boolean: Boolean) {
        isShownWatchingRewardCompleteIcon.value = boolean
    }

    private fun updateIsWatchingRewardCompleteVisible(boolean: Boolean) {
        _isWatchingRewardCompleteVisible.value = boolean
        if (boolean) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > 숏클립-시청보상 달성완료 > 아이콘 노출됨"
            )
            delayAction(COMPLETE_DISMISS_DELAY_TIME) {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > 숏클립-시청보상 달성완료 > 아이콘 노출->미노출됨, 30초 지남"
                )
                updateIsShownWatchingRewardCompleteIcon(true)
            }
        } else {
            updateIsShownWatchingRewardCompleteIcon(false)
        }
    }

    private fun updateIsWatchingRewardVisible(boolean: Boolean) {
        _isWatchingRewardVisible.value = boolean
    }

    private fun updateIsWatchingRewardsEventFinished(boolean: Boolean) {
        // 시청보상 종료되면, 시청보상 완료 아이콘도 끄기
        if (boolean) updateIsShownWatchingRewardCompleteIcon(false)
        isWatchingRewardsEventFinished.value = boolean
    }

    /**
     * Applies the stored result's payPoint for a type, falling back to 0 when no result is stored,
     * and shows the completion icon when that result reports its maximum.
     */
    private fun updatePoint(type: ShortClipUserActionType?) {
        when (type) {
            PAGE_VIEW -> {
                updateIsWatchingRewardCompleteVisible(isMaxPoint(PAGE_VIEW))
                updateWatchingRewardPoint(watchingShortClipRewardResult?.payPoint ?: 0)
            }
            PRODUCT_CLICK -> {
                // While the web view is shown, product points and completion stay unchanged;
                // onWebModalHideStart clears the flag and applies them.
                if (!isShownWebView) {
                    updateIsProductRewardCompleteVisible(isMaxPoint(PRODUCT_CLICK))
                    updateProductRewardPoint(productShortClipRewardResult?.payPoint ?: 0)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Acts only when the stored payPoint exceeds the shown point: shown 10 and stored 20 updates
     * the point and animates, while stored 10 does nothing.
     */
    private fun updatePointAndAnimationEvent(type: ShortClipUserActionType) {
        if (!isIncreasingPoint(type)) return
        updatePoint(type)
        updateShowOneTimeAnimation(type)
    }

    /**
     * Each entry is stored or finished before its point is updated, so a finished entry, whose
     * stored result is now null, shows 0 points and no completion. A null list does nothing.
     */
    private fun updatePointAndShortClipRewardsDataList(list: List<ShortClipRewardResult>?) {
        list?.forEach { shortClipRewardResult ->
            updateShortClipRewardsData(shortClipRewardResult)
            updatePoint(shortClipRewardResult.userActionType)
        }
    }

    private fun updateProductRewardPoint(int: Int) {
        _productRewardPoint.value = int
    }

    /**
     * Derives the finished flags from which types the list contains. A list with only a PAGE_VIEW
     * entry gives watching false, product true and all false; a null or empty list gives true for
     * all three.
     */
    private fun updateRewardsEvents(list: List<ShortClipRewardResult>?) {
        val isWatchingRewardsEventFinished = list?.filter { it.userActionType == PAGE_VIEW }.isNullOrEmpty()
        val isProductRewardsEventFinished = list?.filter { it.userActionType == PRODUCT_CLICK }.isNullOrEmpty()
        val isAllRewardsEventFinished = list.isNullOrEmpty()
        updateIsAllRewardsEventFinished(isAllRewardsEventFinished)
        updateIsWatchingRewardsEventFinished(isWatchingRewardsEventFinished)
        updateIsProductRewardsEventFinished(isProductRewardsEventFinished)
    }

    /**
     * Compares the point shown now with the stored result's payPoint; a missing shown value counts
     * as 0.
     */
    private fun isIncreasingPoint(type: ShortClipUserActionType): Boolean {
        val livePoint: Int
        val resultPoint: Int?
        when (type) {
            PAGE_VIEW -> {
                livePoint = _watchingRewardPoint.value ?: 0
                resultPoint = watchingShortClipRewardResult?.payPoint
            }
            PRODUCT_CLICK -> {
                livePoint = _productRewardPoint.value ?: 0
                resultPoint = productShortClipRewardResult?.payPoint
            }
        }
        // 구현체에서 포인트 데이터가 null 인 경우 해당 요청 완료 데이터 초기화
        if (resultPoint == null) {
            // Ends the event for that type and reports no increase.
            updateEventFinish(type)
            return false
        }
        // For example, a shown 0 and a stored 5 returns true; a shown 5 and a stored 5 returns
        // false.
        return livePoint < resultPoint
    }

    /**
     * A non-empty headsUpText marks the end of rewards for that action type; otherwise the result
     * becomes the stored one for its type.
     */
    private fun updateShortClipRewardsData(shortClipRewardResult: ShortClipRewardResult) {
        // 보상 지급 종료
        if (shortClipRewardResult.headsUpText.isNotNullAndNotEmpty()) {
            updateEventFinish(shortClipRewardResult.userActionType)
            // Only the product type shows the finishing heads-up text here.
            if (shortClipRewardResult.userActionType == PRODUCT_CLICK)
                showRewardsFinishedHeadsUpNotification(shortClipRewardResult.headsUpText)
        } else {
            when (shortClipRewardResult.userActionType) {
                // 보상 지급 구현체 생성
                PAGE_VIEW -> {
                    watchingShortClipRewardResult = shortClipRewardResult
                }
                PRODUCT_CLICK -> {
                    productShortClipRewardResult = shortClipRewardResult
                }
                else -> {

                }
            }
        }
    }

    private fun updateShowOneTimeAnimation(type: ShortClipUserActionType) {
        _showOneTimeAnimation.value = type
    }

    /**
     * A missing stored result counts as not at maximum.
     */
    private fun isMaxPoint(type: ShortClipUserActionType): Boolean {
        return when (type) {
            PAGE_VIEW -> {
                watchingShortClipRewardResult?.maximum ?: false
            }
            PRODUCT_CLICK -> {
                productShortClipRewardResult?.maximum ?: false
            }
        }
    }

    private fun updateWatchingRewardPoint(int: Int) {
        _watchingRewardPoint.value = int
    }

    /**
     * The preference flag is set only when text exists, so a response without text leaves the
     * start heads-up for a later response.
     */
    private fun showRewardsStartHeadsUpNotification(response: ShoppingLiveViewerShortClipRewardsResult) {
        // 최초 1회만 시작 안내문구 노출
        if (!ShoppingLiveViewerPreferenceManager.isRewardsHeadsUpShown()) {
            response.headsUpText?.let { text ->
                dataStore.updateShowShortClipRewardsHeadsUpNotification(text)
                ShoppingLiveViewerPreferenceManager.setRewardsHeadsUpShown(true) // 플래그를 설정
            }
        }
    }

    /**
     * Visible when not toggled (null counts as not toggled), the status allows rewards, and not
     * every event is finished; a null status hides the rewards.
     */
    private fun computeIsRewardsVisible(): Boolean {
        return dataStore.isToggled.value.isNullOrFalse()
                && dataStore.shortClipStatus.value?.isShortClipRewardsVisible == true
                && isAllRewardsEventFinished.value.isNullOrFalse()
    }

    /**
     * Watching badge shows with no login icon, a non-null non-zero point, an unfinished event, and
     * a completion icon that has not yet expired.
     */
    private fun isRewardsVisibleCondition(): Boolean {
        return _isLoginIconVisible.value.isNullOrFalse()
                && _watchingRewardPoint.value.isNotNullAndNotZero()
                && isWatchingRewardsEventFinished.value.isNullOrFalse()
                && isShownWatchingRewardCompleteIcon.value.isNullOrFalse()
    }

    /**
     * Same rule as the watching badge, applied to the product point, product finished flag and
     * product expired-icon flag.
     */
    private fun isProductRewardsEventFinishedCondition(): Boolean {
        return _isLoginIconVisible.value.isNullOrFalse()
                && _productRewardPoint.value.isNotNullAndNotZero()
                && isProductRewardsEventFinished.value.isNullOrFalse()
                && isShownProductRewardCompleteIcon.value.isNullOrFalse()
    }

    /**
     * Called with the opened url; posts PRODUCT_CLICK for the listed product whose link matches
     * it.
     */
    fun requestProductRewards(
        url: String,
        bannerUrl: String?,
        productItemDisplayList: List<IShoppingLiveViewerProductItemDisplay>
    ) {
        // 구현체가 없거나 소진되었으면 종료, 맥스에 도달했어도 종료, 상품보상 종료시 종료
        if (productShortClipRewardResult?.exhausted.isNullOrTrue()
            || productShortClipRewardResult?.maximum.isNullOrTrue()
            || getShortClipInfoResult()?.isProductRewardsEventFinished == true
        ) {
            // Leaves with isShownWebView false, so updatePoint will not hold back product updates.
            isShownWebView = false
            return
        }
        // An empty url or the banner url is not treated as a product; both cases only log.
        if (url.isNotEmpty() && !isBanner(url, bannerUrl)) {
            val currentProduct =
                findCurrentProduct(url, productItemDisplayList)
            if (currentProduct == null) {
                val logMessage =
                    "$TAG > requestProductRewards > 종료 > 리스트에서 url 의 상품이 없음 > url : $url > bannerUrl : $bannerUrl > isBanner : ${
                        isBanner(
                            url,
                            bannerUrl
                        )
                    } > shoppingProductList : ${getShortClipInfoResult()?.products?.toJsonObject()} > shortClipInfoResult : ${
                        getShortClipInfoResult()?.toJsonObject()
                    }"
                ShoppingLiveViewerLogger.iWithNelo(TAG, logMessage)
                return
            }
            // Items that are not ShoppingLiveProductResult pass a null product type to
            // getProductType.
            requestPostShortClipRewards(
                PRODUCT_CLICK,
                currentProduct.productKey,
                ShoppingLiveViewerShortClipProductType.getProductType((currentProduct as? ShoppingLiveProductResult)?.productType)
            )
        } else {
            val logMessage =
                "$TAG > requestProductRewards > 종료 > url 없거나 배너인경우 > url : $url > bannerUrl : $bannerUrl > isBanner : ${
                    isBanner(
                        url,
                        bannerUrl
                    )
                } > shoppingProductList : ${getShortClipInfoResult()?.products?.toJsonObject()} > shortClipInfoResult : ${
                    getShortClipInfoResult()?.toJsonObject()
                }"
            ShoppingLiveViewerLogger.iWithNelo(TAG, logMessage)
        }
    }

    /**
     * A banner only when url equals a non-empty bannerUrl; a null bannerUrl never matches.
     */
    private fun isBanner(url: String, bannerUrl: String?): Boolean {
        return url == bannerUrl && bannerUrl.isNotNullAndNotEmpty()
    }

    /**
     * Clears the web-view flag first, so the PRODUCT_CLICK update below is no longer held back in
     * updatePoint.
     */
    fun onWebModalHideStart() {
        isShownWebView = false
        if (getShortClipInfoResult()?.isProductRewardsEventFinished == true) return
        updatePointAndAnimationEvent(PRODUCT_CLICK)
    }

    /**
     * Applies a new short-clip result: the three finished flags are taken from it, and the reward
     * state is fetched only when its active action types differ from the stored ones.
     */
    override fun onUpdateShortClipResult(value: ShoppingLiveViewerShortClipResult) {
        // External viewers skip all reward handling.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) return
        updateIsAllRewardsEventFinished(value.isAllRewardsEventFinished)
        updateIsWatchingRewardsEventFinished(value.isWatchingRewardsEventFinished)
        updateIsProductRewardsEventFinished(value.isProductRewardsEventFinished)
        // Only a status that is explicitly false clears the list; a null status takes the else
        // branch.
        if (value.status?.isShortClipRewardsVisible == false) {
            updateActiveRewardUserActionTypes(emptyList())
        } else {
            val oldUserActionTypes = activeRewardUserActionTypes.value ?: emptyList()
            // Comparing sets ignores order, so [PAGE_VIEW, PRODUCT_CLICK] and [PRODUCT_CLICK,
            // PAGE_VIEW] match and do not fetch again. A null list in the result is never equal to
            // the stored set, so it always triggers a fetch.
            if (value.activeRewardUserActionTypes?.toSet() != oldUserActionTypes.toSet()) {
                requestShortClipRewards(value)
            }
            // Stored right after the fetch is launched; the fetch itself completes later in
            // viewModelScope.
            updateActiveRewardUserActionTypes(value.activeRewardUserActionTypes ?: emptyList())
        }
    }

    /**
     * Base handling runs first; only deselection clears the reward state, while selection changes
     * nothing here.
     */
    override fun onUpdateIsPageSelected(isPageSelected: Boolean) {
        super.onUpdateIsPageSelected(isPageSelected)
        if (isPageSelected.not()) {
            clearData()
        }
    }
}
