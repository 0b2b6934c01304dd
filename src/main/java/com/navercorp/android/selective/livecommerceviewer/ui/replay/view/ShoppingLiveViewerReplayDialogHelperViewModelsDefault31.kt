/*
 * A zero-argument function that always returns the fragment it was constructed with.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ShoppingLiveViewerReplayDialogHelperViewModelsDefault31(private val fragment: Fragment): Lambda<Fragment>(0), () -> Fragment {
    override fun invoke() = fragment
}
