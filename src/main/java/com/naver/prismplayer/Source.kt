package com.naver.prismplayer

/**
 * What a player is asked to play: an id, its url and loader data. A plain URI source is
 * `Source(url)`; [MediaLoader]s turn a source into a [Media].
 */
typealias Source = MediaSource2
