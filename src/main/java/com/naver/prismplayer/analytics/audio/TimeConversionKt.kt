/*
 * Converts a millisecond count to fractional seconds, clamping negative values to zero.
 */
package com.naver.prismplayer.analytics.audio

internal fun Long.toSeconds(): Double = this.millisToSecondsRaw()

private fun Long.millisToSecondsRaw(): Double = (this / 1000.0).coerceAtLeast(0.0)
