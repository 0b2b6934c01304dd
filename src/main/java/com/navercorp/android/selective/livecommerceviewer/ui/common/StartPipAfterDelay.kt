/*
 * Suspends for delayMillis, then asks the fragment's pipManager to startPip; nothing starts if
 * pipManager is null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import kotlinx.coroutines.delay

/**
 * 딜레이 이후 PIP 시작한다.
 */
internal suspend fun startPipAfterDelay(
    delayMillis: Long,
    fragment: ShoppingLiveViewerFragment,
    resumedStartPIP: Boolean,
) {
    delay(delayMillis)
    fragment.pipManager?.startPip(fragment.pipViewerId, resumedStartPIP)
}
