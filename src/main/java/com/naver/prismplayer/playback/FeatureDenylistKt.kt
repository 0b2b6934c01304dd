/*
 * Returns a copy of the source without any denied features; a null denylist returns the same
 * instance, while an empty one still copies.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.PlayerFeature

/**
 * 피처 denylist 에 있는 element 를 제거한다.
 */
internal fun PlaybackSource.excludeFeatures(deniedFeatures: Collection<PlayerFeature>?): PlaybackSource {
    if (deniedFeatures == null) {
        return this
    }

    val newFeatures = features.filter { feature ->
        deniedFeatures.contains(feature).not()
    }

    return copyWith(features = newFeatures.toSet())
}
