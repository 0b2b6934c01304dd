/*
 * Lists the four live broadcast states, in order from before airing to after it.
 */
package com.naver.prismplayer.live

/**
 * The state of a live broadcast as the live API reports it (matched by name, ignoring case):
 * booked before it starts, started while on air, stopped while paused, ended once over.
 */
enum class LiveStatus {
    BOOKED,
    STARTED,
    STOPPED,
    ENDED
}
