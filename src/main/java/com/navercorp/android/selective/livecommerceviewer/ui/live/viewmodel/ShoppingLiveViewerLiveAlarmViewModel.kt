/*
 * Connects the live page's alarm button to the shared alarm helper, acting as the helper's view
 * model. It supplies the channel, broadcast and link from the live info, forwards the helper's
 * network requests to the live repository, and passes its state changes to the data store. The
 * helper's alert and setting-dialog events are exposed again for the view. Registering for data
 * updates in init is what lets the first live info trigger the alarm-state request.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveNotificationSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.IShoppingLiveViewerAlarmAlertHelperViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.IShoppingLiveViewerAlarmHelperViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveAlarmProducer

/**
 * 라이브 > 알림받기(채널 구독): the channel's alarm state, asked once the broadcast's info is there,
 * goes to the data store (the alarm icon and the tool tips follow it); the alarm button asks to turn
 * the channel's alarm on or off. The requests and dialogs go through the alarm helper.
 */
internal class ShoppingLiveViewerLiveAlarmViewModel(
    override val dataStore: IShoppingLiveViewerLiveAlarmProducer
) : ShoppingLiveViewerLiveBaseViewModel(),
    IShoppingLiveViewerAlarmHelperViewModel,
    IShoppingLiveViewerAlarmAlertHelperViewModel {

    /**
     * Created with this model, so the helper reads the overrides below. It must stay above the two
     * fields that read its LiveData, since properties initialize in declaration order.
     */
    private val alarmHelper = ShoppingLiveViewerAlarmHelper(this)

    val showAlarmAlert: LiveData<ShoppingLiveViewerAlarmAlertInfo> = alarmHelper.showAlarmAlert

    val showNotificationSettingDialog: LiveData<Unit> = alarmHelper.showDeviceNaverNotificationSettingDialog

    init {
        addDataUpdateListener()
    }

    //
    // 알림 헬퍼
    //
    override val viewModel: ShoppingLiveViewerBaseViewModel
        get() = this

    /**
     * The flag is ignored: the channel always comes from the live info and is null until that info
     * loads.
     */
    override fun getChannelId(isFromCouponModal: Boolean): Long? = liveInfoResultValue?.channelId

    /**
     * Read through getBroadcastId, so a missing or zero id in the live info falls back to the
     * request's live id.
     */
    override val broadcastId: Long?
        get() = getBroadcastId()

    override val channelName: String?
        get() = liveInfoResultValue?.nickname

    override val channelLinkUrl: String?
        get() = liveInfoResultValue?.broadcasterEndUrl

    /**
     * The helper may ask for the alarm state only once live info is present, which is also when
     * the channel id becomes known.
     */
    override val isReadyForRequestIsAlarmOn: Boolean
        get() = liveInfoResultValue != null

    override fun updateIsAlarmOn(value: Boolean) {
        dataStore.updateIsAlarmOn(value)
    }

    override fun updateAlarmOnByUserEvent(isFromCouponModal: Boolean) {
        dataStore.updateIsAlarmOnByUserEvent(isFromCouponModal)
    }

    /**
     * Null before live info arrives; otherwise always an alarm-on dialog built from the live info.
     */
    override val channelAlarmDialogInfo: ShoppingLiveViewerAlarmAlertInfo?
        get() = liveInfoResultValue?.let { ShoppingLiveViewerAlarmAlertInfo(ShoppingLiveViewerAlarmType.ALARM_ON, it) }

    override suspend fun requestIsAlarmOn(channelId: Long): ShoppingLiveViewerSubscribeResult =
        repository.requestIsAlarmOn(channelId)

    override suspend fun requestAlarmOn(
        channelId: Long,
        broadcastId: Long?,
        shortClipId: Long?,
        nightPushAccepted: Boolean,
        smartNotificationAccepted: Boolean
    ) = repository.requestAlarmOn(channelId, broadcastId, shortClipId, nightPushAccepted, smartNotificationAccepted)

    override suspend fun requestAlarmOff(channelId: Long, broadcastId: Long?, shortClipId: Long?) =
        repository.requestAlarmOff(channelId, broadcastId, shortClipId)

    override suspend fun requestNotificationsSubscribeOn(nightPushAccepted: Boolean): ShoppingLiveNotificationSubscribeResult =
        repository.requestNotificationsSubscribeOn(nightPushAccepted)

    //
    // 알림 다이얼로그
    //
    override fun clearNotificationBanner() {
        // Passing null to the data store is how the banner's action event is cleared.
        dataStore.updateClearNotificationBannerActionEvent(null)
    }

    override fun onClickAlarmOnOk(smartNotificationAccepted: Boolean, nightPushAccepted: Boolean, isFromCouponModal: Boolean) {
        alarmHelper.onClickAlarmOnOk(smartNotificationAccepted, nightPushAccepted, isFromCouponModal)
    }

    override fun onClickAlarmOffOk() {
        alarmHelper.onClickAlarmOffOk()
    }

    override fun onClickNotificationsSubscribeOnOK(nightPushAccepted: Boolean) {
        alarmHelper.onClickNotificationsSubscribeOnOK(nightPushAccepted)
    }

    //
    // 클릭
    //
    fun onClickAlarm() {
        // When startLoginIfNeed returns true, no dialog opens for this tap.
        if (startLoginIfNeed()) return
        alarmHelper.showAlarmDialog()
    }

    /** The channel's alarm state is asked with the broadcast's first info. */
    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
        // Later updates of the same broadcast's info do not ask again.
        if (isFirst) alarmHelper.requestIsAlarmOn()
    }
}
