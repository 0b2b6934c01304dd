/*
 * Signs URL strings with an HMAC key through Signer. It returns the input unchanged when the key
 * is null or empty, or when signing throws.
 */
package com.naver.prismplayer.util

import android.net.Uri
import api.signing.Signer

fun Uri.encrypt(hmac: String?) : Uri {
    return try {
        Uri.parse(this.toString().encrypt(hmac))
    } catch (e: Throwable) {
        this
    }
}

fun String.encrypt(hmac: String?) : String {
    val signer = hmac
    return if (signer.isNullOrEmpty()) {
        this
    } else try {
        Signer.signNow(Signer.createMac(signer), this)
    } catch (e: Throwable) {
        this
    }
}
