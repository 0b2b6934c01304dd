package com.naver.prismplayer

import io.reactivex.Single

/**
 * A source that loads its own [Media] (a play info already fetched, a media already built ...).
 */
interface SourceSpec {
    fun loadMedia(): Single<Media>
}
