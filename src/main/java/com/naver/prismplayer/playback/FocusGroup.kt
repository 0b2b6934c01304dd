/*
 * Declares the state and operations of a focus group: its member focuses, which one holds the
 * shared player now, the player itself and an observer. Focuses join the group, change priority
 * and leave it through their PlayerFocus.
 */
package com.naver.prismplayer.playback

/**
 * The focuses that share one player: the focus of the lowest priority number holds it. Its
 * priorities are [prioritySet]; [defaultPriority] is the one a focus of the group takes by default.
 */
internal interface FocusGroup {
    val name: String

    val minPriority: Int

    /** The group's player; made when a focus first holds it, released with the last focus. */
    var player: MediaPlayer?

    var observer: Focus.FocusObserver?

    val currentFocus: Focus?

    val prioritySet: Set<Int>

    val defaultPriority: Int
        get() = minPriority

    /** While false the player is handed to no focus. */
    var focusable: Boolean

    operator fun get(priority: Int): Focus?

    fun addFocus(playerFocus: PlayerFocus)

    fun removeFocus(playerFocus: PlayerFocus): Boolean

    fun setPriority(playerFocus: PlayerFocus, priority: Int)

    /** Releases the player and drops every focus. */
    fun clear()
}
