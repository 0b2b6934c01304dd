/*
 * Playback-service session that shows the focused player in a floating window. initialize creates
 * the view and the window, registers the session in a shared list and shows the window. Focus
 * changes then attach or detach the player and its listeners, and release undoes all of this.
 * Clicks from views in the window reach the right session through dispatchClick, and notification
 * actions arrive as integer types in onAction.
 */
package com.naver.prismplayer.ui.pip

import android.os.Bundle
import android.view.View
import com.naver.prismplayer.LifecycleState
import com.naver.prismplayer.notification.PlaybackService
import com.naver.prismplayer.notification.PlayerFocusSession
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.ui.listener.ClickEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A playback-service session that shows the player holding the focus in a floating [PipWindow].
 *
 * The window ([onCreatePipWindow]) holds the view of [onCreatePrismPlayerView]; when the session gets the
 * player focus the player is bound to that view and [onGotFocus] runs. The PIP buttons
 * ([com.naver.prismplayer.ui.pip.component.PipBackButton], [com.naver.prismplayer.ui.pip.component.PipCloseButton])
 * come back as [onClick].
 */
abstract class PipSession @JvmOverloads constructor(
    service: PlaybackService,
    sessionId: Int,
    priority: Int,
    protected val extra: Bundle? = null
) : PlayerFocusSession(service, sessionId, priority) {

    companion object {
        private const val TAG = "PipSession"

        /** [ClickEvent.type] of the back-to-full-viewer button. */
        const val CLICK_BACK = -1

        /** [ClickEvent.type] of the close button. */
        const val CLICK_CLOSE = -10

        /**
         * Live sessions, shared so that dispatchClick can find a window's owner; copy-on-write, so
         * additions and removals may happen while a lookup iterates.
         */
        private val sessions = CopyOnWriteArrayList<PipSession>()

        /** Delivers [event] to the session whose window holds [view]. */
        @JvmStatic
        fun dispatchClick(view: View, event: ClickEvent): Boolean {
            // Matching by root view lets any view inside a window, however deep, find its session.
            val root = view.rootView
            // When no session matches, the result is false and the session list is left untouched.
            val session = sessions.firstOrNull { it.pipWindow?.contentView?.rootView == root } ?: return false
            session.onClick(event)
            return true
        }
    }

    /** Width over height of the window before the video tells its own. */
    open val defaultPipRatio: Float = 16F / 9F

    /** The player bound to the window, while the session has the focus. */
    var playbackPlayer: PrismPlayer? = null
        private set

    var pipWindow: PipWindow? = null
        private set

    private var playerView: PrismPlayerView? = null

    val isPipShowing: Boolean
        get() = pipWindow?.isShowing == true

    private var lifecycleSubscription: Runnable? = null

    /** Keeps the window's ratio to the video's. */
    private val videoSizeListener = object : EventListener {
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // Zero sizes are skipped, which also avoids a division by zero.
            if (width > 0 && height > 0) {
                // The pixel ratio corrects non-square pixels: 1440 by 1080 at a ratio of 4/3 gives
                // 1920/1080, about 1.78.
                pipWindow?.contentRatio = width * pixelWidthHeightRatio / height
            }
        }
    }

    /** Tapping the notification goes back to the full viewer; its buttons play/pause and close. */
    override val actionButtons: List<NotificationActionButton>
        get() = listOf(
            NotificationActionButton(0, "CONTENT", 10),
            NotificationActionButton(
                if (playbackPlayer?.state == PrismPlayer.State.PLAYING) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                "PLAYPAUSE",
                3
            ),
            NotificationActionButton(android.R.drawable.ic_menu_close_clear_cancel, "CLOSE", 0)
        )

    abstract fun onCreatePipWindow(): PipWindow

    abstract fun onCreatePrismPlayerView(): PrismPlayerView

    /** The session got the player focus; [player] is bound to the window's view. */
    open fun onGotFocus(player: PrismPlayer) = Unit

    /** A PIP button was tapped: [CLICK_CLOSE] closes the session. */
    open fun onClick(event: ClickEvent) {
        if (event.type == CLICK_CLOSE) close()
    }

    /** The app's lifecycle changed; a destroyed app with no window showing ends the session. */
    open fun onAppLifecycleChanged(lifecycle: LifecycleState) {
        if (lifecycle.isDestroyed && !isPipShowing) close()
    }

    override fun initialize(): Boolean {
        val view = onCreatePrismPlayerView()
        playerView = view
        val window = onCreatePipWindow()
        window.contentRatio = defaultPipRatio
        pipWindow = window
        // Registered before show, so clicks in the newly shown window already find the session.
        sessions.add(this)
        window.show()
        // The returned Runnable cancels this subscription, and release runs it.
        lifecycleSubscription = LifecycleState.subscribe { onAppLifecycleChanged(it) }
        return super.initialize()
    }

    override fun onFocusChanged(hasFocus: Boolean, player: PrismPlayer) {
        if (hasFocus) {
            playbackPlayer = player
            // Both the session itself and the size listener follow the player while it has the
            // focus.
            player.addEventListener(this)
            player.addEventListener(videoSizeListener)
            playerView?.attachPlayer(player)
            onGotFocus(player)
        } else {
            // On losing focus, the listeners and the view are unhooked before the player is
            // dropped, so the old player no longer drives this window.
            player.removeEventListener(this)
            player.removeEventListener(videoSizeListener)
            playerView?.detachPlayer()
            playbackPlayer = null
        }
    }

    override fun onAction(actionType: Int) {
        // The content action goes back to the full viewer as a CLICK_BACK click; it is checked
        // first because it needs no player.
        if (actionType == 10) {
            pipWindow?.contentView?.let { onClick(ClickEvent(it, CLICK_BACK)) }
            return
        }
        val player = playbackPlayer ?: return
        when (actionType) {
            // The types match actionButtons: 0 closes and 3 toggles between play and pause, while
            // 1 and 2 are plain play and pause; without a focused player, none of them runs.
            0 -> close()
            1 -> player.play()
            2 -> player.pause()
            3 -> if (player.state == PrismPlayer.State.PLAYING) player.pause() else player.play()
        }
        // Runs after each handled action; actionButtons picks its play/pause icon from the
        // player's current state.
        updateSession()
    }

    override fun onAudioFocusChanged(focusChange: Int) {
        // Only a permanent loss pauses playback; transient losses leave it as it is.
        if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
            playbackPlayer?.pause()
        }
    }

    override fun release(keepAliveTimeoutMs: Long, extra: Bundle?) {
        // Lifecycle callbacks stop first, so onAppLifecycleChanged cannot close the session in the
        // middle of teardown; the player, the view and the window are then unhooked before the
        // superclass releases.
        lifecycleSubscription?.run()
        lifecycleSubscription = null
        playbackPlayer?.removeEventListener(this)
        playbackPlayer?.removeEventListener(videoSizeListener)
        playerView?.detachPlayer()
        pipWindow?.dismiss()
        sessions.remove(this)
        super.release(keepAliveTimeoutMs, extra)
        // Cleared only after super.release, so playbackPlayer is still readable during it.
        playbackPlayer = null
    }
}
