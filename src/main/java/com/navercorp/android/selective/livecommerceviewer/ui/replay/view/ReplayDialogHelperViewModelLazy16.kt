/*
 * Function object that returns the fragment it was built with on every call, to serve as an owner
 * producer.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment

class ReplayDialogHelperViewModelLazy16(
    private val fragment: Fragment,
) : () -> Fragment {
    public override operator fun invoke(): Fragment = fragment
}
