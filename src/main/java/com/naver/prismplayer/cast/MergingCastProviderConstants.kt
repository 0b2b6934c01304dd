/*
 * Declares one tag string constant, visible only inside this file.
 */
package com.naver.prismplayer.cast

private const val TAG = "MergingCastProvider"
