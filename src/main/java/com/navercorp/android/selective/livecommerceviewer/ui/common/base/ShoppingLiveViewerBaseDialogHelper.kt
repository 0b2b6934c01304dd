/*
 * Shows the dialogs every viewer page shares, all in the page's child fragment manager through
 * ShoppingLiveViewerCommonDialogHelper. A confirm that needs sign-in goes to
 * ShoppingLiveViewerSdkConfigsManager.login with REQUEST_CODE_LOGIN. Both error variants call one
 * private core with different close actions. The report dialog is the only one the helper keeps a
 * reference to, so it can dismiss it after a report.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveViewerCommonDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.ShoppingLiveViewerPlayerViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.report.ShoppingLiveViewerReportDialog

/**
 * 쇼핑라이브 뷰어 > 다이얼로그 처리의 공통 부분: 로그인, 에러, PIP 권한 다이얼로그.
 * The live, replay and short-clip helpers observe their view models and show the rest (the live
 * and replay helpers show the report dialog here, their more view model its listener).
 *
 * Made while the page's view is created: the dialogs follow the page's view lifecycle and are
 * shown in its child fragment manager.
 *
 * @param fragment 쇼핑라이브 뷰어 Fragment
 */
abstract class ShoppingLiveViewerBaseDialogHelper(private val fragment: ShoppingLiveViewerFragment) {

    companion object {
        private val TAG = ShoppingLiveViewerBaseDialogHelper::class.java.simpleName

        /** The request code the host app's sign-in is started with. */
        const val REQUEST_CODE_LOGIN = 1001
    }

    /**
     * viewModels on the fragment is lazy and fragment-scoped, so this is the page's own player
     * view model, created on first read if none exists yet.
     */
    internal val playerViewModel by fragment.viewModels<ShoppingLiveViewerPlayerViewModel>()

    /**
     * Read once at construction; viewLifecycleOwner throws unless the fragment's view exists, so
     * the helper must be made while the view is alive.
     */
    val lifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner

    /**
     * A getter, so every dialog uses the fragment's current child manager.
     */
    val childFragmentManager: FragmentManager
        get() = fragment.childFragmentManager

    /** The report dialog last shown, which a sent report dismisses. */
    private var reportDialog: ShoppingLiveViewerReportDialog? = null

    /**
     * [showLoginDialog] 로그인 다이얼로그를 표시한다. Its OK signs in through the host app's configs.
     *
     * @param message String 다이얼로그 메시지
     */
    fun showLoginDialog(message: String) {
        ShoppingLiveViewerCommonDialogHelper.showLoginDialog(childFragmentManager, message) {
            ShoppingLiveViewerSdkConfigsManager.login(fragment, REQUEST_CODE_LOGIN)
        }
    }

    /**
     * [showErrorDialog] 방송을 볼 수 없는 에러 다이얼로그: closing it closes the viewer; an adult
     * broadcast's dialog for a signed-out user signs in instead.
     */
    fun showErrorDialog(error: ShoppingLiveViewerError) {
        showErrorDialog(error) { fragment.finish() }
    }

    /**
     * [showPlayerErrorDialog] 플레이어 에러 다이얼로그: the page stays open when it is closed.
     */
    fun showPlayerErrorDialog(error: ShoppingLiveViewerError) {
        showErrorDialog(error) {}
    }

    private fun showErrorDialog(error: ShoppingLiveViewerError, onClose: () -> Unit) {
        // An error without info shows nothing and logs nothing.
        val info = error.info ?: return
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > showErrorDialog > error:$error")
        // With a login button, confirm signs in and only closing runs onClose; without one,
        // confirm and close both run onClose.
        val onConfirm = if (error.hasLoginButton()) {
            { ShoppingLiveViewerSdkConfigsManager.login(fragment, REQUEST_CODE_LOGIN) }
        } else {
            onClose
        }
        ShoppingLiveViewerCommonDialogHelper.showErrorDialog(childFragmentManager, info, onConfirm, onClose)
    }

    /**
     * [showPipPermissionDialog] 다른 앱 위에 표시 권한을 안내하는 다이얼로그: its OK runs the
     * permission check (the system's setting page). Without the dialog (the host's configs turn it
     * off) the check runs at once.
     */
    fun showPipPermissionDialog(checkPermission: () -> Unit) {
        if (!ShoppingLiveViewerSdkConfigsManager.isUsePipPermissionDialog()) {
            checkPermission()
            return
        }
        ShoppingLiveViewerCommonDialogHelper.showPipPermissionDialog(childFragmentManager, checkPermission)
    }

    /**
     * [showReportDialog] 방송 신고 다이얼로그를 표시한다 (once: a dialog already shown stays); the
     * time it names starts at the player's position (the live's, or the replay's).
     */
    internal fun showReportDialog(listener: ShoppingLiveViewerReportDialog.Listener) {
        // The tag check keeps a second tap from stacking another report dialog.
        if (childFragmentManager.findFragmentByTag(ShoppingLiveViewerReportDialog.TAG) != null) return
        // The position is read when the dialog asks for it, and is 0 when the page has no player
        // manager.
        reportDialog = ShoppingLiveViewerReportDialog { fragment.prismPlayerManager?.getCurrentMilli() ?: 0L }
            .also { it.showAsChild(childFragmentManager, listener) }
    }

    internal fun dismissReportDialog() {
        reportDialog?.dismiss()
        // Cleared, so a second dismiss does nothing.
        reportDialog = null
    }
}
