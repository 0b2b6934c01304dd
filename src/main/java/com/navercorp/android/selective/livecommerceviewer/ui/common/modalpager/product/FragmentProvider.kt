/*
 * Wraps one fixed fragment as a function that returns that same fragment.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.product

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
