/*
 * Stores player settings as strings in a private SharedPreferences file, wrapped in layered store
 * adapters and opened lazily on first use. Typed properties read and write through getString and
 * putString.
 */
package com.naver.prismplayer

import android.content.Context
import android.util.Base64
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.PreferenceMap
import java.security.SecureRandom
import java.util.UUID

class PlayerPrefs(context: Context) {

    /**
     * Uses the default config's context when the given context has no application context.
     */
    private val context = context.applicationContext ?: Player.DefaultConfig.get().context

    internal var cacheVersion: Int
        get() = getString("cacheVersion")?.toIntOrNull() ?: 0
        set(value) = putString("cacheVersion", value.toString())

    /**
     * Null or negative values are written as null. For example, group = -1 stores null and reads
     * back as null.
     */
    var group: Int?
        get() = getString("playerGroup.2")?.toIntOrNull()
        set(playerGroup) = putString("playerGroup.2", if (playerGroup != null && playerGroup >= 0) playerGroup.toString() else null)

    /**
     * Reuses the stored UUID. Otherwise it makes a new one and saves it, so this store keeps
     * returning the same id.
     */
    val playerId by lazy {
        getString("uuid") ?: UUID.randomUUID().toString().also {
            putString("uuid", it)
        }
    }

    internal val cacheSecretKey by lazy {
        val keyMaterial = getString("cacheSecretKey")
        // When nothing usable is stored, it generates 32 random bytes and saves them
        // Base64-encoded. Otherwise it decodes the stored text.
        if (keyMaterial.isNullOrEmpty()) {
            ByteArray(32).also {
                SecureRandom().nextBytes(it)
                putString("cacheSecretKey", Base64.encodeToString(it, Base64.NO_WRAP))
            }
        } else Base64.decode(keyMaterial, Base64.DEFAULT)
    }

    fun getString(key: String) = pref.get(key)

    fun putString(key: String, value: String?) = pref.set(key, value)

    fun clearPrefs() = resetSyncMarker(pref)

    private val pref by lazy { createPrefStore() }

    private fun createPrefStore(): PreferenceMap<String, String> {
        val sharedPreferences = context.getSharedPreferences("com.naver.prismplayer.pref", Context.MODE_PRIVATE)
        return LayeredPreferenceMap(StoreWrapper(StoreAdapter(SharedPreferencesStore(sharedPreferences))))
            .apply {
                // When the stored version differs from VERSION, legacy data is migrated first and
                // the version is updated after.
                val currentVersion = get("version")
                if (currentVersion != VERSION) {
                    migrateLegacyPreferences(context, this, VERSION, currentVersion)
                    set("version", VERSION)
                }
            }
    }

    companion object {
        private const val VERSION = "2"
    }
}
