package com.naver.prismplayer.player

/**
 * An error the player reports to [EventListener.onError]: its code (one of
 * [com.naver.prismplayer.playback.ErrorCode]'s groups), a message for logs and `errorMessage` for
 * the user. It is [com.naver.prismplayer.playback.PlayerError]; the viewer's `e.g()` is its `code`,
 * `e.i()` its `errorMessage`, and `playback.k0.j(code)` is `getErrorString(code)`.
 */
typealias PrismPlayerException = com.naver.prismplayer.playback.PlayerError
