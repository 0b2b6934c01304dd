/*
 * Singleton callback that returns a new, empty ArrayList of views on each call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import android.view.View

object MainListFactory : () -> MutableList<View> {

    override fun invoke(): MutableList<View> {
        return ArrayList()
    }
}
