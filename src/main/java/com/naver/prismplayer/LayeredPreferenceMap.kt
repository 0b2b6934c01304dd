/*
 * Caches reads and writes in memory over a backing PreferenceMap, and every write also goes
 * through to the store. All access is synchronized on the cache. Setting SYNC_KEY empties the
 * cache, so the next reads go back to the store.
 */
package com.naver.prismplayer

import com.naver.prismplayer.util.PreferenceMap

/**
 * Keeps the values read and written in memory over the [base] store, where every write goes too.
 * Writing the [SYNC_KEY] drops the memory layer: the values are read from the store again.
 */
internal class LayeredPreferenceMap(private val base: PreferenceMap<String, String>) : PreferenceMap<String, String> {

    private val layer = HashMap<String, String?>()

    override fun get(key: String): String? = synchronized(layer) {
        // The check uses containsKey, not a null check. A key already found missing is cached as
        // null and is not read from the base again.
        if (layer.containsKey(key)) layer[key] else base[key].also { layer[key] = it }
    }

    override fun set(key: String, value: String?) = synchronized(layer) {
        // SYNC_KEY is a command, not a value: it is never stored in the cache or in the base, and
        // the value passed with it is ignored.
        if (key == SYNC_KEY) {
            layer.clear()
        } else {
            layer[key] = value
            base[key] = value
        }
    }

    companion object {
        const val SYNC_KEY = "AsyncPreferenceMap.SYNC"
    }
}

/** Drops what [map] keeps in memory ([sync]): its values are read from their store again. */
internal fun resetSyncMarker(map: PreferenceMap<String, String>) = map.sync()
