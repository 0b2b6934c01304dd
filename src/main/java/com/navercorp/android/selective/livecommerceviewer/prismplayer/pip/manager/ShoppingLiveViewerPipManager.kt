/*
 * Splits PIP work between a process-wide companion and one instance per viewer page. The companion
 * holds the mode and an overlay-started latch that any code can query; updatePipMode,
 * stopOverlayPip and clear are its only writers. An instance turns page events into mode changes.
 * For the overlay, startOverlayPip checks, saves the back info, sets OVERLAY, notifies
 * pipListeners then eventListener, and requests the playback session, whose callback either
 * finishes the activity or undoes the state. Subclasses supply initPipCompat, startPip and
 * onEndPlayerHasFocus, and override the open hooks.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.naver.prismplayer.notification.PlaybackService
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePlayerMangerListener
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.compat.ShoppingLiveViewerInAppPipCompat
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.compat.ShoppingLiveViewerOsPipCompat
import com.navercorp.android.selective.livecommerceviewer.prismplayer.background.ShoppingLiveViewerPipSession
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.OverlayPipBackInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.prismplayer.toPlayerInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * PIP of one viewer page (in-app PIP inside the activity, the OS picture-in-picture, or the
 * overlay window of ShoppingLiveViewerPlayBackService). The companion keeps the process-wide PIP
 * state that the rest of the viewer asks about, and the messages the PIP window shows. The page's
 * listeners ([pipListeners], then [eventListener]) are told of each PIP change and button.
 */
abstract class ShoppingLiveViewerPipManager(
    private val activity: Activity,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val endPlayerView: View
) : ShoppingLivePlayerMangerListener {
    /**
     * NONE is the only non-PIP value. isPipMode counts OVERLAY as PIP, while isInPipMode counts
     * only IN_APP and OS.
     */
    enum class PipMode { NONE, IN_APP, OS, OVERLAY }

    companion object {
        private val TAG = ShoppingLiveViewerPipManager::class.java.simpleName
        /**
         * Named by string and used both to stop the overlay service and as the session's class
         * extra, so renaming that service class means updating this string.
         */
        private const val PLAYBACK_SERVICE =
            "com.navercorp.android.selective.livecommerceviewer.prismplayer.background.ShoppingLiveViewerPlayBackService"

        /**
         * Lives in the companion, so every viewer page in the process shares one mode. It starts
         * at NONE.
         */
        private var pipMode: PipMode = PipMode.NONE
        /**
         * Latches true when the mode becomes OVERLAY and is cleared only by stopOverlayPip or
         * clear, so it can stay true after updatePipMode moves the mode on.
         */
        private var overlayPipStarted = false

        /**
         * The only write that logs; stopOverlayPip and clear change the mode silently.
         */
        fun updatePipMode(mode: PipMode) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > updatePipMode > $pipMode -> $mode")
            pipMode = mode
            if (mode == PipMode.OVERLAY) overlayPipStarted = true
        }

        fun isPipMode(): Boolean = pipMode != PipMode.NONE

        /** In in-app or OS PIP (the overlay window is not part of the activity). */
        fun isInPipMode(): Boolean = pipMode == PipMode.IN_APP || pipMode == PipMode.OS

        fun isOverlayPip(): Boolean = pipMode == PipMode.OVERLAY

        /**
         * For example, updatePipMode(OVERLAY) followed by updatePipMode(NONE) leaves isOverlayPip
         * false but this true.
         */
        fun isStartOverlayPip(): Boolean = overlayPipStarted

        /** The device supports picture-in-picture. */
        fun isPipSupported(): Boolean {
            // False until the SDK has an application context. The API check comes first, so older
            // devices skip the feature lookup.
            val context = ShoppingLiveViewerSdkManager.applicationContext ?: return false
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        }

        /** The player shows its PIP button: PIP is on for the host app and the device has it. */
        fun hasPipMenuAtPrismPlayer(): Boolean = ShoppingLiveViewerSdkUiConfigsManager.isPipEnable() && isPipSupported()

        /** Closes the overlay PIP window (its playback service). */
        fun stopOverlayPip(context: Context) {
            // Calling stopService on a service that is not running just returns false.
            context.stopService(Intent().setClassName(context, PLAYBACK_SERVICE))
            // Only an OVERLAY mode is reset, so an IN_APP or OS mode survives. The latch is
            // cleared either way.
            if (pipMode == PipMode.OVERLAY) pipMode = PipMode.NONE
            overlayPipStarted = false
        }

        /**
         * Stops the overlay service and, through clear, also drops an IN_APP or OS mode.
         */
        fun finishPip(context: Context) {
            stopOverlayPip(context)
            clear()
        }

        fun clear() {
            pipMode = PipMode.NONE
            overlayPipStarted = false
        }

        /**
         * The four texts ShoppingLiveViewerOsPipCompat shows over the PIP video, chosen by live
         * status: standby, temporary (paused), blind and finish.
         */
        fun getStandByMessage(): String = ResourceUtils.getString(R.string.shopping_live_viewer_pip_standby_message)

        fun getTemporaryMessage(): String = ResourceUtils.getString(R.string.shopping_live_viewer_pip_temporary_message)

        fun getBlindMessage(): String = ResourceUtils.getString(R.string.shopping_live_viewer_pip_blind_message)

        fun getFinishMessage(): String = ResourceUtils.getString(R.string.shopping_live_viewer_pip_finish_message)

        fun getShortClipReadyMessage(): String = ResourceUtils.getString(R.string.shopping_live_viewer_pip_short_clip_ready_message)

        fun getShortClipUnavailableMessage(): String =
            ResourceUtils.getString(R.string.shopping_live_viewer_pip_short_clip_unavailable_message)
    }

    internal var inAppPipCompat: ShoppingLiveViewerInAppPipCompat? = null

    internal var osPipCompat: ShoppingLiveViewerOsPipCompat? = null

    /** The page's parts told of the PIP changes, before [eventListener]. */
    val pipListeners = mutableListOf<ShoppingLiveViewerPipListener>()

    /**
     * Told after every entry of pipListeners for each event dispatched here; null is skipped.
     */
    var eventListener: ShoppingLiveViewerPipListener? = null

    /** The page shows its standby player (a live not on air yet): PIP then shows that one. */
    var isStandbyEnabled = false
        private set

    abstract fun initPipCompat()

    /** Starts the PIP of the page; [info] is what the page needs to come back from it. */
    abstract fun startPip(info: OverlayPipBackInfo?, isShowPermissionDialog: Boolean)

    /** The end (full-screen) player got the focus: PIP shows [player]. */
    abstract override fun onEndPlayerHasFocus(player: PrismPlayer)

    /**
     * Starts the overlay PIP of the page, when the app may draw over other apps: the page's [player]
     * goes to the floating window's session (ShoppingLiveViewerPipSession in
     * ShoppingLiveViewerPlayBackService, with its notification), [info] (with what the player plays)
     * is kept to come back to the full viewer, and the viewer's activity closes once the window is up.
     * Returns false, changing nothing, when the overlay cannot be shown.
     */
    fun startOverlayPip(info: OverlayPipBackInfo?, player: PrismPlayer?): Boolean {
        // All checks come before any state change. For example, a null player, PIP turned off for
        // the host app, no PIP on the device or no overlay permission each return false, with
        // mode, back info and listeners untouched.
        val backInfo = info ?: return false
        if (player == null || !hasPipMenuAtPrismPlayer() || !canDrawOverlays()) return false
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startOverlayPip > ${viewerRequestInfo.viewerInfoString} > playerState:${player.state}")

        // The back info is saved first. The player's current source fills playerInfo only when the
        // caller left it null.
        ShoppingLiveViewerOverlayPipBackHelper.savePipBackInfo(
            backInfo.copy(playerInfo = backInfo.playerInfo ?: player.source?.toPlayerInfo())
        )
        // Set before the listeners run, so they already see isOverlayPip and isStartOverlayPip as
        // true.
        updatePipMode(PipMode.OVERLAY)
        // The page's player manager hands its player to the PIP focus, which the session takes.
        for (listener in pipListeners) {
            listener.onStartOverlayPip()
        }
        eventListener?.onStartOverlayPip()

        // Names the service class that hosts the session and asks for it to run in the foreground.
        val extra = Bundle().apply {
            putString(PlaybackService.MSG_EXTRA_CLASS_NAME, PLAYBACK_SERVICE)
            putBoolean(PlaybackService.MSG_EXTRA_START_FOREGROUND, true)
        }
        // A true return here only means the session was requested. Success or failure arrives
        // through the callback.
        PlaybackService.serviceSession.startSession(activity.applicationContext, ShoppingLiveViewerPipSession.SESSION_ID, extra) { _, error ->
            if (error == null) {
                // The window carries on the playback: the viewer closes at once.
                activity.overridePendingTransition(0, 0)
                activity.finish()
            } else {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > startOverlayPip > session failed > ${viewerRequestInfo.viewerInfoString}", error)
                // On failure the saved back info, the mode and the latch are all dropped, and the
                // activity stays open.
                ShoppingLiveViewerOverlayPipBackHelper.clearPipBackInfo()
                clear()
            }
        }
        return true
    }

    /** The viewer is back from the overlay PIP window, whose player is in [state]: the page's parts take it back. */
    fun onBackOverlayPip(state: PrismPlayer.State) {
        // Same order as the start: every pipListeners entry, then eventListener.
        for (listener in pipListeners) {
            listener.onBackOverlayPip(state)
        }
        eventListener?.onBackOverlayPip(state)
    }

    /**
     * Below API 23 there is no overlay permission to ask for, so it counts as granted.
     */
    private fun canDrawOverlays(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)

    fun setStandbyEnabled(enabled: Boolean) {
        isStandbyEnabled = enabled
    }

    /**
     * Leaving resets only an IN_APP mode, so a switch to OS or OVERLAY made in the meantime is not
     * undone.
     */
    protected fun updateInAppPipMode(pip: Boolean) {
        if (pip) {
            updatePipMode(PipMode.IN_APP)
        } else if (pipMode == PipMode.IN_APP) {
            updatePipMode(PipMode.NONE)
        }
    }

    /** Closes the viewer (its activity). */
    protected fun finishViewer() {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > finishViewer > ${viewerRequestInfo.viewerInfoString}")
        // The shared state is reset before finish, so anything reacting to the activity's end sees
        // NONE.
        clear()
        activity.finish()
    }

    /**
     * Resets the shared state only. Unlike the companion's finishPip(context), it does not stop
     * the overlay service.
     */
    open fun finishPip() {
        clear()
    }

    /**
     * Empty by default; a subclass overrides the hooks it needs.
     */
    open fun onStart() = Unit

    open fun onStop() = Unit

    open fun onDestroy() = Unit

    /** The end (full-screen) player lost the focus to another player. */
    override fun onEndPlayerHasFocusNot() = Unit

    /** The activity entered ([pip] true) or left the OS picture-in-picture. */
    open fun onOsPipModeChanged(pip: Boolean) = Unit

    /**
     * Status, standby image and finish notices are ignored at this level.
     */
    open fun onReceiveLiveStatus(liveStatus: ShoppingLiveStatus) = Unit

    open fun onReceiveStandbyImageUrl(imageUrl: String) = Unit

    open fun onShowLiveFinishView() = Unit
}
