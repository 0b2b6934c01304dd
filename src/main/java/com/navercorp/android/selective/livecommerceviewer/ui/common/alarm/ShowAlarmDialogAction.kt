/*
 * A () -> Unit wrapper that asks the helper to show its alarm dialog when invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

/**
 * 알림창을 띄우는 액션.
 */
internal class ShowAlarmDialogAction(private val helper: ShoppingLiveViewerAlarmHelper): () -> Unit {
    override operator fun invoke() {
        helper.showAlarmDialog()
    }
}
