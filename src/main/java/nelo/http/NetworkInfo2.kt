/*
 * Reports the device's network identity for logs: an IPv4 address taken from the network
 * interfaces, and the connection type from the connectivity service. Both fall back to fixed
 * strings rather than throwing.
 */
package nelo.http

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkInfo2 {
    /**
     * The device's address on its active network, or "localhost" when it has none.
     */
    fun getHost(context: Context): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return "localhost"
            for (networkInterface in interfaces) {
                // Interfaces that are down and the loopback interface are skipped; the first
                // usable IPv4 address of the first remaining interface, in enumeration order,
                // wins, and IPv6 addresses are never returned.
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses) {
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        // A null hostAddress moves on to the next address rather than ending the
                        // search.
                        return address.hostAddress ?: continue
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a SocketException from the interface enumeration, is logged
            // as a warning and ends in the "localhost" fallback.
            LogTag.innerLogger.warn("getHost error", e)
        }
        return "localhost"
    }

    /**
     * "WIFI", "MOBILE" and so on for the active network, "NONE" without one.
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        if (info == null || !info.isConnected) return "NONE"
        // A null typeName gives "UNKNOWN", kept apart from "NONE" for no connection.
        return info.typeName ?: "UNKNOWN"
    }
}
