package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.navercorp.android.selective.livecommerceviewer.R

/**
 * Builds the viewer's channel-alarm dialogs on [ShoppingLiveCommonDialog]: the header is the channel's name (a tap
 * opens the channel), the alarm-on dialog offers night pushes (and, for a smart-store channel, smart
 * notifications) as options. The caller shows the dialog it gets.
 */
internal object ShoppingLiveViewerCommonDialogHelper {

    /**
     * Turn on the channel's alarms: confirm reports the checked options (night push, smart notification),
     * each option change is reported with its index.
     */
    fun showAlarmOnDialog(
        context: Context,
        profileUrl: String,
        nickname: String,
        broadcasterEndUrl: String,
        isFromCouponModal: Boolean,
        isSmartStore: Boolean,
        onClickAlarmDialogChannel: (String) -> Unit,
        onClickAlarmOnCancel: () -> Unit,
        onClickAlarmOnOk: (isNightPushChecked: Boolean, isSmartNotificationChecked: Boolean) -> Unit,
        onNotificationOptionClick: (isChecked: Boolean, index: Int) -> Unit,
    ): ShoppingLiveCommonDialog {
        val nightPushText = context.getString(R.string.shopping_live_viewer_alarm_option_night_push)
        val smartNotificationText = context.getString(R.string.shopping_live_viewer_alarm_option_smart_notification)
        val options = if (isSmartStore) listOf(nightPushText, smartNotificationText) else listOf(nightPushText)
        return ShoppingLiveCommonDialog.Builder()
            .setTitle(nickname.ifBlank { context.getString(R.string.shopping_live_viewer_alarm_channel) })
            .setMessage(
                context.getString(
                    if (isFromCouponModal) R.string.shopping_live_viewer_alarm_on_for_coupon_message else R.string.shopping_live_viewer_alarm_on_message
                )
            )
            .onClickChannelHeader(ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog1(onClickAlarmDialogChannel, broadcasterEndUrl))
            .setInsertType(ShoppingLiveCommonDialog.Builder.InsertType.MULTI_SELECT)
            .setOptions(options, onNotificationOptionClick)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(
                R.string.shopping_live_viewer_alarm_on,
                ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog3(onClickAlarmOnOk, nightPushText, smartNotificationText)
            )
            .withCancelListener(R.string.close, ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog2(onClickAlarmOnCancel))
            .build()
    }

    /** Turn off the channel's alarms: confirm turns them off, the other button only closes. */
    fun showAlarmOffDialog(
        context: Context,
        profileImageUrl: String?,
        nickname: String?,
        broadcasterEndUrl: String?,
        isSmartStoreChannel: Boolean,
        onClickChannel: () -> Unit,
        onClickDelete: () -> Unit,
        onClickOk: () -> Unit,
    ): ShoppingLiveCommonDialog =
        ShoppingLiveCommonDialog.Builder()
            .setTitle(nickname?.takeIf { it.isNotBlank() } ?: context.getString(R.string.shopping_live_viewer_alarm_channel))
            .setMessage(context.getString(R.string.shopping_live_viewer_alarm_off_message))
            .onClickChannelHeader { onClickChannel() }
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.shopping_live_viewer_alarm_off, ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog2(onClickOk))
            .withCancelListener(R.string.close, ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog2(onClickDelete))
            .build()

    /** Ask the viewer to sign in: confirm runs [onClickLogin], the other button only closes. */
    fun showLoginDialog(fragmentManager: FragmentManager, onClickLogin: () -> Unit) {
        ShoppingLiveCommonDialog.Builder()
            .setMessage(R.string.login_dialog_message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.settings_login, ShoppingLiveViewerCommonDialogHelperShowLoginDialogBuilder1(onClickLogin))
            .withCancelListener(R.string.close)
            .build()
            .show(fragmentManager)
    }
}
