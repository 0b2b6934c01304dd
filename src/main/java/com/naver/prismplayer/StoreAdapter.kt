/*
 * Adapts SharedPreferencesStore to the PreferenceMap get and set operators.
 */
package com.naver.prismplayer

import com.naver.prismplayer.util.PreferenceMap

/**
 * A [SharedPreferencesStore] as a [PreferenceMap].
 */
internal class StoreAdapter(private val store: SharedPreferencesStore) : PreferenceMap<String, String> {

    override fun get(key: String): String? = store.read(key)

    /**
     * A null value removes the key, as write does.
     */
    override fun set(key: String, value: String?) = store.write(key, value)
}
