/*
 * Ties notification sessions to players through a shared map: each session is held by at most one
 * player and one state listener on that player. Adding a session first detaches it from any
 * earlier player. Removing it does nothing unless the caller is the player that holds it.
 */
package com.naver.prismplayer.notification

import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer

/** Each session shown for a player, with the listener that keeps the session up to date. */
private val sessionListeners = HashMap<PlaybackService.Session, Pair<PrismPlayer, EventListener>>()

/**
 * [session] shows this player: each state change of the player refreshes the session (its
 * notification's play/pause button and text).
 */
fun PrismPlayer.addSession(session: PlaybackService.Session) {
    // Detaching the old listener first keeps a session from being refreshed twice or by two
    // players at once.
    sessionListeners[session]?.let { (player, listener) -> player.removeEventListener(listener) }
    val listener = object : EventListener {
        override fun onStateChanged(state: PrismPlayer.State) {
            session.updateSession()
        }
    }
    addEventListener(listener)
    sessionListeners[session] = this to listener
}

/** [session] no longer shows this player. */
fun PrismPlayer.removeSession(session: PlaybackService.Session) {
    val (player, listener) = sessionListeners[session] ?: return
    if (player !== this) return
    removeEventListener(listener)
    sessionListeners.remove(session)
}
