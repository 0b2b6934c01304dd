/*
 * Public entry point for the live viewer. Each call is forwarded to ShoppingLiveViewerSdkManager.
 * start rejects an empty broadcast URL and picks default UI configs from the configs type before
 * launching. The other methods pass their arguments straight through.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

import android.app.Application
import android.content.Context

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerNaverUiConfigs
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigs
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigs
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ToastUtils

object ShoppingLive {

    /**
     * Log tag used by both logger calls in start.
     */
    private val TAG = ShoppingLive::class.java.simpleName

    fun start(
        context: Context,
        broadcastUrl: String,
        application: Application,
        configs: ShoppingLiveViewerSdkConfigs,
        uiConfigs: ShoppingLiveViewerSdkUiConfigs? = null
    ) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLive > 라이브 솔루션 시작 ==========> start() : broadcastUrl = $broadcastUrl, application = $application")

        // An empty URL shows a toast, logs the error and returns without calling the manager. A
        // blank but non-empty URL such as " " passes this check.
        if (broadcastUrl.isEmpty()) {
            val resString = R.string.shopping_live_viewer_broadcast_url_error
            ToastUtils.show(resString)
            ShoppingLiveViewerLogger.eWithNelo(TAG, "ShoppingLive > start() : error, broadcastUrl=$broadcastUrl, ${ResourceUtils.getString(resString)}")
            return
        }

        // When no uiConfigs are given, the configs type decides the defaults. A
        // ShoppingLiveSolutionConfigs gets ShoppingLiveSolutionUiConfigs, and any other configs
        // gets ShoppingLiveViewerNaverUiConfigs.
        if (uiConfigs == null) {
            if(configs is ShoppingLiveSolutionConfigs) {
                ShoppingLiveViewerSdkManager.startWithActivity(
                    context,
                    broadcastUrl,
                    application,
                    configs,
                    ShoppingLiveSolutionUiConfigs()
                )
            } else {
                ShoppingLiveViewerSdkManager.startWithActivity(
                    context,
                    broadcastUrl,
                    application,
                    configs,
                    ShoppingLiveViewerNaverUiConfigs()
                )
            }
        } else {
            // Caller-supplied uiConfigs are passed on unchanged, whatever the configs type.
            ShoppingLiveViewerSdkManager.startWithActivity(
                context,
                broadcastUrl,
                application,
                configs,
                uiConfigs,
            )
        }
    }

    fun finishShoppingLiveViewer(
        context: Context,
        requestServiceForLog: String
    ) {
        ShoppingLiveViewerSdkManager.finishShoppingLiveViewerPip(context, requestServiceForLog)
    }

    fun finishShoppingLiveViewerPip(
        context: Context,
        requestServiceForLog: String
    ) {
        ShoppingLiveViewerSdkManager.finishShoppingLiveViewerPip(context, requestServiceForLog)
    }

    fun showShoppingLiveFullViewer(
        context: Context
    ) {
        // Always passes false as the second argument, so callers cannot set it.
        ShoppingLiveViewerSdkManager.showShoppingLiveFullViewer(context, false)
    }

    fun changeBroadCast(
        broadCastUrl: String
    ) {
        // Forwards the new URL without the empty check that start applies.
        ShoppingLiveViewerSdkManager.changeLive(broadCastUrl)
    }

    fun showNotice(
        message: String,
        imageURL: String? = null,
        landingURL: String? = null
    ) {
        // The image and landing URLs default to null and are forwarded as given.
        ShoppingLiveViewerSdkManager.showExternalNotice(message, imageURL, landingURL)
    }
}
