/*
 * Wraps one shared-preferences entry as a typed value: get decodes the stored string or returns
 * the codec's default, and commit encodes the value and writes it. Both block on the future until
 * the preferences have loaded.
 */
package nelo.sdk.persistence

import android.content.SharedPreferences
import java.util.concurrent.Future

/**
 * One value kept in the library's shared preferences under a key, turned to and from text by its
 * codec.
 */
open class PersistentPreference<T>(
    private val loadStoredPreferences: Future<SharedPreferences>,
    private val key: String,
    private val codec: ValueCodec<T>
) {
    interface ValueCodec<T> {
        fun encode(value: T): String

        fun defaultValue(): T

        fun decode(value: String): T
    }

    /**
     * The stored value, or the codec's default when nothing is stored.
     */
    fun get(): T {
        // A stored string goes to decode even when it is empty; only a missing key gives the
        // default.
        val stored = loadStoredPreferences.get().getString(key, null) ?: return codec.defaultValue()
        return codec.decode(stored)
    }

    fun commit(value: T) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        loadStoredPreferences.get().edit().putString(key, codec.encode(value)).apply()
    }
}
