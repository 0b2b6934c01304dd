/*
 * Lists the player's play modes and maps each to two short codes, one read through pc, the other
 * through qoe.
 */
package com.naver.prismplayer.analytics

enum class PlayMode {
  NORMAL,
  PIP,
  BG,
  CAST;

  val pc: String
    get() = when (this) {
      NORMAL -> "AP"
      PIP -> "PIP"
      BG -> "BG"
      CAST -> "CAST"
    }

  val qoe: String
    get() = when (this) {
      NORMAL -> "NORMAL"
      PIP -> "PIP"
      BG -> "BACKGROUND"
      CAST -> "CAST"
    }
}
