/*
 * Feature checks that treat a null set as no support and require each feature's own isSupported to
 * be true.
 */
package com.naver.prismplayer

fun isSupportedBy(feature: PlayerFeature, features: Set<PlayerFeature>?) = when {
    !feature.isSupported -> false
    features == null -> false
    else -> features.contains(feature)
}

fun Collection<PlayerFeature>?.containsAllSupported(vararg features: PlayerFeature) = when {
    this == null -> false
    else -> features.all { it.isSupported && contains(it) }
}
