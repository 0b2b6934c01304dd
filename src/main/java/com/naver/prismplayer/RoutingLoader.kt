/*
 * Chooses a loader by the source's runtime type and delegates to it. Direct sources go to their
 * own loader unwrapped; every other choice is wrapped in SourceOverrideLoader. Loaders for nested
 * sources receive this router, so inner sources are routed the same way.
 */
package com.naver.prismplayer

import io.reactivex.Single

internal open class RoutingLoader : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source is DirectSource) {
            return DirectSourceLoader().load(source, param)
        }
        // The branches are tested in order, so a source matching several types takes the first
        // match.
        val loader = when (source) {
            is MediaSource -> PreloadedMediaLoader()
            is DownloadMediaSource -> DownloadSourceLoader()
            is SecureVodSource -> SecureVodMediaLoader()
            is MultiSource -> CompositeMediaLoader(this)
            is BaseSourceWrapper -> ContentProtectionLoader(this)
            is ArchiveSource -> MetaHintSourceLoader()
            is ChainSource -> SnapshotMediaLoader(this)
            is CacheSource -> ClippingLoader(this)
            is ResolverSource -> ResolvingLoader(this)
            is ExternalSource -> MediaItemLoader()
            is CastSource -> CastMediaLoader()
            else -> {
                // Sources of any other type are routed by URL: a recognised stream type gets
                // UriMediaLoader, and anything else gets FallbackMediaLoader.
                if (StreamType.fromString(source.url) != StreamType.UNKNOWN) {
                    UriMediaLoader()
                } else {
                    FallbackMediaLoader()
                }
            }
        }
        return SourceOverrideLoader(loader).load(source, param)
    }

}
