/*
 * Wraps the lounge view model's register-button handler as a no-argument function that calls it on
 * every invocation and does nothing else.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLoungeViewModel

internal class LoungeRegisterAction(private val viewModel: ShoppingLiveViewerLiveLoungeViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.onClickLoungeDialogRegisterButton()
    }
}
