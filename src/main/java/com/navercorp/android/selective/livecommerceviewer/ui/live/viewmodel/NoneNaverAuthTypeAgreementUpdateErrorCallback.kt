/*
 * Routes a failed NoneNaverAuthType agreement update to the model's agreement handler as a
 * function value.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError

internal class NoneNaverAuthTypeAgreementUpdateErrorCallback(
    private val model: ShoppingLiveViewerLiveBaseViewModel,
    private val tag: String,
    private val agreements: Array<String>,
    private val callback: () -> Unit
) : (RetrofitError) -> Unit {
    override fun invoke(it: RetrofitError) {
        // Hands back the original agreements and follow-up callback with the error, giving the
        // handler the request's inputs.
        model.agreementHandler().onFailureRequestNoneNaverAuthTypeAgreementUpdate(tag, agreements, callback, it)
    }
}
