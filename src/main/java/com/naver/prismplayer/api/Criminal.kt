package com.naver.prismplayer.api

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * An app that must not run beside playback: its package, what it does wrong ([sin]:
 * "screen_recorder", "audio_focus", "media_button") and the version that does it, or any version.
 */
data class Criminal(
    val packageName: String,
    val sin: String,
    val longVersionCode: Long = VERSION_WILDCARD
)

internal fun Iterable<Criminal>.filterBy(vararg sins: String) =
    filter { it.sin in sins }

/**
 * Returns only the entries whose package is installed and whose version matches exactly, or any
 * installed version when the entry holds the wildcard. An empty input or no installed matches
 * gives an empty list.
 */
internal fun Context.getInstalledCriminals(criminals: Iterable<Criminal>): List<Criminal> =
    mutableListOf<Criminal>().also { filtered ->
        val pm = packageManager
        criminals.forEach {
            try {
                val packageInfo = pm.getPackageInfo(it.packageName, 0)
                if (null != packageInfo) {
                    val longVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
                    // An installed version that differs from a concrete expected version drops the
                    // entry.
                    when (it.longVersionCode) {
                        longVersionCode -> {
                            filtered.add(it)
                        }
                        VERSION_WILDCARD -> {
                            // Records the installed version so the result always holds a concrete
                            // version code.
                            filtered.add(it.copy(longVersionCode = longVersionCode))
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Not installed; skip it.
            }
        }
    }

/**
 * Matches any installed version.
 */
private const val VERSION_WILDCARD = -1L
