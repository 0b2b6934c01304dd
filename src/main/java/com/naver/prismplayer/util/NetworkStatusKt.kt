/*
 * Exposes network, background-data and power state of the app as Context extension properties
 * backed by Android system services. Each getter looks up its service with ContextCompat. It
 * returns a fallback (UNKNOWN or false) when the service is absent, the API level is too low, or
 * the call throws. The string property passes the numeric status through
 * describeRestrictBackgroundStatus.
 */
package com.naver.prismplayer.util

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.core.net.ConnectivityManagerCompat

/**
 * Fallback status for when it cannot be read; no ConnectivityManager status constant has this
 * value, so describeRestrictBackgroundStatus renders it as "UNKNOWN(-1)".
 */
private const val UNKNOWN = -1

val Context.restrictBackgroundStatus: Int
    get() {
        try {
            // The `?: return UNKNOWN` inside the argument leaves the getter at once when the
            // service is null, so the compat call never sees a null manager.
            return ConnectivityManagerCompat.getRestrictBackgroundStatus(
                ContextCompat.getSystemService(this, ConnectivityManager::class.java)
                    ?: return UNKNOWN
            )
        } catch (ignored: Exception) {
        }
        return UNKNOWN
    }

val Context.restrictBackgroundStatusString: String
    get() = describeRestrictBackgroundStatus(restrictBackgroundStatus)

val Context.isActiveNetworkMetered: Boolean
    get() {
        try {
            // A missing service or a thrown exception yields false, which cannot be told apart
            // from an unmetered network.
            return (ContextCompat.getSystemService(this, ConnectivityManager::class.java)
                ?: return false).isActiveNetworkMetered
        } catch (ignored: Exception) {
        }
        return false
    }


val Context.isBackgroundRestricted: Boolean
    get() {
        // ActivityManager.isBackgroundRestricted exists only from API 28, so older devices always
        // get false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return (ContextCompat.getSystemService(this, ActivityManager::class.java)
                    ?: return false).isBackgroundRestricted
            } catch (ignored: Exception) {
            }
        }
        return false
    }

val Context.isIgnoringBatteryOptimizations: Boolean
    get() {
        // The PowerManager check exists from API 23 and is asked about this app's own packageName;
        // below that the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return (ContextCompat.getSystemService(this, PowerManager::class.java)
                    ?: return false)
                    .isIgnoringBatteryOptimizations(packageName)
            } catch (ignored: Exception) {
            }
        }
        return false
    }

val Context.isPowerSaveMode: Boolean
    get() {
        try {
            return (ContextCompat.getSystemService(this, PowerManager::class.java)
                ?: return false).isPowerSaveMode
        } catch (ignored: Exception) {
        }
        return false
    }

/**
 * Maps a restrict-background status to its name; any other value, including UNKNOWN, becomes
 * "UNKNOWN(<value>)".
 */
fun describeRestrictBackgroundStatus(status: Int): String = when (status) {
    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> "DISABLED"
    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> "WHITELISTED"
    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> "ENABLED"
    else -> "UNKNOWN($status)"
}
