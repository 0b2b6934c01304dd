package com.naver.prismplayer

import io.reactivex.Single

/**
 * Turns a resolvable source into a resolved one, delivered asynchronously.
 */
interface SourceResolver {

    /**
     * Resolve the original source.
     *
     * @param source the source to resolve
     * @return resolved source
     */
    fun resolve(source: ResolvableSource): Single<ResolvableSource>
}
