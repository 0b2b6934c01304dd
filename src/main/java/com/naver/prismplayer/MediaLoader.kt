/*
 * Defines the contract that turns a source into a Media, plus the load parameters and the
 * ready-made Single results loaders return. Loaders can be chained, so failure comes in two kinds.
 * unsupported and notSupported fail with UnsupportedSourceException, so the next loader may try
 * the source. error, errorSingle and fail carry an ErrorCode.Player.Load.UNSPECIFIED exception,
 * which ends the load.
 */
package com.naver.prismplayer

import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.toException
import io.reactivex.Single

/**
 * Turns a [Source] into a playable [Media].
 *
 * The one load form is `load(source: MediaSource2 /* = Source */, param: MediaLoader.LoadParam): Single<Media>`;
 * every loader implements it, and a loader that can't handle a source answers [unsupported].
 */
interface MediaLoader {

    /**
     * The returned Single either emits the media or fails; nothing is loaded until it is
     * subscribed.
     */
    fun load(source: MediaSource2, param: LoadParam): Single<Media>

    /**
     * @property useCache whether a caching loader may answer from its cache
     * @property suppressPreload whether a loader must not start preloading the media's streams
     */
    data class LoadParam @JvmOverloads constructor(
        val useCache: Boolean = true,
        val suppressPreload: Boolean = false
    )

    /** Where a load stands; [PREPARING]: the media is being made. */
    enum class State {
        PREPARING
    }

    /** Thrown through [unsupported] when a loader is given a source it does not handle. */
    class UnsupportedSourceException(message: String) : UnsupportedOperationException(message)

    /**
     * errorSingle and fail both end up in error("load error"), so the three helpers give the same
     * kind of exception.
     */
    companion object {
        /** The source is not one this loader handles: the next loader in a chain may try it. */
        @JvmStatic
        fun unsupported(): Single<Media> = Single.error(UnsupportedSourceException("unsupported source"))

        /** Same as [unsupported]. */
        @JvmStatic
        fun notSupported(): Single<Media> = unsupported()

        /** The load failed with [message]. */
        @JvmStatic
        fun error(message: String): Single<Media> =
            Single.error(ErrorCode.Player.Load.UNSPECIFIED.toException(message))

        /** The load failed without a further reason. */
        @JvmStatic
        fun errorSingle(): Single<Media> = error("load error")

        /** Same as [errorSingle]. */
        @JvmStatic
        fun fail(): Single<Media> = errorSingle()
    }
}

/** [MediaLoader.LoadParam] under the name some loaders use. */
typealias MediaLoaderParam = MediaLoader.LoadParam
