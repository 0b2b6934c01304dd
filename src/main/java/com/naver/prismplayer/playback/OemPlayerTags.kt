/*
 * Holds a log tag that, being private, is visible only here.
 */
package com.naver.prismplayer.playback

private const val TAG = "OemPlayer"
