/*
 * Gives callers two entry points that choose their action by whether ShoppingLiveViewerPipManager
 * reports pip mode. Each one logs the call first. It then works through the pip manager, sends an
 * EventBus event, or starts the root activity.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity

class ShoppingLiveViewerPipFactoryWithNaverApp {

    companion object {
        private val TAG = ShoppingLiveViewerPipFactoryWithNaverApp::class.java.simpleName

        fun finishShoppingLiveViewerPip(
            context: Context,
            requestServiceForLog: String,
        ) {
            // requestServiceForLog is used only in this log line.
            ShoppingLiveViewerLogger.iWithNelo(
                tag = TAG,
                message = "finishShoppingLiveViewerPip() > 호출부 = $requestServiceForLog"
            )

            // Outside pip mode nothing is finished directly. A FinishShoppingLiveViewer event is
            // sent instead.
            if (ShoppingLiveViewerPipManager.isPipMode()) {
                ShoppingLiveViewerPipManager.finishPip(context)
            } else {
                EventBus.send(
                    Events.FinishShoppingLiveViewer()
                )
            }
        }

        fun showShoppingLiveFullViewer(
            context: Context,
            viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null,
        ) {
            ShoppingLiveViewerLogger.iWithNelo(
                tag = TAG,
                message = "showShoppingLiveFullViewer() > viewerRequestInfo=${viewerRequestInfo?.viewerInfoString}"
            )

            // In pip mode no activity is started and viewerRequestInfo is ignored. Only the
            // ShowShoppingLiveFullViewer event is sent.
            if (ShoppingLiveViewerPipManager.isPipMode()) {
                EventBus.send(
                    Events.ShowShoppingLiveFullViewer()
                )
            } else {
                // Non-null request info is passed to the activity start. Null request info falls
                // through to a plain start without it.
                viewerRequestInfo?.let {
                    ShoppingLiveViewerRootActivity.startWithRequestInfo(
                        context = context,
                        requestInfo = it
                    )
                } ?: run {
                    ShoppingLiveViewerRootActivity.start(
                        context = context,
                    )
                }
            }
        }

    }
}
