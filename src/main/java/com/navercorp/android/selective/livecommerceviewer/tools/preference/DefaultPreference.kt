/*
 * Wraps the app's default SharedPreferences with typed getters that fall back to defaults and
 * setters that write with commit and return its success flag. The bulk removers gather matching
 * keys from a snapshot of all stored keys. They remove those keys through one editor, so a single
 * commit covers them all.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.preference

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager

object DefaultPreference {
    /**
     * This is read once, when DefaultPreference is first accessed, so the context set by then is
     * kept for the object's whole life.
     */
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(ShoppingLiveViewerSdkManager.applicationContext)

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    fun getString(key: String, defValue: String = ""): String {
        // The elvis operator also turns a null result into defValue.
        return sharedPreferences.getString(key, defValue) ?: defValue
    }

    fun getStringSet(key: String): Set<String> {
        // A fresh empty set is returned on each call where the key is missing.
        val defValue = HashSet<String>()
        return sharedPreferences.getStringSet(key, defValue) ?: defValue
    }

    fun removeAllPreferenceContainKeys(prefix: String): Boolean {
        return with(sharedPreferences.edit()) {
            // The match is by prefix: with "live_", the key "live_1_x" is removed and "xlive_1" is
            // kept; when nothing matches, commit still runs and its result is returned.
            sharedPreferences.all.keys.filter { key ->
                key.startsWith(prefix)
            }.forEach { key ->
                remove(key)
            }

            commit()
        }
    }

    fun removeAllPreferenceContainRegex(regex: Regex): Boolean {
        return with(sharedPreferences.edit()) {
            // containsMatchIn matches anywhere in the key, which suits the lookahead patterns that
            // ShoppingLiveViewerPreferenceKey builds.
            sharedPreferences.all.keys.filter { key ->
                regex.containsMatchIn(key)
            }.forEach { key ->
                remove(key)
            }

            commit()
        }
    }

    fun removePreference(key: String) {
        // Here apply is the Kotlin scope function, not Editor.apply; it runs commit, and the
        // result is discarded.
        sharedPreferences.edit().remove(key).apply { commit() }
    }

    /**
     * Each setter commits synchronously and returns true only if the write succeeded.
     */
    fun setBoolean(key: String, value: Boolean): Boolean {
        return with(sharedPreferences.edit()) {
            putBoolean(key, value)
            commit()
        }
    }

    fun setInt(key: String, value: Int): Boolean {
        return with(sharedPreferences.edit()) {
            putInt(key, value)
            commit()
        }
    }

    fun setLong(key: String, value: Long): Boolean {
        return with(sharedPreferences.edit()) {
            putLong(key, value)
            commit()
        }
    }

    fun setString(key: String, value: String): Boolean {
        return with(sharedPreferences.edit()) {
            putString(key, value)
            commit()
        }
    }

    fun setStringSet(key: String, values: Set<String>): Boolean {
        return with(sharedPreferences.edit()) {
            putStringSet(key, values)
            commit()
        }
    }
}
