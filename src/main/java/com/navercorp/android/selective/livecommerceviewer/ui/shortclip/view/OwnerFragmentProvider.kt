/*
 * Returns the fragment it was built with, as a no-argument producer of an owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(
    val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
