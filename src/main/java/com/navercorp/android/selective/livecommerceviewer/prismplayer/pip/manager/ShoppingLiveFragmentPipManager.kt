/*
 * Connects one fragment's end player view to an in-app PiP helper and, on Android 8.0 and later,
 * an OS PiP helper, then relays their callbacks outward. Both helpers are built during
 * construction through initPipCompat, and every later call reaches them through nullable
 * references, skipping whichever one is absent. Player focus, lifecycle, live status and
 * finish-view signals fan out to the helpers. User actions from the in-app helper flow back
 * through private dispatch methods. These log, sometimes send an analytics event, and then notify
 * pipListeners before eventListener.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager

import android.app.Activity
import android.graphics.Rect
import android.view.View
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerView
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.compat.ShoppingLiveViewerInAppPipCompat
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.compat.ShoppingLiveViewerOsPipCompat
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.OverlayPipBackInfo
import com.navercorp.android.selective.livecommerceviewer.tools.AndroidVersion
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

class ShoppingLiveFragmentPipManager(
    private val activity: Activity,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val endPrismPlayerView: PrismPlayerView,
    private val layoutOsPip: View
) :
    ShoppingLiveViewerPipManager(activity, viewerRequestInfo, endPrismPlayerView) {

    init {
        // Runs in this subclass's init block, after the superclass constructor, so the constructor
        // properties activity and layoutOsPip are already set when the helpers are built.
        initPipCompat()
    }

    override fun startPip(info: OverlayPipBackInfo?, isShowPermissionDialog: Boolean) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startPip > ${viewerRequestInfo.viewerInfoString}")

        // Only the in-app helper is started. The entrance rect is recomputed from the end player's
        // window position at the moment of the call, so calling before layout yields a zero-sized
        // rect.
        inAppPipCompat?.startPip(entranceRect)
    }

    override fun onEndPlayerHasFocusNot() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onEndPlayerHasFocusNot > ${viewerRequestInfo.viewerInfoString}",
        )

        // Passing null to both helpers detaches the player while the end player lacks focus;
        // onEndPlayerHasFocus hands the same helpers a player again.
        inAppPipCompat?.updatePlayer(null)
        osPipCompat?.updatePlayer(null)
    }

    override fun onEndPlayerHasFocus(player: PrismPlayer) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onEndPlayerHasFocus > ${viewerRequestInfo.viewerInfoString}",
        )

        inAppPipCompat?.updatePlayer(player)
        osPipCompat?.updatePlayer(player)
    }

    override fun finishPip() {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > finishPip > ${viewerRequestInfo.viewerInfoString}",)

        // Only the in-app helper is told to finish here; OS PiP mode changes reach this class
        // separately through onOsPipModeChanged.
        inAppPipCompat?.finishPip()
    }

    override fun onStart() {
        inAppPipCompat?.onStart()
        osPipCompat?.onStart()
    }

    override fun onStop() {
        inAppPipCompat?.onStop()
        osPipCompat?.onStop()
    }

    override fun initPipCompat() {
        // The anonymous listener turns each in-app helper callback into a call on this manager,
        // mostly to the private dispatch methods below, so the helper never talks to outside
        // listeners directly.
        inAppPipCompat =
            ShoppingLiveViewerInAppPipCompat(
                activity = activity,
                viewerRequestInfo = viewerRequestInfo,
                inAppPipCompatListener = object : ShoppingLiveViewerInAppPipCompat.InAppPipCompatListener {
                    override fun onMoveInAppPip() {
                        dispatchMoveInAppPipEvent()
                    }

                    override fun onPipBackPressed() {
                        dispatchPipBackPressedEvent()
                    }

                    override fun onClickPlayBtn() {
                        dispatchClickInAppPipPlayBtnEvent()
                    }

                    override fun onInAppPipModeChanged(pip: Boolean, transToOsPip: Boolean) {
                        // When the in-app window closes to hand over to OS PiP, updateInAppPipMode
                        // is skipped for that transition. Listeners are still notified, with
                        // transToOsPip set, so they can tell a handover apart from a plain exit.
                        if (!transToOsPip) {
                            updateInAppPipMode(pip)
                        }
                        dispatchInAppPipEvent(pip, transToOsPip)
                    }

                    override fun onClickCloseBtn() {
                        dispatchClickInAppPipCloseEvent()
                    }

                    override fun onFinishViewer() {
                        finishViewer()
                    }

                    override fun onClickPauseBtn() {
                        dispatchClickInAppPipPauseBtnEvent()
                    }
                },
            )

        // OS picture-in-picture exists only from Android 8.0. On older versions this method never
        // assigns osPipCompat, and the safe calls elsewhere skip it.
        if (AndroidVersion.isOreoOrHigher()) {
            osPipCompat =
                ShoppingLiveViewerOsPipCompat(
                    activity = activity,
                    layoutOsPip = layoutOsPip,
                    viewerRequestInfo = viewerRequestInfo,
                    osPipCompatListener = object : ShoppingLiveViewerOsPipCompat.OsPipCompatListener {
                        override fun onFinishViewer() {
                            finishViewer()
                        }
                    },
                )
        }
    }

    override fun onDestroy() {
        inAppPipCompat?.onDestroy()
    }

    /**
     * call event (relay)
     */
    private fun dispatchInAppPipEvent(pip: Boolean, transToOsPip: Boolean) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > InAppPipEvent > pip:$pip > transToOsPip:$transToOsPip > ${viewerRequestInfo.viewerInfoString}",
        )

        // The same order holds in every dispatch method: each registered pipListener first, then
        // the single optional eventListener.
        for (listener in pipListeners) {
            listener.onInAppPipModeChanged(pip, transToOsPip)
        }
        eventListener?.onInAppPipModeChanged(pip, transToOsPip)
    }

    /**
     * call event (relay)
     */
    private fun dispatchClickInAppPipCloseEvent() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > clickInAppPipClose > ${viewerRequestInfo.viewerInfoString}",
        )

        // The analytics event is picked by viewer type from three variants (live, replay, short
        // clip) and is sent before any listener runs.
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_CLOSE,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_CLOSE,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PIP_CLOSE,
        )

        for (listener in pipListeners) {
            listener.onClickInAppPipCloseBtn()
        }
        eventListener?.onClickInAppPipCloseBtn()
    }

    /**
     * call event (relay)
     */
    private fun dispatchClickInAppPipPlayBtnEvent() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > clickInAppPipPlayBtn > ${viewerRequestInfo.viewerInfoString}",
        )

        for (listener in pipListeners) {
            listener.onClickInAppPipPlayBtn()
        }
        eventListener?.onClickInAppPipPlayBtn()
    }

    /**
     * call event (relay)
     */
    private fun dispatchClickInAppPipPauseBtnEvent() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > clickInAppPipPauseBtn > ${viewerRequestInfo.viewerInfoString}",
        )

        for (listener in pipListeners) {
            listener.onClickInAppPipPauseBtn()
        }
        eventListener?.onClickInAppPipPauseBtn()
    }

    /**
     * call event (relay)
     */
    private fun dispatchMoveInAppPipEvent() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > moveInAppPip > ${viewerRequestInfo.viewerInfoString}",
        )

        // Like the close event, the move event is sent to analytics first, by viewer type, and
        // only then relayed to listeners.
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_MOVE,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_MOVE,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PIP_MOVE,
        )

        for (listener in pipListeners) {
            listener.onMoveInAppPip()
        }
        eventListener?.onMoveInAppPip()
    }

    /**
     * call event (relay)
     */
    private fun dispatchPipBackPressedEvent() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > pipBackPressedEvent > ${viewerRequestInfo.viewerInfoString}",
        )

        for (listener in pipListeners) {
            listener.onInAppPipBackPressed()
        }
        eventListener?.onInAppPipBackPressed()
    }

    /**
     * call event (relay)
     */
    override fun onOsPipModeChanged(pip: Boolean) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > osPipModeChanged > pip:$pip > ${viewerRequestInfo.viewerInfoString}")

        // The OS helper handles the mode change before any listener hears of it, so its handling
        // runs ahead of theirs.
        osPipCompat?.onPipModeChanged(pip)
        for (listener in pipListeners) {
            listener.onOsPipModeChanged(pip)
        }
        eventListener?.onOsPipModeChanged(pip)
    }

    override fun onReceiveLiveStatus(liveStatus: ShoppingLiveStatus) {
        // Both helpers get the live status, so whichever PiP form is showing can react to a status
        // change.
        inAppPipCompat?.onReceiveLiveStatus(liveStatus)
        osPipCompat?.onReceiveLiveStatus(liveStatus)
    }

    override fun onReceiveStandbyImageUrl(imageUrl: String) {
        // Only the in-app helper takes the standby image URL.
        inAppPipCompat?.onReceiveStandbyImageUrl(imageUrl)
    }

    override fun onShowLiveFinishView() {
        inAppPipCompat?.onShowLiveFinishView()
        osPipCompat?.onShowLiveFinishView()
    }

    // Window bounds of the end player view, used as the in-app PiP entrance area
    private val entranceRect: Rect get() {
        // Window coordinates plus the view's size give the bounds. For example, a location of (40,
        // 300) with width 1080 and height 608 gives Rect(40, 300, 1120, 908).
        val location: IntArray = IntArray(2)
        endPrismPlayerView.getLocationInWindow(location)
        return Rect(
            location[0],
            location[1],
            location[0] + endPrismPlayerView.width,
            location[1] + endPrismPlayerView.height,
        )
    }

    companion object {
        /**
         * The simple class name serves both as the log tag and as the prefix inside each logged
         * message.
         */
        private val TAG = ShoppingLiveFragmentPipManager::class.java.simpleName
    }

}
