/*
 * Assembles ShoppingLiveCommonDialog instances for the viewer's common prompts through its
 * Builder. The alarm-on and alarm-off functions return the built dialog unshown, for the caller to
 * show; every other function builds the dialog and shows it right away in the FragmentManager it
 * receives. Button taps always close the dialog before their callback runs, while a header tap
 * closes it only when the handler given here dismisses it itself. After the view exists, the
 * alarm-on dialog's items give the checked options.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerErrorDialogInfo

/**
 * Builds the viewer's channel-alarm dialogs on [ShoppingLiveCommonDialog]: the header is the channel's name (a tap
 * opens the channel), the alarm-on dialog offers night pushes (and, for a smart-store channel, smart
 * notifications) as options. The caller shows the dialog it gets.
 * The page's other common dialogs (sign-in, errors, PIP permission, lounge, chat report) are shown here in the
 * fragment manager given.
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
        // Both option texts are read even when only night push is offered, because the confirm
        // handler is built with both.
        val nightPushText = context.getString(R.string.shopping_live_viewer_alarm_option_night_push)
        val smartNotificationText = context.getString(R.string.shopping_live_viewer_alarm_option_smart_notification)
        // Night push is always option 0, and smart notification is added as option 1 only for a
        // smart store. No description is set, so these indices are exactly what
        // onNotificationOptionClick receives.
        val options = if (isSmartStore) listOf(nightPushText, smartNotificationText) else listOf(nightPushText)
        // A blank nickname falls back to the generic channel title, and the message depends on
        // whether the prompt came from the coupon modal.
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
            .onClickChannelHeader { dialog ->
                dialog.dismissAllowingStateLoss()
                // The header tap does not close the dialog on its own, so this handler dismisses
                // it before calling onClickChannel. The title falls back to the generic channel
                // text for a null or blank nickname.
                onClickChannel()
            }
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.shopping_live_viewer_alarm_off, ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog2(onClickOk))
            .withCancelListener(R.string.close, ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog2(onClickDelete))
            .build()

    /** Sign-in: the message asks for it, OK signs in, the other button only closes. */
    fun showLoginDialog(fragmentManager: FragmentManager, message: String, onClickLogin: () -> Unit) {
        // The cancel button gets only the close text and no listener, so it just dismisses the
        // dialog.
        ShoppingLiveCommonDialog.Builder()
            .setMessage(message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.shopping_live_viewer_dialog_login, ShoppingLiveViewerCommonDialogHelperShowLoginDialogBuilder1(onClickLogin))
            .withCancelListener(R.string.close)
            .build()
            .show(fragmentManager)
    }

    /** An error of the page or its player, as [info] words it: confirm and close each run their action. */
    fun showErrorDialog(
        fragmentManager: FragmentManager,
        info: ShoppingLiveViewerErrorDialogInfo,
        onClickConfirm: () -> Unit,
        onClickClose: () -> Unit,
    ) {
        // When present, info.content is written straight into the Builder's description field. It
        // shows as an extra body row because insertType stays NONE. The button type and confirm
        // text come from info, and close runs onClickClose.
        ShoppingLiveCommonDialog.Builder()
            .setTitle(info.title)
            .setMessage(info.desc)
            .apply { info.content?.let { description = it } }
            .setButtonType(info.buttonType)
            .withConfirm(info.buttonText, ShoppingLiveViewerCommonDialogHelperShowErrorDialog1(onClickConfirm))
            .withCancelListener(R.string.close, ShoppingLiveViewerCommonDialogHelperShowErrorDialog2(onClickClose))
            .build()
            .show(fragmentManager)
    }

    /** The floating-window PIP needs the draw-over-other-apps permission: OK goes to its setting. */
    fun showPipPermissionDialog(fragmentManager: FragmentManager, onClickSetting: () -> Unit) {
        // Cancel only closes; confirm runs onClickSetting through a wrapper object.
        ShoppingLiveCommonDialog.Builder()
            .setMessage(R.string.shopping_live_viewer_pip_permission_message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.go_to_settings, ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog2(onClickSetting))
            .withCancelListener(R.string.close)
            .build()
            .show(fragmentManager)
    }

    /**
     * The lounge's join dialog, headed by the lounge's name: join registers, a tap on the name looks around the
     * lounge, close cancels.
     */
    fun show(
        fragmentManager: FragmentManager,
        loungeName: String,
        onClickRegister: () -> Unit,
        onClickLookAround: () -> Unit,
        onClickCancel: () -> Unit,
    ) {
        // The lounge name is the title, so tapping it takes the look-around path; that handler
        // closes the dialog itself before calling onClickLookAround.
        ShoppingLiveCommonDialog.Builder()
            .setTitle(loungeName)
            .setMessage(R.string.shopping_live_viewer_lounge_dialog_message)
            .onClickChannelHeader { dialog ->
                dialog.dismissAllowingStateLoss()
                onClickLookAround()
            }
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.shopping_live_viewer_lounge_dialog_register, ShoppingLiveViewerCommonDialogHelperShowLoungeDialog1(onClickRegister))
            .withCancelListener(R.string.close, ShoppingLiveViewerCommonDialogHelperShowLoungeDialog3(onClickCancel))
            .build()
            .show(fragmentManager)
    }

    /** Report a chat: OK runs [onClickReport]; each answer is logged. */
    fun showReportChatDialog(fragmentManager: FragmentManager, onClickReport: () -> Unit) {
        // Confirm's handler is built from onClickReport; cancel uses a fixed handler object that
        // takes no callback.
        ShoppingLiveCommonDialog.Builder()
            .setMessage(R.string.shopping_live_viewer_chat_report_message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.report, ShoppingLiveViewerCommonDialogHelperShowReportChatDialog1(onClickReport))
            .withCancelListener(R.string.close, ShoppingLiveViewerCommonDialogHelperShowReportChatDialog2)
            .build()
            .show(fragmentManager)
    }
}
