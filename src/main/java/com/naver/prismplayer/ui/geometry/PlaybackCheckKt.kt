package com.naver.prismplayer.ui.geometry

import com.naver.prismplayer.playback.Player

fun Player?.isNotGlad(): Boolean {
    // A null player counts as not GLAD = false.
    this ?: return false
    return if (isActive()) {
        if (isActive()) {
            // Case-insensitive match; missing media or type reads as empty, so true.
            !getMedia()?.getMediaDetails()?.getType().orEmpty().contains("GLAD", true)
        } else {
            false
        }
    } else {
        true
    }
}
