package com.navercorp.android.hmac

import signing.timesync.ServerTimeSync

/**
 * Signs API URLs for the gateway: the URL gets msgpad (the time) and md (the HMAC of URL and
 * time) parameters, made by the project's signer (signing.timesync.ServerTimeSync, with the
 * gateway key of this machine and the server time offset).
 */
object HmacUtil {
    @JvmStatic
    @Throws(Exception::class)
    fun getEncryptUrl(url: String): String = ServerTimeSync.signRequest(url)
}
