/*
 * Sends one analytics event for a finished vertical flick between broadcasts, chosen by the
 * content kind of the request and by the direction. The content checks run in order live, replay,
 * short clip, and the first match wins. IDLE sends nothing. A request that is none of the three
 * kinds sends nothing either.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent

internal enum class ShoppingLiveViewerFlickingDirection {
    UP,
    DOWN,
    /**
     * IDLE never produces an event in any content kind.
     */
    IDLE,
    ;

    /**
     * Each call sends at most one event. It is a no-op for IDLE or for an unrecognised request
     * kind.
     */
    fun sendAceLog(viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
        when {
            viewerRequestInfo.isLive() -> {
                when (this@ShoppingLiveViewerFlickingDirection) {
                    UP -> {
                        ShoppingLiveViewerAceClient.sendAceEvent(
                            ShoppingLiveViewerAceEvent.LIVE_LIVE_FLICKING_UP,
                        )
                    }

                    DOWN -> {
                        ShoppingLiveViewerAceClient.sendAceEvent(
                            ShoppingLiveViewerAceEvent.LIVE_LIVE_FLICKING_DOWN,
                        )
                    }

                    else -> {
                        // do nothing
                    }
                }
            }

            // Replay flicks use the LIVE_LIVE_REPLAY events, separate from the live ones.
            viewerRequestInfo.isReplay() -> {
                when (this@ShoppingLiveViewerFlickingDirection) {
                    UP -> {
                        ShoppingLiveViewerAceClient.sendAceEvent(
                            ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_FLICKING_UP,
                        )
                    }

                    DOWN -> {
                        ShoppingLiveViewerAceClient.sendAceEvent(
                            ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_FLICKING_DOWN,
                        )
                    }

                    else -> {
                        // do nothing
                    }
                }
            }

            viewerRequestInfo.isShortClip() -> {
                when (this@ShoppingLiveViewerFlickingDirection) {
                    UP -> {
                        ShoppingLiveViewerAceClient.sendAceEvent(
                            ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_FLICKING_UP,
                        )
                    }

                    DOWN -> {
                        ShoppingLiveViewerAceClient.sendAceEvent(
                            ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_FLICKING_DOWN,
                        )
                    }

                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }
}
