package com.naver.prismplayer

/** A [Source] standing for a [SourceSpec]: [CastMediaLoader] loads it through the spec itself. */
class CastSource(val spec: SourceSpec) : MediaSource2(
    id = "spec://${Integer.toHexString(System.identityHashCode(spec))}",
    data = spec
)
