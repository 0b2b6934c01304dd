/*
 * Declares an empty class with no members, properties or behaviour.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay.model

class ShoppingLiveViewerReplyResult
