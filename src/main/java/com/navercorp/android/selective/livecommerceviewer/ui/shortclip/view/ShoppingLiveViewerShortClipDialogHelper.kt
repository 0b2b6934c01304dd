/*
 * Turns one-shot signals from the player and four short-clip view models into dialogs on the
 * hosting fragment. Construction resolves the four view models lazily from the fragment and builds
 * an alarm helper around the alarm view model. It then registers every observer at once in
 * initObservers. Each observer forwards its value to a base-class show method, to the alarm
 * helper, or to showLoungeDialog, which routes the lounge dialog's three buttons back to the
 * lounge view model. Login prompts from all four short-clip view models share the one
 * showLoginDialog.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.fragment.app.viewModels
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNew
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmAlertHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveViewerCommonDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipViewModel

/**
 * 쇼핑라이브 숏클립 > 다이얼로그 처리를 담당한다.
 *
 * @param fragment 쇼핑라이브 뷰어 Fragment
 * @property shortClipViewModel ShoppingLiveViewerShortClipViewModel
 * @property shortClipAlarmViewModel ShoppingLiveViewerShortClipAlarmViewModel
 * @property shortClipProductViewModel ShoppingLiveViewerShortClipProductViewModel
 * @property shortClipLoungeViewModel ShoppingLiveViewerShortClipLoungeViewModel
 * @property alarmDialogHelper ShoppingLiveViewerAlarmAlertHelper
 */
class ShoppingLiveViewerShortClipDialogHelper(fragment: ShoppingLiveViewerFragment) :
    ShoppingLiveViewerBaseDialogHelper(fragment) {

    /**
     * These are fragment-scoped lazy view models, so the same instances that other code gets from
     * this fragment with viewModels are observed here. First access needs the fragment to be
     * attached.
     */
    private val shortClipViewModel by fragment.viewModels<ShoppingLiveViewerShortClipViewModel>()
    private val shortClipAlarmViewModel by fragment.viewModels<ShoppingLiveViewerShortClipAlarmViewModel>()
    private val shortClipProductViewModel by fragment.viewModels<ShoppingLiveViewerShortClipProductViewModel>()
    private val shortClipLoungeViewModel by fragment.viewModels<ShoppingLiveViewerShortClipLoungeViewModel>()

    /**
     * Reading shortClipAlarmViewModel here resolves that lazy delegate during construction, so
     * this helper must be created only once the fragment can supply its view models.
     */
    private val alarmDialogHelper =
        ShoppingLiveViewerAlarmAlertHelper(fragment, shortClipAlarmViewModel)

    /**
     * This runs after the property initializers above, so alarmDialogHelper already exists when
     * the observers that call it are registered.
     */
    init {
        initObservers()
    }

    /**
     * [initObservers]:
     * 각 뷰모델의 라이브 데이터 옵저버를 등록하여 다이얼로그를 표시한다.
     */
    private fun initObservers() {
        // Player signals go to the base class's PiP permission and player error dialogs,
        // separately from the short-clip error dialog below.
        playerViewModel.run {
            observeNew(showPipPermissionDialog, lifecycleOwner) { showPipPermissionDialog(it) }
            observeNew(showErrorDialog, lifecycleOwner) { showPlayerErrorDialog(it) }
        }

        shortClipViewModel.run {
            observeNew(showLoginDialog, lifecycleOwner) { showLoginDialog(it) }
            observeNew(showErrorDialog, lifecycleOwner) { showErrorDialog(it) }
        }

        shortClipAlarmViewModel.run {
            observeNew(showLoginDialog, lifecycleOwner) { showLoginDialog(it) }
            // The emitted value is ignored; any emission opens the device notification settings
            // dialog.
            observeNew(showNotificationSettingDialog, lifecycleOwner) { alarmDialogHelper.showDeviceNaverNotificationSettingDialog() }
            observeNew(showAlarmAlert, lifecycleOwner) { alarmDialogHelper.showAlarmAlert(it) }
        }

        shortClipProductViewModel.run {
            observeNew(showLoginDialog, lifecycleOwner) { showLoginDialog(it) }
        }

        shortClipLoungeViewModel.run {
            // A lounge dialog opens for each value showLoungePopupDialog delivers, so repeated values open it
            // again.
            observeNew(showLoungePopupDialog, lifecycleOwner) { showLoungeDialog(it) }
            observeNew(showLoginDialog, lifecycleOwner) { showLoginDialog(it) }
        }
    }

    /**
     * [showLoungeDialog] 라운지 다이얼로그를 표시한다.
     *
     * @param loungeName String 라운지 이름
     */
    private fun showLoungeDialog(loungeName: String) {
        // Bound references capture the lounge view model, so each button's click is handled there.
        val registerDialogCallback =
            shortClipLoungeViewModel::onClickLoungeDialogRegisterButton

        val lookAroundDialogCallback =
            shortClipLoungeViewModel::onClickLoungeDialogLookAroundButton

        val cancelDialogCallback =
            shortClipLoungeViewModel::onClickLoungeDialogCancelButton

        // Arguments are positional: the lounge name, then the register, look-around and cancel
        // callbacks.
        ShoppingLiveViewerCommonDialogHelper.show(
            childFragmentManager,
            loungeName,
            registerDialogCallback,
            lookAroundDialogCallback,
            cancelDialogCallback
        )
    }
}
