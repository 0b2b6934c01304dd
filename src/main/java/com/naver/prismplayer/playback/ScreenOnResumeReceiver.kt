/*
 * Re-attaches a player's SharedSurface after the screen turns on, but only while the player is
 * paused. In the foreground a screen-on broadcast triggers this at once. In the background the
 * broadcast is only counted, and the return to the foreground triggers it if the count has
 * changed. The receiver is registered at construction, and dispose unregisters it and ends the
 * lifecycle subscription.
 */
package com.naver.prismplayer.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.naver.prismplayer.LifecycleState
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.SharedSurface

internal class ScreenOnResumeReceiver(
    val context: Context,
    val player: Player
) : BroadcastReceiver(), io.reactivex.disposables.Disposable {

    private var disposed = false
    /**
     * savedScreenOnCount keeps the count from the last move to the background, so a difference
     * means the screen came on since then.
     */
    private var screenOnCount = 0L
    private var savedScreenOnCount = 0L

    init {
        context.registerReceiver(this, IntentFilter(Intent.ACTION_SCREEN_ON))
    }

    private val disposable = LifecycleState.subscribe {
        if (it.isInBackground) {
            savedScreenOnCount = screenOnCount
        } else if (savedScreenOnCount != screenOnCount) {
            // The screen was turned on while in background: re-attach the surface on return to foreground.
            resumeSharedSurface()
        }
    }

    override fun dispose() {
        if (!disposed) {
            disposed = true
            disposable.run()
            try {
                // unregisterReceiver throws if the receiver is not registered; that exception is
                // swallowed.
                context.unregisterReceiver(this)
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    override fun isDisposed(): Boolean {
        return disposed
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        screenOnCount++
        if (LifecycleState.current.isInBackground) {
            return
        }

        resumeSharedSurface()
    }

    private fun resumeSharedSurface() {
        if (player.surface !is SharedSurface) {
            return
        }
        if (player.state != PrismPlayer.State.PAUSED) {
            return
        }

        val surface = player.surface
        // Setting null and then the same surface makes the player detach and re-attach it.
        player.surface = null
        player.surface = surface
    }
}
