/*
 * Ties a playback notification session to PlayerFocus. On initialize it registers a focus change
 * handler at the given priority. That handler stores the latest focus, detaches from the player on
 * loss before calling onFocusChanged, and attaches after it on gain. On keep-alive timeout the
 * stored focus is cleared and either released or moved, and then updateSession runs.
 */
package com.naver.prismplayer.notification

import android.os.Bundle
import androidx.annotation.CallSuper
import com.naver.prismplayer.SourceSpec
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.player.PlayerFocus
import com.naver.prismplayer.player.PrismPlayer

open class PlayerFocusSession constructor(
    service: PlaybackService,
    sessionId: Int,
    val priority: Int
) : PlaybackService.NotificationAction(service, sessionId),
    PlayerEventListener {
    companion object {
        private const val TAG = "PlayerFocusSession"
    }

    @Deprecated("2.8.0 만료")
    protected open val currentMediaLoader: SourceSpec? = null

    @Deprecated("2.8.0 만료")
    protected open val prevMediaLoader: SourceSpec? = null

    @Deprecated("2.8.0 만료")
    protected open val nextMediaLoader: SourceSpec? = null

    /**
     * Set by the focus change handler and cleared on keep-alive timeout; null until the first
     * focus event.
     */
    protected var playerFocus: PlayerFocus? = null
        private set

    protected val player: PrismPlayer?
        get() = playerFocus?.player

    // Int.MAX_VALUE means the priority is derived from the focus' current one
    protected open val keepAlivePriority: Int
        get() = Int.MAX_VALUE

    @CallSuper
    protected open fun attachSession(player: PrismPlayer) {
        player.addSession(this)
    }

    @CallSuper
    protected open fun detachSession(player: PrismPlayer) {
        player.removeSession(this)
    }

    protected open fun releaseOrMoveFocus(
        playerFocus: PlayerFocus,
        keepAliveTimeoutMs: Long,
        extra: Bundle?
    ) {
        // A zero or negative timeout releases the focus at once instead of moving it.
        if (keepAliveTimeoutMs <= 0) {
            playerFocus.release()
            return
        }
        // Int.MAX_VALUE maps to null so the elvis falls back to the focus' own priority.
        val priority = when (val keepAlive = keepAlivePriority) {
            Int.MAX_VALUE -> null
            else -> keepAlive
        } ?: playerFocus.priority

        // Example: with keepAlivePriority left at Int.MAX_VALUE and a focus priority of 5, the
        // focus moves to 5 under a condition built from a timeout of keepAliveTimeoutMs.
        playerFocus.move(priority).withCondition {
            timeout(keepAliveTimeoutMs)
                .then(build())
        }
    }

    @CallSuper
    override fun initialize(): Boolean {
        Logger2.e(TAG, "initialize : currentState = ${PlayerFocus.getFocus()?.player?.state}")

        PlayerFocus.addFocusChangeHandler(priority) { playerFocus, hasFocus, player ->

            this@PlayerFocusSession.playerFocus = playerFocus
            // Detach runs before onFocusChanged and attach after it, so an override sees the
            // session removed on loss and not yet added on gain.
            if (!hasFocus) {
                detachSession(player)
            }

            onFocusChanged(hasFocus, player)
            if (hasFocus) {
                attachSession(player)
            }
        }
        return true
    }

    open fun onFocusChanged(
        hasFocus: Boolean,
        player: PrismPlayer
    ) = Unit

    @CallSuper
    override fun onKeepAliveTimeout(keepAliveTimeoutMs: Long, extra: Bundle?) {
        playerFocus?.let {
            // Cleared before release or move so the session stops holding this focus; when no
            // focus is held, only updateSession runs.
            playerFocus = null
            releaseOrMoveFocus(it, keepAliveTimeoutMs, extra)
        }
        updateSession()
    }
}
