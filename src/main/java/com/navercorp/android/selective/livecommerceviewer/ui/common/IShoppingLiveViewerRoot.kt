/*
 * Defines the lifecycle hooks shared by hosts of the live viewer. Creation loads the service
 * configs and starts network listening, and destruction undoes both and destroys the Ace client.
 * Destruction then branches on overlay picture-in-picture: while one is running only a log line is
 * written, and otherwise the Nelo helper is told the user result id and traced, and the stored PiP
 * back info is cleared. Implementers supply changeLive and can call isViewerRequestInfoValid to
 * reject a blank URL before switching.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.nelo.ShoppingLiveViewerNeloHelper
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ToastUtils

/**
 * SDK root component interface
 */
interface IShoppingLiveViewerRoot {

    companion object {
        private val TAG = ShoppingLiveViewerRootActivity::class.java.simpleName
    }

    /**
     * SDK 영역이 생성된 경우 서비스 정책값들을 초기화 하고 네트워크 리스너를 등록한다.
     */
    fun onRootCreate(context: Context) {
        ShoppingLiveViewerSdkConfigsManager.init(context)
        NetworkCallbackHelper.initNetworkListener()
    }

    /**
     * 지금 이시간에 라이브(Live Detail) 화면간 전환이 필요할 때 요청하는 함수
     */
    fun changeLive(viewerRequestInfo: ShoppingLiveViewerRequestInfo)

    /**
     * SDK 영역이 종료된 경우 서비스 정책값들을 초기화 하고 네트워크 리스너를 해제한다.
     */
    fun onRootDestroy() {
        ShoppingLiveViewerSdkConfigsManager.finish()
        NetworkCallbackHelper.releaseNetworkCallback()
        ShoppingLiveViewerAceClient.destroy()

        // Both checks must hold to count as an overlay PiP in progress. In that case the stored
        // PiP back info is kept and no Nelo crash or trace is added.
        if (ShoppingLiveViewerPipManager.hasPipMenuAtPrismPlayer() && ShoppingLiveViewerPipManager.isStartOverlayPip()) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "IShoppingLiveViewerRoot > onRootDestroy() > isStartOverlayPip=true")
        } else {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "IShoppingLiveViewerRoot > onRootDestroy() > isStartOverlayPip=false")
            // This path is reached whenever the PiP menu is absent or no overlay PiP has started.
            // Here the session is treated as fully ending.
            ShoppingLiveViewerNeloHelper.addCrash(ShoppingLiveViewerSdkConfigsManager.getUserResultId())
            ShoppingLiveViewerNeloHelper.trace()
            ShoppingLiveViewerOverlayPipBackHelper.clearPipBackInfo()
        }
    }

   /**
    * Returns false, after an error log and a toast, when the request URL is empty or only
    * whitespace. For example, "" and "   " fail, while any other string passes, even one that is
    * not a well-formed URL.
    */
   fun isViewerRequestInfoValid(viewerRequestInfo: ShoppingLiveViewerRequestInfo): Boolean {
      val url = viewerRequestInfo.url
      //1. 클라이언트 파라미터 체크(request URL)
      if (url.isEmpty() || url.isBlank()) {
         ShoppingLiveViewerLogger.eWithNelo(TAG, "IShoppingLiveViewerRoot > isValidForChangeLive() > url:$url")
         ToastUtils.show(R.string.invalid_live_url_message)
         return false
      }
      return true
   }
}
