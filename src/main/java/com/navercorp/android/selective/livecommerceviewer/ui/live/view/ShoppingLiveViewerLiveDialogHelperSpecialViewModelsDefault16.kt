/*
 * Holds a single Fragment and hands back that same instance each time it is invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.fragment.app.Fragment

class ShoppingLiveViewerLiveDialogHelperSpecialViewModelsDefault16(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
