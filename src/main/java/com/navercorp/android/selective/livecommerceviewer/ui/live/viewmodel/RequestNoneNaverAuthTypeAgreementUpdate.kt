/*
 * Suspending call that sends the given agreements to the model's repository, discarding any
 * result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

internal suspend fun requestNoneNaverAuthTypeAgreementUpdate(
    model: ShoppingLiveViewerLiveBaseViewModel,
    agreements: Array<String>,
) {
    model.repository.requestNoneNaverAuthTypeAgreementUpdate(agreements)
}
