/*
 * Exposes one check telling callers whether a result describes a lounge.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

interface IShoppingLiveViewerLoungeInfoResult {
    /** 라이브라운지 여부 */
    fun isLounge(): Boolean
}
