/*
 * Network lost and available callbacks, both empty by default, so implementers override either
 * one.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.networkcallback

import android.net.Network

interface NetWorkCallbackListener {
    fun onLost(network: Network?) {}
    fun onAvailable(network: Network?){}
}
