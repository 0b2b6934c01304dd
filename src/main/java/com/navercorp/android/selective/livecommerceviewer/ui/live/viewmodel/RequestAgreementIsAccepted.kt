/*
 * Runs the agreement-accepted request on the model's repository and returns its result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

internal suspend fun requestAgreementIsAccepted(
    model: ShoppingLiveViewerLiveBaseViewModel,
) = model.repository.requestAgreementIsAccepted()
