/*
 * Wraps an ImageView as a Boolean callback, so each invocation passes its flag to setAlarmStatus
 * on that view.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.widget.ImageView
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setAlarmStatus

private class AlarmStatusAdapter(
    private val imageView: ImageView
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        imageView.setAlarmStatus(p1)
    }
}
