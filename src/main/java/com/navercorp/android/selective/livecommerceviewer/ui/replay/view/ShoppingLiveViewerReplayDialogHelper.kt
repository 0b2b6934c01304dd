/*
 * Shows the replay page's dialogs. At construction it subscribes to the dialog events of each
 * replay view model and of the player, and opens the matching dialog. Each view model comes from
 * fragment.viewModels, so these are the instances the fragment's other parts use. Several handlers
 * are passed as separate listener classes that hold this helper, the alarm helper or the lounge
 * view model, instead of lambdas.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.viewModels
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNew
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmAlertHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveViewerCommonDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.showShareDialog
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayChatViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayLikeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayViewModel

/**
 * 쇼핑라이브 다시보기 > 다이얼로그 처리를 담당한다.
 *
 * @param fragment 쇼핑라이브 뷰어 Fragment
 */
internal class ShoppingLiveViewerReplayDialogHelper(private val fragment: ShoppingLiveViewerFragment) :
    ShoppingLiveViewerBaseDialogHelper(fragment) {

    private val replayViewModel by fragment.viewModels<ShoppingLiveViewerReplayViewModel>()
    private val replayAlarmViewModel by fragment.viewModels<ShoppingLiveViewerReplayAlarmViewModel>()
    private val replayLikeViewModel by fragment.viewModels<ShoppingLiveViewerReplayLikeViewModel>()
    private val replayProductViewModel by fragment.viewModels<ShoppingLiveViewerReplayProductViewModel>()
    private val replayLoungeViewModel by fragment.viewModels<ShoppingLiveViewerReplayLoungeViewModel>()
    private val replayMoreViewModel by fragment.viewModels<ShoppingLiveViewerReplayMoreViewModel>()
    /**
     * Internal, so other code in the module can reach the chat view model through this helper.
     */
    internal val liveChatViewModel by fragment.viewModels<ShoppingLiveViewerReplayChatViewModel>()

    /**
     * Reading replayAlarmViewModel here creates that view model while this helper is being
     * constructed.
     */
    private val alarmDialogHelper =
        ShoppingLiveViewerAlarmAlertHelper(fragment, replayAlarmViewModel)

    init {
        initObservers()
    }

    private fun initObservers() {
        // playerViewModel, lifecycleOwner and childFragmentManager come from the base helper.
        playerViewModel.run {
            observeNew(showPipPermissionDialog, lifecycleOwner) { showPipPermissionDialog(it) }
            observeNew(showErrorDialog, lifecycleOwner) { showPlayerErrorDialog(it) }
        }

        replayViewModel.run {
            // The same login dialog is reached from several view models through their own listener
            // classes.
            observeNew(showLoginDialog, lifecycleOwner, ShoppingLiveViewerReplayDialogHelperShowLoginDialog4(this@ShoppingLiveViewerReplayDialogHelper))
            observeNew(showErrorDialog, lifecycleOwner) { showErrorDialog(it) }
        }

        replayAlarmViewModel.run {
            observeNew(showLoginDialog, lifecycleOwner, ShoppingLiveViewerReplayDialogHelperShowLoginDialog7(this@ShoppingLiveViewerReplayDialogHelper))
            // Opens the device notification settings dialog through the alarm helper.
            observeNew(showNotificationSettingDialog, lifecycleOwner) { alarmDialogHelper.showDeviceNaverNotificationSettingDialog() }
            // The alarm alert event goes straight to the alarm helper.
            observeNew(showAlarmAlert, lifecycleOwner, ShoppingLiveViewerReplayDialogHelperShowAlarmAlert4(alarmDialogHelper))
        }

        replayLikeViewModel.run {
            observeNew(showLoginDialog, lifecycleOwner, ShoppingLiveViewerReplayDialogHelperShowLoginDialog8(this@ShoppingLiveViewerReplayDialogHelper))
        }

        replayProductViewModel.run {
            observeNew(showLoginDialog, lifecycleOwner, ShoppingLiveViewerReplayDialogHelperShowLoginDialog9(this@ShoppingLiveViewerReplayDialogHelper))
        }

        replayLoungeViewModel.run {
            observeNew(showLoungePopupDialog, lifecycleOwner, ShoppingLiveViewerReplayDialogHelperShowLoungeDialog8(this@ShoppingLiveViewerReplayDialogHelper))
            // Unlike the others, the lounge's login event is handled by a lambda that calls
            // showLoginDialog directly.
            observeNew(showLoginDialog, lifecycleOwner) { showLoginDialog(it) }
        }

        replayMoreViewModel.run {
            // A null URL shows nothing.
            observeNew(showShareDialog, lifecycleOwner) { url -> url?.let { fragment.showShareDialog(it) } }
            // true opens the report dialog with the more view model, and false dismisses it.
            observeNew(showReportDialog, lifecycleOwner) { show -> if (show) showReportDialog(this) else dismissReportDialog() }
        }

        // a long-pressed chat's dialog: its OK deletes the comment
        liveChatViewModel.run {
            observeNew(showReportChatDialog, lifecycleOwner) {
                // The dialog's action holds this helper and the event's value.
                ShoppingLiveViewerCommonDialogHelper.showReportChatDialog(childFragmentManager, ShoppingLiveViewerReplayDialogHelperCommentAction(this@ShoppingLiveViewerReplayDialogHelper, it))
            }
        }
    }

    /**
     * [showLoungeDialog] 라운지 다이얼로그를 표시한다.
     *
     * @param loungeName String 라운지 이름
     */
    fun showLoungeDialog(loungeName: String) {
        // The lounge name and three click handlers go to the common dialog. Each handler holds the
        // lounge view model, so the choice made in the dialog is reported back to it.
        ShoppingLiveViewerCommonDialogHelper.show(
            childFragmentManager,
            loungeName,
            ShoppingLiveViewerReplayDialogHelperRegisterClick(replayLoungeViewModel),
            ShoppingLiveViewerReplayDialogHelperLookAroundClick(replayLoungeViewModel),
            ShoppingLiveViewerReplayDialogHelperCancelClick(replayLoungeViewModel)
        )
    }
}
