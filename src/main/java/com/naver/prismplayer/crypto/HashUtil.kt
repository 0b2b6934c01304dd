/*
 * Computes MD5 hex digests of files, streams and strings, and builds name-based UUIDs from
 * strings. The file and string forms both pass their data to the stream version.
 */
package com.naver.prismplayer.crypto

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

@Throws(IOException::class)
fun File.getMD5Checksum(): String {
    return inputStream().buffered().use { stream ->
        stream.getMD5Checksum()
    }
}

@Throws(IOException::class)
internal fun InputStream.getMD5Checksum(): String {
    val digest = MessageDigest.getInstance("MD5")
    val buffer = ByteArray(8192)
    // Reads in 8 KB chunks until read reports end of stream.
    var length = read(buffer)
    while (length > 0) {
        digest.update(buffer, 0, length)
        length = read(buffer)
    }
    val md5sum = digest.digest()
    // Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is always 32
    // lowercase hex digits.
    val bigInteger = BigInteger(1, md5sum)
    return String.format(Locale.US, "%032x", bigInteger)
}

@Throws(IOException::class)
fun String.getMD5Checksum(): String {
    return ByteArrayInputStream(toByteArray()).use { stream ->
        stream.getMD5Checksum()
    }
}

fun String.toNameUUID(): UUID {
    // The same string always gives the same version 3 UUID.
    return UUID.nameUUIDFromBytes(toByteArray())
}
