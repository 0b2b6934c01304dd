/*
 * Encrypts and decrypts the stored log rows. Each row is sealed with AES in CBC mode under one key
 * kept in the library's preferences, with a fresh random IV put in front of the ciphertext, and
 * the result stored as Base64 text. Decoding splits that IV off again, and any row that can't be
 * read becomes "".
 */
package com.naver.nelo.sdk.android.buffer

import android.content.Context
import android.util.Base64
import app.crash.context.AppContextHolder
import nelo.http.LogTag
import nelo.logger.NeloLogger
import nelo.sdk.persistence.PersistentLoader
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the stored log rows (AES-CBC, a random IV in front of each row, Base64 text) with a
 * key made on first use and kept in the library's preferences.
 */
internal object DataCipher {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val KEY_PREF = "event_data_key"
    private const val IV_SIZE = 16
    private val random = SecureRandom()

    /**
     * The key is loaded, or made and saved, on the first encode or decode. The app context must be
     * set by then.
     */
    private val key: SecretKeySpec by lazy {
        val prefs = AppContextHolder.context.getSharedPreferences(
            PersistentLoader.PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE
        )
        var encoded = prefs.getString(KEY_PREF, null)
        if (encoded == null) {
            // 32 random bytes make an AES-256 key.
            val bytes = ByteArray(32).also { random.nextBytes(it) }
            encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
            // commit writes synchronously, so the key is saved before any row encrypted with it is
            // stored. Without a saved key, those rows could never be decoded after a restart.
            prefs.edit().putString(KEY_PREF, encoded).commit()
        }
        SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES")
    }

    fun encode(data: String): String {
        // A new IV for every row means equal texts give different stored rows.
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        // Stored layout: 16 IV bytes, then the ciphertext, all Base64-encoded without line breaks.
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    /**
     * The row's text, or "" when it can't be read back with this key.
     */
    fun decode(data: String?): String {
        if (data.isNullOrEmpty()) return ""
        return try {
            val bytes = Base64.decode(data, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The first IV_SIZE bytes are the IV, and the rest is decrypted.
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "DataCipher decode error", e)
            ""
        }
    }
}
