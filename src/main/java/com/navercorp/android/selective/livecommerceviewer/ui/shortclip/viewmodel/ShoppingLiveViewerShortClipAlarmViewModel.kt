/*
 * Adapts the clip to the shared alarm helper. The helper calls back through the properties and
 * suspend functions here to learn the channel and to reach the subscription API. The dialog
 * handlers pass the user's choices to the helper. Every channel value is read from the store's
 * current clip result, so all of them are null until a clip loads, and each new clip result starts
 * a fresh alarm-state check.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveNotificationSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.live.ShoppingLiveViewerLiveRepository
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.IShoppingLiveViewerAlarmAlertHelperViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.IShoppingLiveViewerAlarmHelperViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipAlarmProducer

/**
 * 숏클립 > 채널 알림받기(채널 구독): the clip's channel alarm is turned on or off through the alarm
 * helper, with the channel subscription calls of the live API.
 */
internal class ShoppingLiveViewerShortClipAlarmViewModel(
    override val dataStore: IShoppingLiveViewerShortClipAlarmProducer
) : ShoppingLiveViewerShortClipBaseViewModel(),
    IShoppingLiveViewerAlarmHelperViewModel,
    IShoppingLiveViewerAlarmAlertHelperViewModel {

    /**
     * Given this view model as its callback target; showAlarmAlert and
     * showNotificationSettingDialog are taken from it.
     */
    private val alarmHelper = ShoppingLiveViewerAlarmHelper(this)

    /**
     * Built on first use, which is the first alarm request the helper makes.
     */
    private val liveRepository by lazy { ShoppingLiveViewerLiveRepository() }

    /**
     * Read on every access and never cached, so each override below sees the latest clip.
     */
    private val shortClipResultValue: ShoppingLiveViewerShortClipResult?
        get() = dataStore.shortClipResult.value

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
     * The flag is ignored: with or without the coupon modal, the clip's channel id is returned.
     */
    override fun getChannelId(isFromCouponModal: Boolean): Long? = shortClipResultValue?.channelId

    override val channelName: String?
        get() = shortClipResultValue?.channelName

    override val channelLinkUrl: String?
        get() = shortClipResultValue?.channelLinkUrl

    /**
     * The helper may ask for the alarm state only once a clip is loaded, because the channel id
     * comes from that clip.
     */
    override val isReadyForRequestIsAlarmOn: Boolean
        get() = shortClipResultValue != null

    /**
     * The result is kept in the shared data store, not here, so other readers of the store see it.
     */
    override fun updateIsAlarmOn(value: Boolean) {
        dataStore.updateIsAlarmOn(value)
    }

    /**
     * Null before a clip loads; after that, an ALARM_ON alert built from the whole clip result.
     */
    override val channelAlarmDialogInfo: ShoppingLiveViewerAlarmAlertInfo?
        get() = shortClipResultValue?.let { ShoppingLiveViewerAlarmAlertInfo(ShoppingLiveViewerAlarmType.ALARM_ON, it) }

    /**
     * This and the three requests below go straight to the live repository with their arguments
     * unchanged. broadcastId and shortClipId come from the helper.
     */
    override suspend fun requestIsAlarmOn(channelId: Long): ShoppingLiveViewerSubscribeResult =
        liveRepository.requestIsAlarmOn(channelId)

    override suspend fun requestAlarmOn(
        channelId: Long,
        broadcastId: Long?,
        shortClipId: Long?,
        nightPushAccepted: Boolean,
        smartNotificationAccepted: Boolean
    ) = liveRepository.requestAlarmOn(channelId, broadcastId, shortClipId, nightPushAccepted, smartNotificationAccepted)

    override suspend fun requestAlarmOff(channelId: Long, broadcastId: Long?, shortClipId: Long?) =
        liveRepository.requestAlarmOff(channelId, broadcastId, shortClipId)

    override suspend fun requestNotificationsSubscribeOn(nightPushAccepted: Boolean): ShoppingLiveNotificationSubscribeResult =
        liveRepository.requestNotificationsSubscribeOn(nightPushAccepted)

    //
    // 알림 다이얼로그
    //
    override fun clearNotificationBanner() = Unit

    /**
     * These dialog handlers pass straight to the helper, which makes the request and updates the
     * state.
     */
    override fun onClickAlarmOnOk(smartNotificationAccepted: Boolean, nightPushAccepted: Boolean, isFromCouponModal: Boolean) {
        alarmHelper.onClickAlarmOnOk(smartNotificationAccepted, nightPushAccepted, isFromCouponModal)
    }

    override fun onClickAlarmOffOk() {
        alarmHelper.onClickAlarmOffOk()
    }

    override fun onClickNotificationsSubscribeOnOK(nightPushAccepted: Boolean) {
        alarmHelper.onClickNotificationsSubscribeOnOK(nightPushAccepted)
    }

    /**
     * Every clip result the store delivers starts a new alarm-state request. The value itself goes
     * unused, since the helper reads the clip through the properties above.
     */
    override fun onUpdateShortClipResult(value: ShoppingLiveViewerShortClipResult) {
        alarmHelper.requestIsAlarmOn()
    }
}
