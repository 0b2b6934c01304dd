/*
 * Answers two questions about the device's connectivity: whether the active network offers
 * internet, and which country code the mobile network reports.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager

/**
 * Network state of the device for the viewer's API calls.
 */

/** No network can be used now (nothing connected, or no application context yet to ask). */
fun isNetworkUnavailable(): Boolean {
    // With no application context, or no ConnectivityManager, the function returns false, so
    // callers go on as if a network were there.
    val context = ShoppingLiveViewerSdkManager.applicationContext ?: return false
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // No active network gives null capabilities, which counts as unavailable. A network without
    // the INTERNET capability also counts as unavailable.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return true
    return !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** The ISO country code of the mobile network the device is on ("kr"), empty when there is none. */
fun getCurrentNetworkCountry(context: Context): String {
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
    // A missing telephony service or a null ISO code both give an empty string, so callers never
    // get null.
    return telephony.networkCountryIso ?: ""
}
