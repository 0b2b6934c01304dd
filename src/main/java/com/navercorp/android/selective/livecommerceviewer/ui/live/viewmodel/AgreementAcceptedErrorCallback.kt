/*
 * Wraps the agreement-accepted failure path as a function value, so the request caller can pass it
 * as an error callback.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError

internal class AgreementAcceptedErrorCallback(
    private val model: ShoppingLiveViewerLiveBaseViewModel,
    private val tag: String
) : (RetrofitError) -> Unit {
    override fun invoke(it: RetrofitError) {
        // Forwards the stored tag together with the error.
        model.agreementHandler().onFailureRequestAgreementIsAccepted(tag, it)
    }
}
