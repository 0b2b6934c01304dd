/*
 * Adds typed properties to MediaSource2 that read and write its extras map under fixed string
 * keys, plus two helpers that wrap a source or spec in another MediaSource2 type.
 */
package com.naver.prismplayer

var MediaSource2.nextSource: MediaSource2?
    get() = extras["Source.nextSource"] as? MediaSource2
    set(value) {
        // Null removes the key instead of storing null, and the getter's safe cast then yields
        // null.
        if (value == null) {
            extras.remove("Source.nextSource")
        } else {
            extras["Source.nextSource"] = value
        }
    }

var MediaSource2.serviceName: String?
    get() = extras["Source.serviceName"] as? String
    set(value) {
        if (value == null) {
            extras.remove("Source.serviceName")
        } else {
            extras["Source.serviceName"] = value
        }
    }

/**
 * These non-null properties fall back to 0, a new Dimension or false when the key is absent or
 * holds another type.
 */
var MediaSource2.initialPosition: Long
    get() = extras["Source.initialPosition"] as? Long ?: 0
    set(value) {
        extras["Source.initialPosition"] = value
    }

var MediaSource2.dimension: Dimension
    get() = extras["Source.MediaDimension"] as? Dimension ?: Dimension()
    set(value) {
        extras["Source.MediaDimension"] = value
    }

var MediaSource2.resolution: Int
    get() = extras["Source.Resolution"] as? Int ?: 0
    set(value) {
        extras["Source.Resolution"] = value
    }

var MediaSource2.isLive: Boolean
    get() = extras["Source.isLive"] as? Boolean ?: false
    set(value) {
        extras["Source.isLive"] = value
    }

/**
 * SourceOverrideLoader passes sources of this type to its base loader without applying the
 * source's own cover, title or description.
 */
fun MediaSource2.overrideMedia(filter: (media: Media) -> Media): MediaSource2 {
    return FilteredSource(this, filter)
}

fun SourceSpec.toSource(): MediaSource2 {
    return CastSource(this)
}
