/*
 * Checks only the shape of the text, with a regex and a length rule, and never decodes it.
 */
package com.naver.prismplayer.util

/**
 * Letters, digits and the extra characters of both alphabets (+ / - _), then at most two '='; the
 * pattern also matches empty text, which isBase64 rejects before.
 */
private val BASE64_PATTERN = Regex("^[A-Za-z0-9+/\\-_]*={0,2}$")

/**
 * Whether [text] is Base64 text (the standard or the URL-safe alphabet, padding at most two '='), with a
 * length that decodes to whole bytes. Line breaks and blanks are ignored.
 */
fun isBase64(text: String?): Boolean {
    val compact = text?.filterNot { it.isWhitespace() } ?: return false
    if (compact.isEmpty()) return false
    if (!BASE64_PATTERN.matches(compact)) return false
    // Padding is dropped so one rule fits padded and unpadded text: five characters leave
    // remainder 1 and are rejected, six are accepted.
    val unpadded = compact.trimEnd('=')
    // a single trailing character carries less than a byte
    return unpadded.length % 4 != 1
}
