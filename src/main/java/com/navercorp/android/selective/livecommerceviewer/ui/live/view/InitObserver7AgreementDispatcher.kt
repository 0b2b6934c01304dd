package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.data.common.model.solution.ShoppingLiveViewerSolutionAgreementRequestInfo

/**
 * Hands agreement request info to the captured helper's external solution agreement dialog, so each
 * emitted request opens one dialog.
 */
internal class InitObserver7AgreementDispatcher(private val helper: ShoppingLiveViewerLiveDialogHelper) : Function1<ShoppingLiveViewerSolutionAgreementRequestInfo, Unit> {
    override fun invoke(info: ShoppingLiveViewerSolutionAgreementRequestInfo) {
        helper.showExternalSolutionAgreementDialog(info)
    }
}
