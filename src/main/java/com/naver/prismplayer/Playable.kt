/*
 * The smallest load contract: anything that yields a Media as a Single.
 */
package com.naver.prismplayer

import io.reactivex.Single

/**
 * What can be played: it loads the [Media] to play.
 */
interface Playable {
    fun load(): Single<Media>
}
