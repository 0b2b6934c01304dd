/*
 * Returns the fragment captured at construction on every call, so it can be passed as a () ->
 * Fragment supplier.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment

/** ShoppingLiveViewerReplayDialogHelper Fragment 획득 */
class ShoppingLiveViewerReplayDialogHelperOwnerFragmentSupplier(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
