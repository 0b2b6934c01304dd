/*
 * Works out whether a live-commerce notification banner has content and whether it should be
 * shown, using state from a delegated view model and SDK config. Two MediatorLiveData form a
 * chain. The text holder is set to Unit or null whenever the live or replay extra result changes.
 * The visibility holder is recomputed from that text plus seek-bar, chat, highlight, toggle, PiP
 * and reply-banner state. Once the cleared flag is set, the text stays null for good.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addNullableSource
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue

/**
 * Every interface member, such as liveExtraResult, isLandscape or isToggled, is read from
 * alarmViewModel through delegation.
 */
internal class ShoppingLiveViewerNotificationBannerHelper(
    alarmViewModel: IShoppingLiveViewerNotificationBannerHelperViewModel
) : IShoppingLiveViewerNotificationBannerHelperViewModel by alarmViewModel {
    private var isNotificationBannerCleared = false // 한 번 닫힌 배너는 다시 노출하지 않는다

    private val _setNotificationBannerText = MediatorLiveData<Unit?>()
    /**
     * Outside observers are notified only when the value flips between Unit and null. The
     * visibility chain instead observes the underlying mediator, so it is not filtered.
     */
    val setNotificationBannerText: LiveData<Unit?> = _setNotificationBannerText.distinctUntilChanged()
    private val _isNotificationBannerVisible = MediatorLiveData<Boolean>()

    val isNotificationBannerVisible: LiveData<Boolean> = _isNotificationBannerVisible

    init {
        // The text mediator must exist before the visibility mediator adds it as a source.
        initSetNotificationBannerText()
        initIsNotificationBannerVisible()
    }


    fun onUpdateIsPageSelected(value: Boolean) {
        if (!value) { // 비선택일때
            clearNotificationBanner()
        }
    }

    /**
     * Setting null first lets an active visibility mediator recompute to false. The flag then
     * makes every later live or replay update resolve to null as well.
     */
    fun clearNotificationBanner() {
        updateSetNotificationBannerText(null)
        isNotificationBannerCleared = true
    }

    private fun updateSetNotificationBannerText(value: Unit?) {
        _setNotificationBannerText.value = value
    }

    private fun initSetNotificationBannerText() {
        // 배너가 닫히지 않았고, 로그인 상태이며, 라이브 또는 다시보기 응답이 배너 노출을 허용할 때만 true
        fun canShowNotificationBanner(): Boolean {
            if (isNotificationBannerCleared) {
                return false
            }
            val hasNaverLoginCookies = ShoppingLiveViewerSdkConfigsManager.hasNaverLoginCookies()
            // A banner flag from either the live or the replay result is enough.
            val isShowNotificationBanner = liveExtraResult?.value?.isShowNotificationBanner.isTrue()
                    || replayExtraResult?.value?.isShowNotificationBanner.isTrue()
            val isLandscapeFalse = isLandscape.value.isFalse()
            return ShoppingLiveViewerSdkUiConfigsManager.isPromotionSavingEnable() && hasNaverLoginCookies
                    && isShowNotificationBanner && isLandscapeFalse
        }

        // Both sources run the same check, so a change in either result is judged against the
        // current values of both.
        _setNotificationBannerText.addNullableSource(liveExtraResult) { result ->
            updateSetNotificationBannerText(if (canShowNotificationBanner()) Unit else null)
        }
        _setNotificationBannerText.addNullableSource(replayExtraResult) { result ->
            updateSetNotificationBannerText(if (canShowNotificationBanner()) Unit else null)
        }
    }

    private fun initIsNotificationBannerVisible() {
        // 관찰 중인 값이 하나라도 바뀌면 배너 노출 여부를 다시 계산한다
        fun updateIsNotificationBannerVisible() {
            // A null flag counts as inactive. For example, if only isDraggingSeekBar is true, the
            // result is false, and it becomes true again once dragging ends.
            _isNotificationBannerVisible.value = ShoppingLiveViewerSdkUiConfigsManager.isPromotionSavingEnable()
                    && _setNotificationBannerText.value != null
                    && isLiveStatusValid
                    && isDraggingSeekBar.value.isNullOrFalse()
                    && isWriteChatMode?.value.isNullOrFalse()
                    && isHighlightVisible?.value.isNullOrFalse()
                    && isToggled.value.isNullOrFalse()
                    && isOverlayPip.value.isNullOrFalse()
                    && isReplyBannerVisible?.value.isNullOrFalse()
        }

        // isLiveStatusValid is not itself observed, so a liveStatus change is what makes it get
        // read again.
        _isNotificationBannerVisible.addNullableSource(liveStatus) { updateIsNotificationBannerVisible() }
        _isNotificationBannerVisible.addSource(isDraggingSeekBar) { updateIsNotificationBannerVisible() }
        _isNotificationBannerVisible.addSource(isOverlayPip) { updateIsNotificationBannerVisible() }
        _isNotificationBannerVisible.addNullableSource(isHighlightVisible) { updateIsNotificationBannerVisible() }
        _isNotificationBannerVisible.addSource(_setNotificationBannerText) { updateIsNotificationBannerVisible() }
        _isNotificationBannerVisible.addNullableSource(isWriteChatMode) { updateIsNotificationBannerVisible() }

        _isNotificationBannerVisible.addNullableSource(isReplyBannerVisible) { updateIsNotificationBannerVisible() }

        _isNotificationBannerVisible.addSource(isToggled) { updateIsNotificationBannerVisible() }
    }
}
