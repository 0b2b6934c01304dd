/*
 * Wraps the lounge view model's look-around-button handler as a no-argument function that calls it
 * on every invocation and does nothing else.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLoungeViewModel

internal class LoungeLookAroundAction(private val viewModel: ShoppingLiveViewerLiveLoungeViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.onClickLoungeDialogLookAroundButton()
    }
}
