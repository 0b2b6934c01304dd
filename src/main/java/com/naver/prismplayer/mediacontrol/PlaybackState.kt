/*
 * Internal read-only helpers over PlaybackStateCompat. One turns the state code into a readable
 * name. The others decode the state code and the actions bitmask into flags: whether play, skip
 * next or skip previous is offered, and whether playback counts as playing or prepared.
 */
package com.naver.prismplayer.mediacontrol

import android.support.v4.media.session.PlaybackStateCompat

/**
 * Codes other than the eight listed fall back to UNKNOWN_STATE.
 */
internal val PlaybackStateCompat.stateName: String
    get() = when (state) {
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        else -> "UNKNOWN_STATE"
    }

/**
 * && binds tighter than ||, so ACTION_PLAY alone enables play, while ACTION_PLAY_PAUSE does so
 * only when the state is paused.
 */
internal val PlaybackStateCompat.isPlayEnabled
    get() = actions and PlaybackStateCompat.ACTION_PLAY != 0L || actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && state == PlaybackStateCompat.STATE_PAUSED

internal val PlaybackStateCompat.isPlaying
    get() = state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING

/**
 * Prepared is playing plus paused, so stopped, error, none, fast forwarding and rewinding all
 * count as unprepared.
 */
internal val PlaybackStateCompat.isPrepared
    get() = state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED

internal val PlaybackStateCompat.isSkipToNextEnabled
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L

internal val PlaybackStateCompat.isSkipToPreviousEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L
