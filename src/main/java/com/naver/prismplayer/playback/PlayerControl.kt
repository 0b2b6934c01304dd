package com.naver.prismplayer.playback

/**
 * Implementing this interface also requires ErrorHandler's members.
 */
interface PlayerControl : ErrorHandler {

    /**
     * Any PlayerCallback can serve where a Player.PlayerFactory is expected.
     */
    interface PlayerCallback : Player.PlayerFactory
}
