/*
 * Acts as a no-argument producer that returns the same fragment it was built with on every invoke.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ReplayDialogHelperFragment6(
    private val fragment: Fragment,
) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment = this@ReplayDialogHelperFragment6.fragment
}
