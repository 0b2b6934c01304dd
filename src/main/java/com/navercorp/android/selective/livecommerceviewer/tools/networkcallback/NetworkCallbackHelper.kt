/*
 * Forwards device connectivity changes to a shared list of listeners. initNetworkListener
 * registers a single ConnectivityManager callback, which logs each event, posts it to the main
 * looper and hands it to every listener added with addNetWorkListener. Availability is always
 * forwarded, but a loss is forwarded only when isOffLine confirms that no usable active network
 * remains. releaseNetworkCallback empties the list and unregisters the callback.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.networkcallback

import com.navercorp.android.selective.livecommerceviewer.tools.utils.isNetworkUnavailable
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.tools.AndroidVersion
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

object NetworkCallbackHelper {
    private val TAG = NetworkCallbackHelper::class.java.simpleName

    /**
     * addNetWorkListener 로 추가된 콜백 목록.
     */
    private val networkCallbackListeners: ArrayList<NetWorkCallbackListener> by lazy { ArrayList() }

    /**
     * Resolved once, when the object is first used. If the application context is null then, every
     * call that uses it is skipped, and isOffLine returns true on both branches because
     * isConnected falls back to false.
     */
    private val connectivityManager: ConnectivityManager? = ShoppingLiveViewerSdkManager.applicationContext
        ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Lazy, so the same instance is both registered and unregistered.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback by lazy{
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                ShoppingLiveViewerLogger.iWithNelo(TAG, "NetworkCallbackHelper onAvailable")
                // Posting to the main looper means listeners always run on the main thread.
                Handler(Looper.getMainLooper()).post{
                    notifyListenersAvailable(network)
                }
            }
            override fun onLost(network: Network) {
                // For example, if Wi-Fi is lost while cellular is already the active network,
                // activeNetwork differs from the lost one and isConnected is true, so the loss is
                // ignored.
                if (!isOffLine(network)) return
                ShoppingLiveViewerLogger.iWithNelo(TAG, "NetworkCallbackHelper onLost")
                Handler(Looper.getMainLooper()).post{
                    notifyListenersLost(network)
                }
            }

            // Called when a new network is connected.
            private fun notifyListenersAvailable(network: Network) {
                networkCallbackListeners.forEach {
                    it.onAvailable(network)
                }
            }

            // Called when a network is disconnected.
            private fun notifyListenersLost(network: Network) {
                networkCallbackListeners.forEach {
                    it.onLost(network)
                }
            }
        }
    }

    fun isNetworkConnected(): Boolean = !isNetworkUnavailable()

    fun addNetWorkListener(listener : NetWorkCallbackListener){
        networkCallbackListeners.add(listener)
    }

    fun removeNetWorkListener(listener : NetWorkCallbackListener){
        networkCallbackListeners.remove(listener)
    }

    fun initNetworkListener() {
        // An empty builder gives a request with the default capabilities only, so callbacks arrive
        // for any network that matches it.
        connectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    }

    /**
     * return false 면 네트워크 됨
     * return  true 면 안됨
     * lost 된 네트워크와 CONNECTIVITY_SERVICE 의 connected 여부 파악
     * onLost(android.net.Network network) 는 지정된 기본 네트워크가 손실되면 호출된다
     */
    fun isOffLine(network: Network? = null): Boolean {
        // On Pie and above, the device counts as online only if the active network has cellular,
        // Wi-Fi or Ethernet transport and is not the network passed in.
        return if (AndroidVersion.isPieOrHigher()){
            val activeNetwork = connectivityManager?.activeNetwork
            val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
            val isConnected = networkCapabilities?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } ?: false

            (!isConnected || activeNetwork == null || activeNetwork == network)   //network 값이 처음 콜백받았을때는 null 이다.
        }else{
            // Before Pie, it relies on the NetworkInfo state alone, and the network argument is
            // not used.
            val isConnected = connectivityManager?.activeNetworkInfo?.run {
                isConnectedOrConnecting
            } ?: false

            !isConnected
        }
    }

    fun releaseNetworkCallback(){
        // The list is cleared first, so listeners are dropped even if unregistering throws, for
        // example when the callback was never registered.
        networkCallbackListeners.clear()
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "releaseNetworkCallback() => ${e.message} ", e)
        }
    }
}
