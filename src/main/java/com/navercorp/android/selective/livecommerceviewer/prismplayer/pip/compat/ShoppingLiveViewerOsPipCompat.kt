/*
 * Keeps the activity's OS PIP window in step with the page. Every lifecycle call and every data
 * call ends by refreshing the window's aspect ratio, the message view, or both. The shared mode
 * lives in ShoppingLiveViewerPipManager's companion: it is set to OS when PIP begins and back to
 * NONE when PIP ends or the window is dismissed. Outside PIP no ratio is pushed and the message
 * view stays hidden.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.compat

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * The OS picture-in-picture of a viewer page (Android O and up): keeps the PIP window's aspect ratio to the
 * playing video, shows the broadcast's state (standby, paused, hidden, finished) on [layoutOsPip] while in PIP,
 * tells the PIP manager when the activity enters or leaves PIP, and closes the viewer when the PIP window is
 * dismissed (the activity stops while in PIP).
 */
@RequiresApi(Build.VERSION_CODES.O)
internal class ShoppingLiveViewerOsPipCompat(
    private val activity: Activity,
    private val layoutOsPip: View,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val osPipCompatListener: OsPipCompatListener,
) {
    /**
     * Implemented by the owner of this helper. onFinishViewer is called only from onStop, when the
     * activity stops while still in PIP.
     */
    interface OsPipCompatListener {
        fun onFinishViewer()
    }

    companion object {
        private val TAG = ShoppingLiveViewerOsPipCompat::class.java.simpleName
        /**
         * Fallback 16:9. Width and height fall back separately, when the player is missing or
         * reports a size of zero or less.
         */
        private const val DEFAULT_WIDTH = 16
        private const val DEFAULT_HEIGHT = 9
    }

    private var player: PrismPlayer? = null
    private var liveStatus: ShoppingLiveStatus? = null
    /**
     * Set by onShowLiveFinishView and never reset here, so the finish message outranks any later
     * status.
     */
    private var isLiveFinished = false

    private val isInOsPip: Boolean
        get() = activity.isInPictureInPictureMode

    /**
     * While in PIP, a new player resizes the window at once. Outside PIP the ratio is set later,
     * by onStart or onPipModeChanged.
     */
    fun updatePlayer(player: PrismPlayer?) {
        this.player = player
        if (isInOsPip) updatePictureInPictureParams()
    }

    /**
     * A leftover IN_APP or OS mode is cleared when the activity starts outside PIP. OVERLAY is
     * left alone because isInPipMode excludes it.
     */
    fun onStart() {
        if (isInOsPip) {
            ShoppingLiveViewerPipManager.updatePipMode(ShoppingLiveViewerPipManager.PipMode.OS)
            updatePictureInPictureParams()
        } else if (ShoppingLiveViewerPipManager.isInPipMode()) {
            // Back from the PIP window to the full viewer.
            ShoppingLiveViewerPipManager.updatePipMode(ShoppingLiveViewerPipManager.PipMode.NONE)
        }
        updatePipMessage()
    }

    /** The activity entered or left the PIP window. */
    fun onPipModeChanged(pip: Boolean) {
        if (pip) {
            ShoppingLiveViewerPipManager.updatePipMode(ShoppingLiveViewerPipManager.PipMode.OS)
            updatePictureInPictureParams()
        } else if (ShoppingLiveViewerPipManager.isInPipMode()) {
            ShoppingLiveViewerPipManager.updatePipMode(ShoppingLiveViewerPipManager.PipMode.NONE)
        }
        // Passes pip so the message follows the callback's value instead of re-reading the
        // activity.
        updatePipMessage(pip)
    }

    fun onStop() {
        // Stopping while in PIP means the PIP window was dismissed.
        if (isInOsPip) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onStop in PIP > finish viewer > ${viewerRequestInfo.viewerInfoString}")
            // The mode is reset before the listener runs, so whatever onFinishViewer triggers
            // already sees NONE.
            ShoppingLiveViewerPipManager.updatePipMode(ShoppingLiveViewerPipManager.PipMode.NONE)
            osPipCompatListener.onFinishViewer()
        }
    }

    fun onReceiveLiveStatus(liveStatus: ShoppingLiveStatus) {
        this.liveStatus = liveStatus
        updatePipMessage()
    }

    fun onShowLiveFinishView() {
        isLiveFinished = true
        updatePipMessage()
    }

    /** The message the PIP window shows over the video, or null while the broadcast plays. */
    private fun pipMessage(): String? = when {
        // The order sets the priority: finished or ended, then blind, then paused, then STANDBY.
        // For example, after onShowLiveFinishView a STANDBY status still yields the finish
        // message, and a null status with no finish gives null.
        isLiveFinished || liveStatus?.isEnded() == true -> ShoppingLiveViewerPipManager.getFinishMessage()
        liveStatus?.isBlind() == true -> ShoppingLiveViewerPipManager.getBlindMessage()
        liveStatus?.isPaused() == true -> ShoppingLiveViewerPipManager.getTemporaryMessage()
        liveStatus == ShoppingLiveStatus.STANDBY -> ShoppingLiveViewerPipManager.getStandByMessage()
        else -> null
    }

    private fun updatePipMessage(inPip: Boolean = isInOsPip) {
        val message = pipMessage()?.takeIf { inPip }
        (layoutOsPip as? TextView)?.text = message.orEmpty()
        // Visibility is set even when layoutOsPip is not a TextView, in which case only its
        // visibility changes.
        layoutOsPip.isVisible = message != null
    }

    /**
     * For example, no player gives 16:9, and a 1080x1920 video gives a 1080:1920 ratio.
     */
    private fun updatePictureInPictureParams() {
        val width = player?.videoWidth?.takeIf { it > 0 } ?: DEFAULT_WIDTH
        val height = player?.videoHeight?.takeIf { it > 0 } ?: DEFAULT_HEIGHT
        // setPictureInPictureParams throws IllegalArgumentException for a ratio the platform
        // rejects as too wide or too tall. The failure is logged with the size, and the previous
        // params stay in place.
        runCatching {
            activity.setPictureInPictureParams(
                PictureInPictureParams.Builder().setAspectRatio(Rational(width, height)).build()
            )
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > setPictureInPictureParams > ${width}x$height", it)
        }
    }
}
