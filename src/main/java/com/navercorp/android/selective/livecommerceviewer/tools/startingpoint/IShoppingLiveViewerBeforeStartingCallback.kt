/*
 * Receives the results of the steps run before the viewer starts. Only afterStartingAction and
 * onNetworkOffBeforeStarting must be implemented. The user and configuration hooks default to
 * empty bodies, so implementers override only what they need.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.startingpoint

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult

interface IShoppingLiveViewerBeforeStartingCallback {
    fun afterStartingAction()

    fun onSuccessRequestUser(response: ShoppingLiveViewerUserResult) {
    }

    fun onSuccessRequestConfiguration(response: ShoppingLiveInitConfigurationResult) {
    }

    fun onErrorRequestConfiguration(error: Throwable?) {
    }

    fun onNetworkOffBeforeStarting()
}
