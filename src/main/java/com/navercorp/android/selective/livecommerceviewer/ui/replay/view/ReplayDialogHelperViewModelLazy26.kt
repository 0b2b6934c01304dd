/*
 * Function object that hands back the same stored fragment on every call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment

class ReplayDialogHelperViewModelLazy26(
    private val fragment: Fragment
) : () -> Fragment {
    public override operator fun invoke(): Fragment = fragment
}
