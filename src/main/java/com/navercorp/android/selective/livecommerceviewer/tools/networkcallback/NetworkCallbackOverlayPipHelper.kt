/*
 * Tracks device connectivity through ConnectivityManager and relays network-available and
 * network-lost events to registered listeners on the main thread. Listeners are added with
 * addNetWorkListener, initNetworkListener registers one lazily built callback, and
 * releaseNetworkCallback empties the listener list and unregisters that callback. The callback
 * forwards a loss only when isOffLine, given the lost network, finds no other usable active
 * network.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.networkcallback

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.tools.AndroidVersion
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

class NetworkCallbackOverlayPipHelper {

    private val TAG = NetworkCallbackOverlayPipHelper::class.java.simpleName
    /**
     * Null when the application context is unset; then registration and release do nothing, and
     * isOffLine always returns true.
     */
    private val connectivityManager =
        ShoppingLiveViewerSdkManager.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Duplicates are kept, so a listener added twice gets each event twice.
     */
    private val networkCallbackListeners: ArrayList<NetWorkCallbackListener> by lazy {
        ArrayList<NetWorkCallbackListener>()
    }

    private val networkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Logger.d("netdebug", "NetworkCallbackHelper onAvailable")
                ShoppingLiveViewerLogger.iWithNelo(TAG, "NetworkCallbackHelper onAvailable")

                // Listeners are called on the main thread, and the list is read when the post
                // runs, so listeners added before then are included.
                Handler(Looper.getMainLooper()).post {
                    for (listener in networkCallbackListeners) {
                        listener.onAvailable(network)
                    }
                }
            }

            override fun onLost(network: Network) {
                // Example: if Wi-Fi is lost while cellular is active, the active network differs
                // from the lost one, so isOffLine is false and listeners are not told.
                if (isOffLine(network)) {
                    Logger.d("netdebug", "NetworkCallbackHelper onLost")
                    ShoppingLiveViewerLogger.iWithNelo(TAG, "NetworkCallbackHelper onLost")

                    Handler(Looper.getMainLooper()).post {
                        for (listener in networkCallbackListeners) {
                            listener.onLost(network)
                        }
                    }
                }
            }
        }
    }

    fun addNetWorkListener(listener: NetWorkCallbackListener) {
        networkCallbackListeners.add(listener)
    }

    fun initNetworkListener() {
        // The default request is not limited to any transport.
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder().build(), networkCallback
        )
    }

    // 네트워크 연결 여부 확인
    fun isOffLine(network: Network? = null): Boolean {
        val result: Boolean
        val networkCapabilities: NetworkCapabilities?

        // 현재 네트워크 사용 가능 여부 확인
        if (AndroidVersion.isPieOrHigher()) {
            val activeNetwork = connectivityManager?.activeNetwork
            networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
            result = when {
                // 현재 Network 가 wifi, cellular, ethernet인지 확인
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true ->
                    // 활성 네트워크가 있고 전달된 network와 다른지 확인
                    activeNetwork != null && activeNetwork != network

                else -> false
            }
        } else {
            // On older versions the network argument is ignored.
            val activeNetwork = connectivityManager?.activeNetworkInfo
            result = activeNetwork?.isConnectedOrConnecting == true
        }

        return !result
    }

    fun releaseNetworkCallback() {
        networkCallbackListeners.clear()

        try {
            // Throws if the callback was never registered, for example when release runs without
            // init; the error is logged and not rethrown.
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(
                NetworkCallbackOverlayPipHelper::class.java.simpleName,
                "releaseNetworkCallback() => ${e.message} ",
                e
            )
        }
    }
}
