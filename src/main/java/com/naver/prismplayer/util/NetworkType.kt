/*
 * Plain value types for the device's connection: which kind of network it uses, and the SIM
 * carrier's codes, countries and roaming state.
 */
package com.naver.prismplayer.util

/** The kind of network the device is on ([getNetworkType]); LTE is told apart from other cellular networks. */
enum class NetworkType {
    NONE,
    WIFI,
    ETHERNET,
    CELLULAR,
    LTE
}

/**
 * The SIM's carrier ([getSimCarrierInfo]): its mobile country and network codes, the countries of
 * the network registered on and of the SIM, and whether the device roams.
 */
data class CarrierInfo(
    val isRoaming: Boolean,
    val mcc: String?,
    val mnc: String?,
    val mncCountry: String?,
    val mccCountry: String?
)
