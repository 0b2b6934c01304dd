/*
 * Turns the live page's view-model events into dialogs. A top-level extension shares a URL through
 * the system chooser. The helper is built over the viewer fragment, and at construction it
 * registers an observer for each event that the page's view models raise. Those view models come
 * from the fragment's own viewModels store, so the helper and the fragment's views share the same
 * instances. Each observer runs on the base helper's lifecycleOwner and shows its dialog, sheet or
 * modal on its childFragmentManager. Confirm buttons call back into the view model that asked,
 * which closes the loop from event to the user's choice.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.solution.ShoppingLiveViewerSolutionAgreementRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNew
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmAlertHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveViewerCommonDialogHelper
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.ShoppingLiveViewerModalPagerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.ShoppingLiveViewerModalPagerTab
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.newModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.showModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerAnimDialogData
import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerAnimDialogFragment
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveAlarmViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveCouponViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLikeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLivePromotionViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveViewModel

/**
 * 공유 다이얼로그를 표시합니다.
 */
internal fun Fragment.showShareDialog(url: String) {
    // A plain-text ACTION_SEND intent carries the URL as EXTRA_TEXT, so any app that accepts
    // shared text can receive it.
    val shareIntent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, url)
    }
    // A null chooser title leaves the title to the system. With no context, such as when the
    // fragment is detached, nothing is started.
    context?.startActivity(Intent.createChooser(shareIntent, null))
}

/**
 * 쇼핑라이브 라이브 > 다이얼로그 처리를 담당한다: the more sheet, share, report, the chat's report
 * and notice dialogs, sign-in, terms agreement, lounge and error dialogs the live page's view
 * models ask for, the channel alarm's dialogs, the promotion winner's dialog and the promotion pages.
 *
 * @param fragment 쇼핑라이브 뷰어 Fragment
 */
internal class ShoppingLiveViewerLiveDialogHelper(private val fragment: ShoppingLiveViewerFragment) :
    ShoppingLiveViewerBaseDialogHelper(fragment) {

    /**
     * Each delegate uses the fragment's ViewModelStore, so these are the same instances the page's
     * views hold. Each is created lazily on first access, which happens in initObservers.
     */
    private val liveViewModel by fragment.viewModels<ShoppingLiveViewerLiveViewModel>()
    internal val chatViewModel by fragment.viewModels<ShoppingLiveViewerLiveChatViewModel>()
    private val likeViewModel by fragment.viewModels<ShoppingLiveViewerLiveLikeViewModel>()
    private val productViewModel by fragment.viewModels<ShoppingLiveViewerLiveProductViewModel>()
    private val couponViewModel by fragment.viewModels<ShoppingLiveViewerLiveCouponViewModel>()
    private val loungeViewModel by fragment.viewModels<ShoppingLiveViewerLiveLoungeViewModel>()
    private val moreViewModel by fragment.viewModels<ShoppingLiveViewerLiveMoreViewModel>()
    private val promotionViewModel by fragment.viewModels<ShoppingLiveViewerLivePromotionViewModel>()
    private val alarmViewModel by fragment.viewModels<ShoppingLiveViewerLiveAlarmViewModel>()

    /**
     * One helper over alarmViewModel serves the alarm alert, the notification-setting event and
     * the coupon subscribe error. It is built during init, because initObservers passes it as an
     * argument.
     */
    private val alarmDialogHelper by lazy { ShoppingLiveViewerAlarmAlertHelper(fragment, alarmViewModel) }

    init {
        // All observers are wired once, when the helper is constructed.
        initObservers()
    }

    private fun initObservers() {
        // Player events, namely the picture-in-picture permission and playback errors, go to
        // dialogs of the base helper.
        playerViewModel.run {
            observeNew(showPipPermissionDialog, lifecycleOwner) { showPipPermissionDialog(it) }
            observeNew(showErrorDialog, lifecycleOwner) { showPlayerErrorDialog(it) }
        }

        // The page model's own sign-in and error requests. Its sign-in request reaches the same
        // showLoginDialog that the other models reach through observeLoginAndAgreement.
        liveViewModel.run {
            observeNew(showLoginDialog, lifecycleOwner) { showLoginDialog(it) }
            observeNew(showErrorDialog, lifecycleOwner) { showErrorDialog(it) }
        }

        chatViewModel.run {
            observeNew(showReportChatDialog, lifecycleOwner) {
                // The report dialog is handed an action object built from this helper and the
                // event's value.
                ShoppingLiveViewerCommonDialogHelper.showReportChatDialog(childFragmentManager, InitObserver4ChatAction(this@ShoppingLiveViewerLiveDialogHelper, it))
            }
            observeNew(showDeleteNoticeDialog, lifecycleOwner) { showDeleteNoticeDialog(it) }
        }

        alarmViewModel.run {
            // The coupon subscribe error below uses the same dispatcher type, each with its own
            // instance over the shared alarmDialogHelper.
            observeNew(showAlarmAlert, lifecycleOwner, InitObserver6AlarmDispatcher(alarmDialogHelper))
            // The event's value is ignored; any emission opens the device's notification-setting
            // dialog.
            observeNew(showNotificationSettingDialog, lifecycleOwner) { alarmDialogHelper.showDeviceNaverNotificationSettingDialog() }
        }
        // a coupon download refused to a non-subscriber asks, from the coupon modal, to turn the channel's alarm on
        observeNew(couponViewModel.showSubscribeErrorDialog, lifecycleOwner, InitObserver6AlarmDispatcher(alarmDialogHelper))
        // one refused for the Naver Pay terms not agreed asks to open their page; one refused for the Naver Pay user's status says so
        observeNew(couponViewModel.showNaverPayTermsAgreeErrorDialog, lifecycleOwner) { showNaverPayTermsAgreeErrorDialog() }
        observeNew(couponViewModel.showInvalidNaverPayUserStatusErrorDialog, lifecycleOwner) { showInvalidNaverPayUserStatusErrorDialog() }

        promotionViewModel.run {
            observeNew(showPromotionWinnerDialog, lifecycleOwner, InitObserver7PromotionDispatcher(this@ShoppingLiveViewerLiveDialogHelper))
            // A promotion page request opens a modal web view with the request info carried by the
            // event.
            observeNew(showModalWebView, lifecycleOwner) { childFragmentManager.newModalFragment(requestInfo = it) }
        }

        // Every model in this list also raises sign-in and terms requests. liveViewModel is not in
        // the list, because its sign-in request is observed separately above.
        listOf(chatViewModel, likeViewModel, productViewModel, couponViewModel, loungeViewModel, moreViewModel, promotionViewModel, alarmViewModel)
            .forEach { observeLoginAndAgreement(it) }

        loungeViewModel.run {
            observeNew(showLoungePopupDialog, lifecycleOwner) { showLoungeDialog(it) }
        }

        // the product strip's more button and the coupon icon open the modal pager on their tab
        observeNew(productViewModel.showModalPagerProduct, lifecycleOwner) { showModalPager(ShoppingLiveViewerModalPagerTab.PRODUCT) }
        observeNew(couponViewModel.showModalPagerCoupon, lifecycleOwner) { showModalPager(ShoppingLiveViewerModalPagerTab.COUPON) }

        moreViewModel.run {
            // Only true opens the sheet. On false the sheet hides itself, since it observes the
            // same value.
            observeNew(showMoreDialog, lifecycleOwner) { show -> if (show) showMoreDialog() }
            // A null URL shows nothing.
            observeNew(showShareDialog, lifecycleOwner) { url -> url?.let { fragment.showShareDialog(it) } }
            // Inside run, this is moreViewModel, and it is passed to the report dialog. A false
            // value dismisses the report dialog.
            observeNew(showReportDialog, lifecycleOwner) { show -> if (show) showReportDialog(this) else dismissReportDialog() }
        }
    }

    /** The sign-in and terms dialogs each of the page's models may ask for. */
    private fun observeLoginAndAgreement(viewModel: ShoppingLiveViewerLiveBaseViewModel) {
        observeNew(viewModel.showLoginDialog, lifecycleOwner) { showLoginDialog(it) }
        // Each model owns its agreementHelper, so a terms request from any model opens the same
        // dialog. That dialog's agree button runs the accept action of that particular request.
        observeNew(viewModel.agreementHelper.showSolutionAgreementDialog, lifecycleOwner) { showExternalSolutionAgreementDialog(it) }
    }

    /**
     * The modal pager over the page (products, and coupons while the live shows them), opened on [tab].
     */
    private fun showModalPager(tab: ShoppingLiveViewerModalPagerTab) {
        // Without the viewer's request info there is no live id for the URL, so nothing opens.
        val requestInfo = fragment.viewerRequestInfo ?: return
        // Opens a draggable, half-height modal with no header, given both the live's
        // benefit-or-notice URL and the native pager. Whether the coupon tab exists is read from
        // couponViewModel at the moment of opening.
        childFragmentManager.showModalFragment(
            modalWebType = ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.HalfViewType,
                headerType = ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(isDraggable = true),
                url = ShoppingLiveViewerUrl.getLiveBenefitOrNoticeUrl(requestInfo.liveId),
            ),
            nativeFragment = ShoppingLiveViewerModalPagerFragment.newInstance(requestInfo, tab, couponViewModel.isShowCouponTab()),
        )
    }

    /**
     * [showPromotionWinnerDialog] 프로모션 당첨자 애니메이션 다이얼로그를 표시한다.
     */
    fun showPromotionWinnerDialog(data: ShoppingLiveViewerAnimDialogData) {
        // The dialog is built from the event's data and added to the child manager under its class
        // TAG.
        ShoppingLiveViewerAnimDialogFragment(data).show(childFragmentManager, ShoppingLiveViewerAnimDialogFragment.TAG)
    }

    /**
     * [showMoreDialog] 더보기 바텀시트를 표시한다 (once: a sheet already shown stays).
     */
    private fun showMoreDialog() {
        // An existing more sheet in the child manager, matched by type, stops a second one from
        // stacking on a repeated true.
        if (childFragmentManager.fragments.any { it is ShoppingLiveViewerLiveMoreBottomSheetFragment }) return
        // The page's player manager is handed over so the sheet can read the player's tracks. The
        // sheet keeps it in a field set by showAsChild.
        ShoppingLiveViewerLiveMoreBottomSheetFragment().showAsChild(fragment, fragment.prismPlayerManager)
    }

    /**
     * [showDeleteNoticeDialog] 고정 공지 삭제 다이얼로그: OK deletes the notice.
     *
     * @param noticeId Long 공지 id
     */
    private fun showDeleteNoticeDialog(noticeId: Long) {
        // Confirm passes the notice id back to chatViewModel; close only dismisses.
        ShoppingLiveCommonDialog.Builder()
            .setMessage(R.string.shopping_live_viewer_notice_delete_message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.shopping_live_viewer_notice_delete) { _, _ -> chatViewModel.onClickDeleteNoticeDialogOk(noticeId) }
            .withCancelListener(R.string.close)
            .build()
            .show(childFragmentManager)
    }

    /**
     * [showNaverPayTermsAgreeErrorDialog] 네이버페이 약관 미동의 다이얼로그: OK opens the terms page.
     */
    private fun showNaverPayTermsAgreeErrorDialog() {
        // Confirm hands control back to couponViewModel; close only dismisses.
        ShoppingLiveCommonDialog.Builder()
            .setMessage(R.string.shopping_live_viewer_coupon_naver_pay_terms_message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.shopping_live_viewer_agreement_terms) { _, _ -> couponViewModel.onClickNaverPayTermsAgreeErrorDialogOk() }
            .withCancelListener(R.string.close)
            .build()
            .show(childFragmentManager)
    }

    /**
     * [showInvalidNaverPayUserStatusErrorDialog] 네이버페이 회원 상태 오류 다이얼로그.
     */
    private fun showInvalidNaverPayUserStatusErrorDialog() {
        // A single OK button with no listener, so the dialog only informs.
        ShoppingLiveCommonDialog.Builder()
            .setMessage(R.string.shopping_live_viewer_coupon_naver_pay_user_status_message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.SINGLE)
            .withConfirm(R.string.ok)
            .build()
            .show(childFragmentManager)
    }

    /**
     * [showExternalSolutionAgreementDialog] 외부 서비스 약관 동의 다이얼로그: a tap on its header
     * opens the policy page, agree runs the request's accept action.
     */
    fun showExternalSolutionAgreementDialog(info: ShoppingLiveViewerSolutionAgreementRequestInfo) {
        // A tap on the header opens info.policyLinkUrl in the viewer's web view. Agree calls
        // info.onAcceptAction, and close does nothing more.
        ShoppingLiveCommonDialog.Builder()
            .setTitle(R.string.shopping_live_viewer_agreement_terms)
            .onClickChannelHeader { fragment.showWebView(ShoppingLiveViewerWebViewRequestInfo(info.policyLinkUrl)) }
            .setMessage(R.string.shopping_live_viewer_agreement_message)
            .setButtonType(ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE)
            .withConfirm(R.string.shopping_live_viewer_agreement_agree) { _, _ -> info.onAcceptAction() }
            .withCancelListener(R.string.close)
            .build()
            .show(childFragmentManager)
    }

    /**
     * [showLoungeDialog] 라운지 다이얼로그를 표시한다.
     *
     * @param loungeName String 라운지 이름
     */
    fun showLoungeDialog(loungeName: String) {
        // The lounge name and three actions, all built over loungeViewModel, are handed to the
        // common dialog helper.
        ShoppingLiveViewerCommonDialogHelper.show(
            childFragmentManager,
            loungeName,
            LoungeRegisterAction(loungeViewModel),
            LoungeLookAroundAction(loungeViewModel),
            LoungeCancelAction(loungeViewModel)
        )
    }
}
