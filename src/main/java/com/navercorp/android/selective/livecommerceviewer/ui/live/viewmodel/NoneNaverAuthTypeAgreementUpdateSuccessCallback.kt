/*
 * Success counterpart of the NoneNaverAuthType update error callback; its Unit argument carries
 * nothing, so only the stored tag, agreements and callback reach the handler.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

internal class NoneNaverAuthTypeAgreementUpdateSuccessCallback(
    private val model: ShoppingLiveViewerLiveBaseViewModel,
    private val tag: String,
    private val agreements: Array<String>,
    private val callback: () -> Unit
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        model.agreementHandler().onSuccessRequestNoneNaverAuthTypeAgreementUpdate(tag, agreements, callback)
    }
}
