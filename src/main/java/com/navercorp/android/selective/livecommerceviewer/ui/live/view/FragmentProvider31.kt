/*
 * Function object returning the same fragment on every call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.fragment.app.Fragment

class FragmentProvider31(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
