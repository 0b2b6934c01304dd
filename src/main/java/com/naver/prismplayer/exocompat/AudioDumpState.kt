package com.naver.prismplayer.exocompat

/** The state of a player's audio dump (a copy of the audio it renders), as it is logged. */
class AudioDumpState
