package com.naver.prismplayer

/**
 * A feature counts only if it is supported itself and present in the set; a null set always yields
 * false.
 */
fun Feature.isSupportedBy(features: Set<Feature>?) = when {
    !isSupported -> false
    features == null -> false
    else -> features.contains(this)
}

/**
 * A null collection is false, and every given feature must be both supported and contained.
 */
fun Collection<Feature>?.containsAllSupported(vararg features: Feature) = when {
    this == null -> false
    else -> features.all { it.isSupported && contains(it) }
}
