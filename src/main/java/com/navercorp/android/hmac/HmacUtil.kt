/*
 * Adds a signature to a URL through ServerTimeSync, starting the server-clock fetch once per
 * process before the first signing.
 */
package com.navercorp.android.hmac

import signing.timesync.ServerTimeSync
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Signs API URLs for the gateway: the URL gets msgpad (the time) and md (the HMAC of URL and
 * time) parameters, made by the project's signer (signing.timesync.ServerTimeSync, with the
 * gateway key of this machine and the server time offset). The first signature starts the
 * signer's sync with the gateway's clock, whose offset the later signatures use.
 */
object HmacUtil {
    /**
     * Makes sure only one thread, only once, calls getOrFetchServerTime, even when first calls
     * arrive together.
     */
    private val timeSyncStarted = AtomicBoolean()

    @JvmStatic
    @Throws(Exception::class)
    fun getEncryptUrl(url: String): String {
        if (timeSyncStarted.compareAndSet(false, true)) ServerTimeSync.getOrFetchServerTime()
        return ServerTimeSync.signRequest(url)
    }
}
