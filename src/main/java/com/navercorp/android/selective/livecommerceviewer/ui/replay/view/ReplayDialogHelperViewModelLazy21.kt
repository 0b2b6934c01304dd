/*
 * Function object that simply returns the stored fragment each time it is invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment

class ReplayDialogHelperViewModelLazy21(
    private val fragment: Fragment
) : () -> Fragment {
    public override operator fun invoke(): Fragment = fragment
}
