/*
 * Turns live-commerce viewer alarm events into dialogs and snack bars inside a host fragment, and
 * sends user choices back to a view model. Its single class implements the same alarm view-model
 * interface it wraps, so each dialog callback calls one of its own overrides, and that override
 * forwards to the wrapped instance unchanged. Dialogs are built with the shared dialog classes and
 * shown on the fragment's child fragment manager. Dialog clicks also send analytics events through
 * the ACE client. The alarm-on confirm path may first start a login flow instead of forwarding.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerLoginManager
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveViewerCommonDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

/**
 * The fragment supplies context and the child fragment manager, and alarmViewModel receives every
 * forwarded call.
 */
internal class ShoppingLiveViewerAlarmAlertHelper(
    private val fragment: ShoppingLiveViewerFragment,
    private val alarmViewModel: IShoppingLiveViewerAlarmAlertHelperViewModel
) : IShoppingLiveViewerAlarmAlertHelperViewModel {

    companion object {
        private val TAG: String = ShoppingLiveViewerAlarmAlertHelper::class.java.simpleName
    }

    /**
     * Read from the fragment on each access rather than cached, so it reflects the fragment's
     * state at the moment a dialog is shown.
     */
    val childFragmentManager: FragmentManager get() = fragment.childFragmentManager
    val context: Context? get() = fragment.context

    /**
     * Chooses what to show from the alarm type. The three completion types only show a snack bar,
     * and only when snackBarInfo is non-null. Any type not listed falls into the empty else branch
     * and shows nothing.
     */
    fun showAlarmAlert(info: ShoppingLiveViewerAlarmAlertInfo) {
        when (info.alarmType) {
            ShoppingLiveViewerAlarmType.ALARM_ON, ShoppingLiveViewerAlarmType.ALARM_ON_FROM_COUPON_MODAL -> {
                showAlarmOnDialog(info)
            }

            ShoppingLiveViewerAlarmType.ALARM_ON_COMPLETE -> {
                info.snackBarInfo?.also {
                    updateShowSnackBar(it)
                }
            }

            ShoppingLiveViewerAlarmType.ALARM_OFF -> {
                showAlarmOffDialog(info)
            }

            ShoppingLiveViewerAlarmType.ALARM_OFF_COMPLETE -> {
                info.snackBarInfo?.also {
                    updateShowSnackBar(it)
                }
            }

            // Unlike the other request types, this dialog takes nothing from info.
            ShoppingLiveViewerAlarmType.NOTIFICATIONS_SUBSCRIBE_ON -> {
                showNotificationsSubscribeOnDialog()
            }

            ShoppingLiveViewerAlarmType.NOTIFICATIONS_SUBSCRIBE_ON_COMPLETE -> {
                info.snackBarInfo?.also {
                    updateShowSnackBar(it)
                }
            }

            else -> {}
        }
    }

    /**
     * Builds the alarm-on dialog and wires its callbacks. Null profile URL, nickname and channel
     * URL become empty strings before they reach the dialog.
     */
    private fun showAlarmOnDialog(alarmAlertInfo: ShoppingLiveViewerAlarmAlertInfo) {
        // Only ALARM_ON_FROM_COUPON_MODAL gives true here. This flag is passed to every analytics
        // event and to the final alarm-on call, so the coupon origin is kept through the whole
        // flow.
        val isFromCouponModal = alarmAlertInfo.alarmType == ShoppingLiveViewerAlarmType.ALARM_ON_FROM_COUPON_MODAL
        val profileUrl = alarmAlertInfo.profileUrl.orEmpty()
        val nickname = alarmAlertInfo.nickname.orEmpty()
        val broadcasterEndUrl = alarmAlertInfo.broadcasterEndUrl.orEmpty()

        // The context argument is evaluated before the call. If the fragment has no context (not
        // attached), the method returns here, so no dialog is built and no event is sent.
        ShoppingLiveViewerCommonDialogHelper.showAlarmOnDialog(
            context = context ?: return,
            profileUrl = profileUrl,
            nickname = nickname,
            broadcasterEndUrl = broadcasterEndUrl,
            isFromCouponModal = isFromCouponModal,
            isSmartStore = alarmAlertInfo.isSmartStore,
            onClickAlarmDialogChannel = { url ->
                onClickAlarmDialogChannel(url, isFromCouponModal)
            },
            onClickAlarmOnCancel = {
                ShoppingLiveViewerAceClient.sendAceEvent(
                    ShoppingLiveViewerAceEvent.forAlarmOnCancel(
                        isFromCoupon = isFromCouponModal
                    )
                )
            },
            onClickAlarmOnOk = { isNightPushChecked, isSmartNotificationChecked ->
                ShoppingLiveViewerAceClient.sendAceEvent(
                    ShoppingLiveViewerAceEvent.forAlarmOn(
                        isFromCoupon = isFromCouponModal
                    )
                )
                if (this.startNaverLoginIfNeed()) {
                    // This returns only from the OK lambda, not from showAlarmOnDialog. When the
                    // login manager reports true, the event above has been sent but the alarm-on
                    // request is not forwarded. The dialog delivers the night-push flag first, and
                    // the call below reorders the two flags to match onClickAlarmOnOk's parameter
                    // order.
                    return@showAlarmOnDialog
                }
                onClickAlarmOnOk(
                    isSmartNotificationChecked,
                    isNightPushChecked,
                    isFromCouponModal
                )
            },
            onNotificationOptionClick = { isChecked, index ->
                if (index == 0) {
                    // Only toggles of the option at index 0 are logged. Clicks on any other index
                    // send nothing.
                    ShoppingLiveViewerAceClient.sendAceEvent(
                        ShoppingLiveViewerAceEvent.forNotificationOption(
                            isChecked,
                            isFromCouponModal
                        )
                    )
                }
            }
        ).show(
            childFragmentManager
        )
    }

    /**
     * Unlike the alarm-on dialog, the values are passed through with their nulls kept.
     */
    private fun showAlarmOffDialog(alarmAlertInfo: ShoppingLiveViewerAlarmAlertInfo) {
        val profileUrl = alarmAlertInfo.profileUrl
        val nickname = alarmAlertInfo.nickname
        val broadcasterEndUrl = alarmAlertInfo.broadcasterEndUrl
        val isSmartStoreChannel = alarmAlertInfo.isSmartStore

        // Returns without showing anything when the fragment has no context.
        val applicationContext = context ?: return
        ShoppingLiveViewerCommonDialogHelper.showAlarmOffDialog(
            context = applicationContext,
            profileImageUrl = profileUrl,
            nickname = nickname,
            broadcasterEndUrl = broadcasterEndUrl,
            isSmartStoreChannel = isSmartStoreChannel,
            onClickChannel = {
                onClickAlarmDialogChannel(broadcasterEndUrl, false)
            },
            onClickDelete = {
                ShoppingLiveViewerAceClient.sendAceEvent(
                    ShoppingLiveViewerAceEvent.LIVE_ALERT_DELETE
                )
            },
            onClickOk = {
                ShoppingLiveViewerAceClient.sendAceEvent(
                    ShoppingLiveViewerAceEvent.LIVE_ALERT_ALARM_OFF
                )
                onClickAlarmOffOk()
            }
        ).also {
            it.show(childFragmentManager)
        }
    }


    /**
     * The confirm handler reads the checked items of the multi-select list and clears the
     * notification banner before forwarding. It passes true only when exactly one item is checked.
     * For example, one checked item gives size 1 and true, while none, two, or a null list all
     * give false.
     */
    private fun showNotificationsSubscribeOnDialog() {
        ShoppingLiveCommonDialog.Builder()
            .setTitle(R.string.U5)
            .withSubtitle(textRes = R.string.S5)
            .setInsertType(ShoppingLiveCommonDialog.Builder.InsertType.MULTI_SELECT)
            .setDescription(R.string.T5)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(
                textRes = R.string.R5,
                onClickListener = { _, dialog ->
                    val isCheckedSelectedItems = dialog.selectedItems()
                    clearNotificationBanner()
                    onClickNotificationsSubscribeOnOK(
                        isCheckedSelectedItems?.size == 1
                    )
                }
            )
            .withCancelListener()
            .build().also {
                it.show(childFragmentManager)
            }
    }

    /**
     * Unlike the other dialogs, this one is public and can be shown directly by the host, not
     * through showAlarmAlert. The context captured here is the one later passed to the settings
     * call when confirm is tapped.
     */
    fun showDeviceNaverNotificationSettingDialog() {
        val applicationContext = fragment.context ?: return
        ShoppingLiveCommonDialog.Builder()
            .setHeaderImage(R.drawable.e2)
            .setHeaderType(ShoppingLiveCommonDialog.Builder.HeaderType.CUSTOM)
            .setBodyType(ShoppingLiveCommonDialog.Builder.BodyType.CUSTOM)
            .setCustomBodyView { layoutInflater, parentViewGroup ->
                val customView = LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding
                    .inflate(layoutInflater, parentViewGroup, false)
                // The binding is inflated with attachToRoot set to false, so the parent only
                // supplies layout parameters. The returned root is what the dialog places in its
                // custom body.
                customView.root
            }
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(
                textRes = R.string.L5,
                onClickListener = { _: View, _: ShoppingLiveCommonDialog ->
                    ShoppingLiveViewerSdkConfigsManager.moveDeviceNaverNotificationSetting(applicationContext)
                }
            )
            .build()
            .also {
                // Uses the fragment's manager directly, which is the same object the
                // childFragmentManager property returns.
                it.show(fragment.childFragmentManager)
            }
    }

    /**
     * The result is the login manager's Boolean, unchanged. The lambda passed in asks the view
     * model to show a login dialog with a string resource as its message.
     */
    private fun startNaverLoginIfNeed(): Boolean {
        return ShoppingLiveViewerLoginManager.startNaverLoginIfNotHasLoginCookies {
            updateShowLoginDialog(ResourceUtils.getString(R.string.a5))
        }
    }

    /**
     * 채널 링크 클릭처리
     */
    private fun onClickAlarmDialogChannel(channelUrl: String?, isFromCouponModal: Boolean) {
        // The click event is sent before the URL is validated, so it is logged even when the URL
        // turns out to be blank.
        ShoppingLiveViewerAceClient.sendAceEvent(
            ShoppingLiveViewerAceEvent.forAlarmChannelClick(
                isFromCoupon = isFromCouponModal
            )
        )
        // A null, empty or whitespace-only URL is logged as an error and nothing is opened.
        if (channelUrl.isNullOrBlank()) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > onClickAlarmDialogChannel() > url:\"$channelUrl\""
            )
            return
        }
        // An external viewer opens the channel in a modal web view. Otherwise it is opened as a
        // web view request with PIP and a 100 ms delay.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            updateShowModalWebView(
                ShoppingLiveViewerModalWebViewRequestInfo(
                    url = channelUrl
                )
            )
        } else {
            updateShowWebViewWithPip(
                ShoppingLiveViewerWebViewRequestInfo(
                    url = channelUrl,
                    delayMillis = 100
                )
            )
        }
    }

    /**
     * This override and the ones below only delegate to alarmViewModel. They add no state or
     * checks, so changes in behavior belong in the view model.
     */
    override fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo) {
        alarmViewModel.updateShowModalWebView(value)
    }

    override fun clearNotificationBanner() {
        alarmViewModel.clearNotificationBanner()
    }

    override fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo) {
        alarmViewModel.updateShowSnackBar(value)
    }

    override fun onClickNotificationsSubscribeOnOK(nightPushAccepted: Boolean) {
        alarmViewModel.onClickNotificationsSubscribeOnOK(nightPushAccepted)
    }

    override fun updateShowWebViewWithPip(value: ShoppingLiveViewerWebViewRequestInfo) {
        alarmViewModel.updateShowWebViewWithPip(value)
    }

    override fun updateShowLoginDialog(value: String): Unit {
        alarmViewModel.updateShowLoginDialog(value)
    }

    override fun onClickAlarmOffOk() {
        alarmViewModel.onClickAlarmOffOk()
    }

    /**
     * Parameters are forwarded by name, which keeps the two Boolean flags from being swapped here.
     */
    override fun onClickAlarmOnOk(
        smartNotificationAccepted: Boolean,
        nightPushAccepted: Boolean,
        isFromCouponModal: Boolean
    ): Unit {
        alarmViewModel.onClickAlarmOnOk(
            smartNotificationAccepted = smartNotificationAccepted,
            nightPushAccepted = nightPushAccepted,
            isFromCouponModal = isFromCouponModal
        )
    }
}
