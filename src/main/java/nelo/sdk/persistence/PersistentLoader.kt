/*
 * Keeps the app context and a Future of the "Nelo_prefs" SharedPreferences, then hands out
 * preference objects by key. init must run first, or preferenceFor throws. The one known key
 * yields a CacheSizePreference, and any other key yields null.
 */
package nelo.sdk.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.concurrent.Future

@SuppressLint("StaticFieldLeak")
object PersistentLoader {
    private var appContext: Context? = null
    private lateinit var storedPreferences: Future<SharedPreferences>

    fun init(context: Context) {
        appContext = context
        val sharedPrefs = SharedPrefsLoader()
        storedPreferences = sharedPrefs.load(context, PrefsKeys.PREFS_NAME)
    }

    fun preferenceFor(persistentKey: String?): PersistentPreference<*>? {
        if (appContext == null) {
            throw RuntimeException("you should call 'PersistentLoader.init()' first")
        }
        // Null and empty keys skip the lookup and fall through to null.
        if (!TextUtils.isEmpty(persistentKey) && persistentKey != null) {
            when (persistentKey) {
                PrefsKeys.CACHE_SIZE -> {
                    // Each call builds a new object, and all of them share the one Future.
                    return CacheSizePreference(storedPreferences)
                }

            }
        }
        return null
    }

    interface PrefsKeys {
        companion object {
            const val PREFS_NAME = "Nelo_prefs"
            const val CACHE_SIZE = "logs_cache_size"
        }
    }
}
