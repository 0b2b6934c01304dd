/*
 * Adds to the replay data store a single setter for the chat folded flag.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay

interface IShoppingLiveViewerReplayChatProducer : IShoppingLiveViewerReplayDataStore {
    fun updateIsChatFolded(value: Boolean)
}
