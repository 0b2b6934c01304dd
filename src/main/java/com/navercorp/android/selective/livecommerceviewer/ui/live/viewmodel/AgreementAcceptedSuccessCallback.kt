/*
 * Success counterpart of AgreementAcceptedErrorCallback, with the same model and tag shape, so
 * both can be handed to one request.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult

internal class AgreementAcceptedSuccessCallback(
    private val model: ShoppingLiveViewerLiveBaseViewModel,
    private val tag: String
) : (List<ShoppingLiveViewerAgreementResult>) -> Unit {
    override fun invoke(it: List<ShoppingLiveViewerAgreementResult>) {
        // Passes the received agreement results on unchanged, tagged for the handler.
        model.agreementHandler().onSuccessRequestAgreementIsAccepted(tag, it)
    }
}
