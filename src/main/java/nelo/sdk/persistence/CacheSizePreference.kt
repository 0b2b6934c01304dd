/*
 * Ties the "logs_cache_size" key to a Long through a codec that writes the number as decimal text,
 * reads it back, and gives -1 as the default.
 */
package nelo.sdk.persistence

import android.content.SharedPreferences
import java.util.concurrent.Future

class CacheSizePreference(loadStoredPreferences: Future<SharedPreferences>) :
    PersistentPreference<Long>(
        loadStoredPreferences,
        "logs_cache_size",
        object : PersistentPreference.ValueCodec<Long> {
            override fun encode(value: Long): String {
                return java.lang.String.valueOf(value)
            }

            override fun defaultValue(): Long {
                return -1L
            }

            override fun decode(value: String): Long {
                // Text that is not a decimal long makes Long.valueOf throw NumberFormatException.
                return java.lang.Long.valueOf(value)
            }
        }
    )
