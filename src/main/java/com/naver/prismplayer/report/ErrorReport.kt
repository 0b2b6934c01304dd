/*
 * Logs a player error at error level the moment the report is constructed.
 */
package com.naver.prismplayer.report

import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player

/**
 * Reports a player error once: [message] (the error code, its name and the stack of causes) goes
 * to the player's log sinks under [tag], headed by the error's [abbreviation] and the player's state.
 */
class ErrorReport(player: Player, abbreviation: String, message: String, tag: String) {
    init {
        // Writes one entry: the abbreviation, state and position on the first line, and the
        // message below them.
        Logger2.e(tag, "[$abbreviation] state=${player.state}, position=${player.currentPosition}\n$message")
    }
}
