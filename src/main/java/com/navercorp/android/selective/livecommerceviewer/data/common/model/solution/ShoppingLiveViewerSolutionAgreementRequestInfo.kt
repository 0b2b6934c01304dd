package com.navercorp.android.selective.livecommerceviewer.data.common.model.solution

/**
 * A terms-agreement dialog for a viewer that does not use portal accounts: the policy page it links to and
 * what runs when the user accepts.
 */
internal data class ShoppingLiveViewerSolutionAgreementRequestInfo(
    val policyLinkUrl: String,
    val onAcceptAction: () -> Unit,
)
