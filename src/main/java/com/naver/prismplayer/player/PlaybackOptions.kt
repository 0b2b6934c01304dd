package com.naver.prismplayer.player

/**
 * The options a player plays its media with, set by its plugin
 * ([com.naver.prismplayer.BasePlayerFactory.createPlaybackOptions]) for each media it loads.
 */
interface PlaybackOptions

/** The options of a player whose plugin asks for nothing special. */
open class DefaultPlaybackOptions : PlaybackOptions
