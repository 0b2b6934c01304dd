/*
 * Thin text store over one SharedPreferences instance.
 */
package com.naver.prismplayer

import android.content.SharedPreferences

/**
 * The player's preferences file: text values by key, written in the background.
 */
internal class SharedPreferencesStore(private val preferences: SharedPreferences) {

    /**
     * Returns null for an absent key.
     */
    fun read(key: String): String? = preferences.getString(key, null)

    /** A null [value] removes [key]. */
    fun write(key: String, value: String?) {
        // apply updates the in-memory map first, so a following read already sees the value.
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
