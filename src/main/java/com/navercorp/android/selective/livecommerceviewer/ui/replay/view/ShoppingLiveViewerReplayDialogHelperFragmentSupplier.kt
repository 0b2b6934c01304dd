/*
 * Returns the fragment captured at construction on every call, letting it stand in as a () ->
 * Fragment supplier.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment

/** ShoppingLiveViewerReplayDialogHelper Fragment 획득 */
class ShoppingLiveViewerReplayDialogHelperFragmentSupplier(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
