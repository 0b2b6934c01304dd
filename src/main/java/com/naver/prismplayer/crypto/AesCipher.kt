/*
 * Runs AES encryption and decryption with a transformation, key and IV that are read lazily from
 * the native library on first use, so the player's default config must hold a context by then. The
 * shared secret array is read once, and the three providers each pick one entry from it. Every
 * cipher call catches failures and returns null instead of throwing. The Base64 helpers add
 * encoding and UTF-8 text conversion on top of the byte operations.
 */
package com.naver.prismplayer.crypto

import android.util.Base64
import com.naver.prismplayer.nativesupport.NativeSupport
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.isBase64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AesCipher {
    val secret by lazy(KeysProvider)

    val transformation by lazy(TransformationProvider)

    val keySpec by lazy(KeyProvider)

    val ivSpec by lazy(IvProvider)

    fun decrypt(
        value: ByteArray,
        offset: Int = 0,
        length: Int = value.size
    ) = runCatching {
        // A new Cipher is created on every call, so concurrent calls share no cipher state.
        Cipher.getInstance(transformation).apply {
            init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(keySpec, "AES"),
                IvParameterSpec(ivSpec)
            )
        }.doFinal(value, offset, length)
    }.getOrNull()

    fun decryptString(value: String): ByteArray? {
        return decrypt(value.toByteArray())
    }

    fun decryptBase64(
        base64: String,
        base64Flags: Int = Base64.NO_WRAP,
        trust: Boolean = false
    ): String? {
        // When trust is set this check is skipped, so malformed input reaches Base64.decode, which
        // runs outside any runCatching.
        if (!trust && !isBase64(base64)) {
            return null
        }
        // A failed decryption and a failed text conversion both end as null.
        return decrypt(Base64.decode(base64, base64Flags))?.let {
            runCatching { String(it) }.getOrNull()
        }
    }

    fun encrypt(value: ByteArray): ByteArray? {
        return runCatching {
            Cipher.getInstance(transformation).apply {
                init(
                    Cipher.ENCRYPT_MODE,
                    SecretKeySpec(keySpec, "AES"),
                    IvParameterSpec(ivSpec)
                )
            }.doFinal(value)
        }.getOrNull()
    }

    fun encryptString(value: String): ByteArray? {
        return encrypt(value.toByteArray())
    }

    fun encryptToBase64(
        value: String,
        base64Flags: Int = Base64.NO_WRAP
    ): String? {
        // A null from encryption passes through unchanged. Otherwise the ciphertext is
        // Base64-encoded, by default without line breaks.
        return encryptString(value)?.let { bytes ->
            Base64.encodeToString(bytes, base64Flags)
        }
    }

    // Transformation, key and IV, read from the native library in this order.
    private object KeysProvider : () -> Array<String> {
        override fun invoke(): Array<String> {
            val context = Player.DefaultConfig.get().context
            return arrayOf(
                NativeSupport.getKey(context, 7),
                NativeSupport.getKey(context, 8),
                NativeSupport.getKey(context, 9)
            )
        }
    }

    private object KeyProvider : () -> ByteArray {
        override fun invoke(): ByteArray {
            // The key is the UTF-8 bytes of the second secret entry, so that entry's byte length
            // must be a valid AES key size of 16, 24 or 32.
            return AesCipher.secret[1].toByteArray()
        }
    }

    private object IvProvider : () -> ByteArray {
        override fun invoke(): ByteArray {
            return AesCipher.secret[2].toByteArray()
        }
    }

    private object TransformationProvider : () -> String {
        override fun invoke(): String {
            return AesCipher.secret[0]
        }
    }
}
