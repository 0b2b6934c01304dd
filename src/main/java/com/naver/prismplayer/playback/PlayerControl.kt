package com.naver.prismplayer.playback

/**
 * Implementing this interface also requires ErrorHandler's members.
 */
interface PlayerControl : ErrorHandler {

    /**
     * Any PlayerCallback can serve where a Player.PlayerFactory is expected.
     */
    interface PlayerCallback : Player.PlayerFactory

    /** How a control reaches the player: handed to the player it delegates to, or run by a helper beside it. */
    enum class Mode {
        DELEGATE,
        HELPER
    }
}
