package com.naver.prismplayer.ui.geometry

import com.naver.prismplayer.player.PrismPlayer

fun PrismPlayer?.isNotGlad(): Boolean {
    // A null player counts as not GLAD = false.
    this ?: return false
    return if (state.isPrepared) {
        if (state.isPrepared) {
            // Case-insensitive match; missing media or type reads as empty, so true.
            !media?.liveMeta?.type.orEmpty().contains("GLAD", true)
        } else {
            false
        }
    } else {
        true
    }
}
