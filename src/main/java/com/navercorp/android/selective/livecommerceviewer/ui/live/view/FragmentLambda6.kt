/*
 * Wraps one Fragment as a no-argument function that returns that same instance on every call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentLambda6(
    private val fragment: Fragment,
) : Lambda<Fragment>(0), Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
