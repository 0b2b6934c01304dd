/*
 * Resolves a ResolverSource into another source on that source's scheduler, or on the IO scheduler
 * when none is set, then loads the result with the wrapped loader. Other sources pass straight
 * through.
 */
package com.naver.prismplayer

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class ResolvingLoader(private val baseLoader: MediaLoader) : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source is ResolverSource) {
            val scheduler = source.scheduler?.let(AndroidSchedulers::from)
                    ?: Schedulers.io()
            // Starting from Single.just defers the resolver call until subscription, so it runs on
            // the chosen scheduler.
            return Single.just(source)
                    .map { source.resolver(it) }
                    .subscribeOn(scheduler)
                    .flatMap { baseLoader.load(it, param) }
        } else {
            return baseLoader.load(source, param)
        }
    }
}
