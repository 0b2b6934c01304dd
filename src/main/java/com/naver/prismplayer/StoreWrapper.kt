/*
 * Serializes every access to a wrapped PreferenceMap through one lock.
 */
package com.naver.prismplayer

import com.naver.prismplayer.util.PreferenceMap

/**
 * A [PreferenceMap] whose reads and writes are one at a time, from whichever thread.
 */
internal class StoreWrapper(private val base: PreferenceMap<String, String>) : PreferenceMap<String, String> {

    /**
     * get and set both lock this wrapper, so a read never overlaps a write.
     */
    override fun get(key: String): String? = synchronized(this) { base[key] }

    override fun set(key: String, value: String?) = synchronized(this) { base[key] = value }
}
