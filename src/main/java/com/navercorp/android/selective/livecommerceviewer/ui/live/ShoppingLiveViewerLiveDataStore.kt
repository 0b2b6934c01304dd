/*
 * Holds the live viewer's state as pairs of a private mutable LiveData and a read-only view, most
 * wrapped in distinctUntilChanged so that setting an equal value does not wake observers again.
 * Each update method writes its holder, and many of them also pass the new value to every entry of
 * the inherited dataUpdateListeners that implements IShoppingLiveViewerLiveDataUpdateListener. The
 * event methods store nothing and only forward to those listeners. Live info drives status:
 * updateLiveInfoResult derives a status and calls updateLiveStatus, which saves the old status
 * before overwriting it. Values are set through LiveData.setValue, so callers must be on the main
 * thread.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseDataStore

/**
 * One instance implements every producer interface listed, so all of them read and write the same
 * holders below.
 */
internal class ShoppingLiveViewerLiveDataStore(
    viewerRequestInfo: ShoppingLiveViewerRequestInfo
) : ShoppingLiveViewerBaseDataStore(
    viewerRequestInfo
), IShoppingLiveViewerLiveProducer,
    IShoppingLiveViewerLiveChatProducer,
    IShoppingLiveViewerGroupLiveProducer,
    IShoppingLiveViewerPromotionProducer,
    IShoppingLiveViewerLiveAlarmProducer,
    IShoppingLiveViewerLiveCouponProducer,
    IShoppingLiveViewerLiveHeadsUpProducer,
    IShoppingLiveViewerWatchingRewardProducer {

    /**
     * Rewritten by updateLiveStatus on every call with the value held just before it, so it tracks
     * the last stored status rather than the last distinct one.
     */
    override var previousLiveStatus: ShoppingLiveStatus? = null
    /**
     * Changes only through updateNextBroadcastId; it is a plain field that no observer or listener
     * hears about.
     */
    override var nextBroadcastId: Long? = null
        private set

    private val mutableLiveInfoResult = MutableLiveData<ShoppingLiveViewerLiveInfoResult?>()
    /**
     * Exposed without distinctUntilChanged, so every update notifies observers, even when the new
     * info equals the old.
     */
    override val liveInfoResult: LiveData<ShoppingLiveViewerLiveInfoResult?> =
        mutableLiveInfoResult
    override fun updateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult?) {
        // True only when nothing is stored yet and the new value is non-null; after a null update
        // clears the slot, the next non-null value counts as first again.
        val isFirstInfo = mutableLiveInfoResult.value == null && value != null
        // The status already stored is passed in before it is overwritten; a null value yields
        // null, which clears both the config manager entry and this holder.
        val updatedValue = value?.updateStatusOnEmergency(liveInfoResult.value?.status)
        // The config manager gets the value before LiveData observers or listeners see it.
        ShoppingLiveViewerSdkConfigsManager.setLiveInfo(updatedValue)
        mutableLiveInfoResult.value = updatedValue

        // A blinded live is reported as BLIND regardless of its own status
        val currentStatus = if (updatedValue?.isLiveBlind.isTrue())
            ShoppingLiveStatus.BLIND else updatedValue?.status

        // Runs even for null info, so clearing the info also sets the status to null and shifts
        // the old status into previousLiveStatus.
        updateLiveStatus(currentStatus)
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                // return@forEach skips only the current listener, so listeners never receive null
                // info but the loop still visits every element.
                it.onUpdateLiveInfoResult(updatedValue ?: return@forEach, isFirstInfo)
            }
        }
    }

    private val mutableLiveStatus = MutableLiveData<ShoppingLiveStatus?>()
    /**
     * Observers fire only on a real change, while updateLiveStatus still updates
     * previousLiveStatus on each call, e.g. LIVE then LIVE leaves previousLiveStatus as LIVE with
     * one observer callback.
     */
    override val liveStatus: LiveData<ShoppingLiveStatus?> =
        mutableLiveStatus.distinctUntilChanged()
    override fun updateLiveStatus(value: ShoppingLiveStatus?) {
        // Must read the old value before the assignment below, or previousLiveStatus would equal
        // the new status.
        updatePreviousLiveStatus(mutableLiveStatus.value)
        mutableLiveStatus.value = value
    }
    override fun updatePreviousLiveStatus(value: ShoppingLiveStatus?) {
        previousLiveStatus = value
    }

    private val mutableLiveExtraResult = MutableLiveData<ShoppingLiveExtraResult?>()
    override val liveExtraResult: LiveData<ShoppingLiveExtraResult?> =
        mutableLiveExtraResult.distinctUntilChanged()

    override fun updateLiveExtraResult(
        value: ShoppingLiveExtraResult?,
        requestParams: ShoppingLiveExtraRequestParams?,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?
    ) {
        if (value != null && requestParams != null) {
            // When a result is already held, updatedResult combines it with the new one using
            // requestParams; with nothing held, the new value is stored whole.
            val updatedValue = mutableLiveExtraResult.value?.updatedResult(
                value, requestParams
            ) ?: value
            mutableLiveExtraResult.value = updatedValue

            dataUpdateListeners.forEach {
                if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                    // Listeners receive the combined value, not the raw input, together with the
                    // polling flags unchanged.
                    it.onUpdateLiveExtraResult(updatedValue, requestParams, isPollingMode, pollingModeStartTime)
                }
            }
        } else {
            // A null value or null params clears the stored result, and no listener is told.
            mutableLiveExtraResult.value = null
        }
    }

    private val mutablePromotionData = MutableLiveData<ShoppingLivePromotionsResult>()
    /**
     * Written only by updatePromotionResult.
     */
    override val promotionData: LiveData<ShoppingLivePromotionsResult> =
        mutablePromotionData.distinctUntilChanged()

    private val mutableIsLandscapePossible = MutableLiveData<Boolean>()
    override val isLandscapePossible: LiveData<Boolean> =
        mutableIsLandscapePossible.distinctUntilChanged()
    override fun updateIsLandscapePossible(value: Boolean) {
        mutableIsLandscapePossible.value = value
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateIsLandscapePossible(value)
            }
        }
    }

    private val mutableIsChatFolded = MutableLiveData<Boolean>()
    /**
     * Not made distinct, so repeating the same fold state still notifies observers.
     */
    override val isChatFolded: LiveData<Boolean> = mutableIsChatFolded
    override fun updateIsChatFolded(value: Boolean) {
        mutableIsChatFolded.value = value
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateIsChatFolded(value)
            }
        }
    }

    /**
     * No sources are added to this MediatorLiveData, so it is written only through
     * updateIsGroupLiveApiFinished.
     */
    private val mutableIsGroupLiveApiFinished = MediatorLiveData<Boolean>()
    override val isGroupLiveApiFinished: LiveData<Boolean> =
        mutableIsGroupLiveApiFinished.distinctUntilChanged()
    override fun updateIsGroupLiveApiFinished(value: Boolean) {
        mutableIsGroupLiveApiFinished.value = value
    }

    private val mutableIsWriteChatMode = MutableLiveData<Boolean>()
    override val isWriteChatMode: LiveData<Boolean> =
        mutableIsWriteChatMode.distinctUntilChanged()
    /**
     * Only LiveData observers see this change; no listener is called.
     */
    override fun updateIsWriteChatMode(value: Boolean) {
        mutableIsWriteChatMode.value = value
    }

    private val mutableChatNotice = MutableLiveData<ShoppingLiveViewerSessionIoNoticeResult?>()
    override val chatNotice: LiveData<ShoppingLiveViewerSessionIoNoticeResult?> =
        mutableChatNotice.distinctUntilChanged()
    /**
     * Chat notice and fixed notice are kept in separate holders and never affect each other.
     */
    override fun updateChatNotice(value: ShoppingLiveViewerSessionIoNoticeResult?) {
        mutableChatNotice.value = value
    }
    private val mutableFixedNotice = MutableLiveData<ShoppingLiveViewerSessionIoNoticeResult?>()
    override val fixedNotice: LiveData<ShoppingLiveViewerSessionIoNoticeResult?> =
        mutableFixedNotice.distinctUntilChanged()
    override fun updateFixedNotice(value: ShoppingLiveViewerSessionIoNoticeResult?) {
        mutableFixedNotice.value = value
    }
    private val mutableIsLiveTimeMachineFinishViewVisible = MutableLiveData<Boolean>()
    override val isLiveTimeMachineFinishViewVisible: LiveData<Boolean> =
        mutableIsLiveTimeMachineFinishViewVisible.distinctUntilChanged()
    override fun updateIsLiveTimeMachineFinishViewVisible(value: Boolean) {
        mutableIsLiveTimeMachineFinishViewVisible.value = value
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateIsLiveTimeMachineFinishViewVisible(value)
            }
        }
    }
    /**
     * No other state in this class changes when this value is set.
     */
    override fun updateNextBroadcastId(value: Long?) {
        nextBroadcastId = value
    }

    private val mutableIsReplyBannerVisible = MutableLiveData<Boolean>()
    override val isReplyBannerVisible: LiveData<Boolean> =
        mutableIsReplyBannerVisible.distinctUntilChanged()
    override fun updateIsReplyBannerVisible(value: Boolean) {
        mutableIsReplyBannerVisible.value = value
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateIsReplyBannerVisible(value)
            }
        }
    }

    /**
     * Event methods keep no state, so a listener added after the call never receives the event.
     */
    override fun updateRequestLiveExtrasEvent(
        requestParamsType: ShoppingLiveExtraRequestParamsType
    ) {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateRequestLiveExtrasEvent(requestParamsType)
            }
        }
    }

    override fun updateShowPromotionWinnerEvent(value: ShoppingLiveViewerAnimDialogData) {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateShowPromotionWinnerEvent(value)
            }
        }
    }

    /**
     * The string is forwarded as given; this class neither checks nor stores it.
     */
    override fun updateShowWatchingRewardEvent(value: String) {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateShowWatchingRewardEvent(value)
            }
        }
    }

    /**
     * Carries no payload; each matching listener is simply told that the event happened.
     */
    override fun updateNoticeHeadsUpShownEvent() {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateNoticeHeadsUpShownEvent()
            }
        }
    }

    /**
     * The value is stored before listeners are called, so a listener that reads promotionData
     * during the callback sees the new result.
     */
    override fun updatePromotionResult(value: ShoppingLivePromotionsResult) {
        mutablePromotionData.value = value
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdatePromotionResult(value)
            }
        }
    }

    override fun updateShowLoungeRegisterWebViewEvent() {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateShowLoungeRegisterWebViewEvent()
            }
        }
    }

    /**
     * The callback is forwarded as is; whether and when it runs depends only on the listeners.
     */
    override fun updateOnClickLoungeOnlyCouponDownloadBtnEvent(doOnLoungeRegistered: () -> Unit) {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateOnClickLoungeOnlyCouponDownloadBtnEvent(doOnLoungeRegistered)
            }
        }
    }

    /**
     * A null action is forwarded as null, so each listener must handle that case itself.
     */
    override fun updateClearNotificationBannerActionEvent(action: (() -> Unit)?) {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateClearNotificationBannerActionEvent(action)
            }
        }
    }

    /**
     * The flag tells listeners whether the request came from the coupon modal; nothing is recorded
     * here.
     */
    override fun updateIsAlarmOnByUserEvent(isFromCouponModal: Boolean) {
        dataUpdateListeners.forEach {
            if (it is IShoppingLiveViewerLiveDataUpdateListener) {
                it.onUpdateIsAlarmOnByUserEvent(isFromCouponModal)
            }
        }
    }
}
