/*
 * Wraps a required, non-null callback as a function and forwards every invoke to it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

class NoticeBindViewCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
