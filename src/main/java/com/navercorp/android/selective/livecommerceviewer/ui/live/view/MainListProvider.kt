/*
 * Callback that returns a new, empty mutable list of views on each call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.view.View

internal object MainListProvider : Function0<MutableList<View>> {

    override fun invoke(): MutableList<View> {
        return mutableListOf()
    }
}
