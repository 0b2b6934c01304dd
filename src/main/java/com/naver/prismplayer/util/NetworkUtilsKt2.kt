/*
 * Reads the device's network state through ConnectivityManager, NetworkInterface and
 * TelephonyManager. getNetworkType classifies the active network, mapping cellular subtypes
 * through getCellularNetworkType and falling back to CELLULAR when that returns null. The
 * is*Connected checks all share isNetworkTypeConnected, which queries legacy per-type network
 * info. Other helpers resolve a URI host, pick a local address by IP family and split SIM operator
 * codes into a CarrierInfo.
 */
package com.naver.prismplayer.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import com.naver.prismplayer.playback.Player
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.regex.Pattern

fun getNetworkType(context: Context): NetworkType {
    return try {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkType.NONE

        // API 23+ reads NetworkCapabilities of the active network; transports are tested in the
        // order Wi-Fi, Ethernet, cellular, so a network reporting both Wi-Fi and cellular yields
        // WIFI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return NetworkType.NONE

            when {
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    NetworkType.WIFI
                }

                nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    NetworkType.ETHERNET
                }

                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    // The subtype comes from NetworkInfo; without it the result is plain CELLULAR.
                    val info = connectivityManager.activeNetworkInfo ?: return NetworkType.CELLULAR
                    val networkType = getCellularNetworkType(info.subtype)

                    if (networkType != null) {
                        networkType
                    } else {
                        NetworkType.CELLULAR
                    }
                }

                else -> {
                    NetworkType.NONE
                }
            }
        } else {
            // Older releases use NetworkInfo.type and require isConnected; a missing or
            // disconnected active network gives NONE.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        NetworkType.WIFI
                    }
                    ConnectivityManager.TYPE_MOBILE,
                    ConnectivityManager.TYPE_MOBILE_DUN,
                    ConnectivityManager.TYPE_MOBILE_HIPRI -> {
                        val networkType = getCellularNetworkType(activeNetworkInfo.subtype)

                        if (networkType != null) {
                            networkType
                        } else {
                            NetworkType.CELLULAR
                        }
                    }
                    ConnectivityManager.TYPE_ETHERNET -> {
                        NetworkType.ETHERNET
                    }
                    else -> {
                        NetworkType.NONE
                    }
                }
            } else {
                NetworkType.NONE
            }
        }
    } catch (e: Exception) {
        // Any exception thrown while querying yields NONE.
        NetworkType.NONE
    }
}

fun Uri.getIpAddress(): String? {
    return try {
        // A literal IP host comes back as is; a host name may need a DNS lookup, which can block.
        // Any Throwable returns null.
        val address: InetAddress = InetAddress.getByName(this.host)

        address.hostAddress

    } catch (throwable: Throwable) {
        null
    }
}

private val IPV4_PATTERN =
    Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$")

/**
 * Returns the first non-loopback address, in interface enumeration order, whose family matches
 * useIPv4, or null when none matches or enumeration throws.
 */
fun getLocalIpAddress(useIPv4: Boolean = true): String? {
    try {
        val interfaces = NetworkInterface.getNetworkInterfaces()
        for (interf in interfaces) {
            val addresses = interf.inetAddresses
            for (address in addresses) {
                if (!address.isLoopbackAddress) {
                    val sAddr = address.hostAddress
                    // Family is decided only by this pattern, so any address that fails it is
                    // treated as IPv6.
                    val isIPv4 = IPV4_PATTERN.matcher(sAddr.normalize()).matches()
                    if (isIPv4 == useIPv4) {
                        // IPv6 addresses drop their zone suffix after '%'
                        return if (useIPv4) sAddr.normalize() else sAddr.normalize()
                            ?.substringBefore('%', sAddr.normalize().orEmpty())
                    }
                }
            }
        }
    } catch (throwable: Throwable) {
        return null
    }
    return null
}

/**
 * Maps a TelephonyManager subtype: 2G and 3G codes give CELLULAR, LTE gives LTE, IWLAN gives WIFI,
 * and any other code, such as NR, returns null so callers fall back to CELLULAR.
 */
internal fun getCellularNetworkType(networkType: Int): NetworkType? {
    return when (networkType) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> NetworkType.CELLULAR
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.CELLULAR
        TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.LTE
        TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.WIFI
        else -> null
    }
}

/**
 * True when any listed legacy network type has NetworkInfo reporting connected; a type with no
 * info counts as false, and an empty types list gives false.
 */
internal fun isNetworkTypeConnected(context: Context, vararg types: Int): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return types.any {
        connectivityManager.getNetworkInfo(it)?.isConnected == true
    }
}

fun isEthernetConnected(context: Context): Boolean {
    return isNetworkTypeConnected(context, ConnectivityManager.TYPE_ETHERNET)
}

fun isWifiOrMobileConnected(context: Context): Boolean {
    return isWifiConnected(context) || isMobileConnected(context)
}

fun isMobileConnected(context: Context): Boolean {
    // WiMAX counts as mobile here.
    return isNetworkTypeConnected(context, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIMAX)
}

internal fun isWifiConnectedToAppContext(): Boolean {
    // Uses the context held by the player's default configuration.
    return isWifiConnected(Player.DefaultConfig.get().context)
}

fun isWifiConnected(context: Context): Boolean {
    // Bluetooth networks count as Wi-Fi here.
    return isNetworkTypeConnected(context, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_BLUETOOTH)
}

fun getSimCarrierInfo(context: Context = Player.DefaultConfig.get().context): CarrierInfo? {
    val simOperatorName =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
    // simOperator is split after three characters into mcc and mnc, e.g. "12345" gives "123" and
    // "45"; a value shorter than three characters makes substring throw, so both stay null.
    val simInfo = simOperatorName.simOperator?.nonBlankOrNull()
        ?.let { runCatching { it.substring(0, 3) to it.substring(3) }.getOrNull() }
    val mnCountry = simOperatorName.networkCountryIso?.nonBlankOrNull()
    val mcCountry = simOperatorName.simCountryIso?.nonBlankOrNull()
    // The network's country goes to mncCountry and the SIM's to mccCountry, each null when the
    // TelephonyManager value is null or nonBlankOrNull drops it.
    return CarrierInfo(
        isRoaming = simOperatorName.isNetworkRoaming,
        mcc = simInfo?.first,
        mnc = simInfo?.second,
        mncCountry = mnCountry,
        mccCountry = mcCountry,
    )
}
