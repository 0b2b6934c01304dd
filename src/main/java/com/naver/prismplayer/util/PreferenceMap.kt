/*
 * A minimal read and write contract for saved settings.
 */
package com.naver.prismplayer.util

/**
 * Stored preferences by key: [set] with a null value removes the key.
 */
interface PreferenceMap<K, V> {
    operator fun get(key: K): V?

    operator fun set(key: K, value: V?)
}
