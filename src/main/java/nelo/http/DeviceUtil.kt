/*
 * Reads device facts for logs from the Android framework: a root guess from build tags and su
 * binaries, the carrier name, an upper-case country code and the default locale. Nothing is
 * cached, and every getter falls back to a fixed value or the locale instead of failing when
 * telephony is missing.
 */
package nelo.http

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.io.File
import java.util.Locale

object DeviceUtil {
    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"
    )

    /**
     * A test-keys build or an su binary on one of the usual paths.
     */
    val isRooted: Boolean
        get() {
            val tags = Build.TAGS
            // Build.TAGS can be null, so it is checked before contains; a match skips the file
            // probes, and otherwise the first su path that exists ends the search.
            if (tags != null && tags.contains("test-keys")) return true
            return SU_PATHS.any { File(it).exists() }
        }

    fun getCarrier(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val name = manager?.networkOperatorName
        // A missing telephony service and an empty operator name both give "Unknown".
        return if (name.isNullOrEmpty()) "Unknown" else name
    }

    /**
     * The network's country, else the SIM's, else the locale's, in upper case.
     */
    fun getCountryCode(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val code = manager?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: manager?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        // Locale.US keeps the upper-casing free of the default locale's rules, so "us" becomes
        // "US"; an empty locale country stays empty.
        return code.uppercase(Locale.US)
    }

    /**
     * Locale.toString form, such as "en_US", or "en" alone when the default has no country.
     */
    fun getLocale(): String = Locale.getDefault().toString()
}
