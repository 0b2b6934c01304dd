/*
 * Ties a product key to the second the replay can seek to.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult

/**
 * One product's place in a replay, from the replay extras' productIndices: the product's key and
 * the second of the video at which it is shown, so a tap on the product can seek there.
 */
data class ShoppingLiveViewerReplayProductIndexResult(
    val productKey: String? = null,
    val indexTimeSec: Long? = null,
) {
    /**
     * False for a null key, even when productKey is also null, and false when the time is missing.
     * For example, key "a" with indexTimeSec null gives false.
     */
    fun hasExposedIndexTimeSec(key: String?): Boolean = key != null && key == productKey && indexTimeSec != null
}
