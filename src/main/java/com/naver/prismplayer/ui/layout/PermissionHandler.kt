/*
 * Abstract base for a screen's picture-in-picture handling. Subclasses supply the permission
 * check, entry into the mode and the result of the settings screen. The base holds the shown
 * player, listens to its events and reposts player and media changes as integer events on a bus.
 * Lifecycle hooks are open no-ops except onDestroy, which drops the player and clears the bus. The
 * companion builds the window's remote actions as broadcasts back to the app.
 */
package com.naver.prismplayer.ui.layout

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.view.View
import androidx.core.app.RemoteActionCompat
import androidx.core.graphics.drawable.IconCompat
import com.naver.prismplayer.Media
import com.naver.prismplayer.async.EventBus
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.player.PrismPlayer

/**
 * How a screen enters picture in picture: the permission it needs (asked on the system's settings
 * screen), entering and leaving it, and the player ([libPlayer]) whose state the window follows.
 * It hears its player's events; its [eventBus] tells its subscribers [EVENT_PLAYER_CHANGED] when
 * another player is held and [EVENT_MEDIA_CHANGED] when the player's media changes.
 */
abstract class PermissionHandler : PlayerEventListener {

    /** Runs the window's actions: [onAction] with the action type a tapped action carries. */
    interface ActionDelegate {
        fun onAction(actionType: Int)

        /** The window's actions for [player] (at most [maxCount]); empty: the handler's own. */
        fun getActions(player: Player, maxCount: Int): List<RemoteActionCompat>
    }

    /**
     * Each handler has its own bus; subscribers tell events apart by the EVENT_ constants.
     */
    private val eventBus = EventBus()

    fun eventBus(): EventBus = eventBus

    /** The player shown in the window. */
    var libPlayer: Player? = null
        set(value) {
            // The identity check avoids adding the listener twice and avoids posting a change for
            // the same player.
            if (field === value) return
            // The old player loses this listener before the new one gains it, so events come from
            // only one player at a time.
            field?.removeEventListener(this)
            field = value
            value?.addEventListener(this)
            // Posted for null too, so subscribers hear when the window loses its player.
            eventBus.post(EVENT_PLAYER_CHANGED)
        }

    abstract val hasPermission: Boolean

    abstract val isInPictureInPictureMode: Boolean

    /** Asks for the permission when it is not held; [block] hears whether it is. */
    abstract fun requestPermission(block: (Boolean) -> Unit)

    /** Enters picture in picture from [targetView]; [callback] hears the error, or null once in. */
    abstract fun enterPictureInPicture(targetView: View?, callback: (error: Throwable?) -> Unit)

    /** The result of the settings screen [requestPermission] opened. */
    abstract fun onActivityResult(requestCode: Int, resultCode: Int)

    open fun onStart() {}

    open fun onStop() {}

    open fun onPause() {}

    open fun onDestroy() {
        // The player is cleared first, which removes this listener from it and posts
        // EVENT_PLAYER_CHANGED while subscribers are still on the bus.
        libPlayer = null
        eventBus.clear()
    }

    /** Leaves the screen: back to the task behind it, or finished. */
    open fun moveBackOrFinish() = close()

    open fun close() {}

    override fun onTimelineChanged(isMediaChanged: Boolean) {
        // Only a change of media is posted; timeline updates within the same media are dropped.
        if (isMediaChanged) eventBus.post(EVENT_MEDIA_CHANGED)
    }

    companion object {
        const val EVENT_PLAYER_CHANGED = 1
        const val EVENT_MEDIA_CHANGED = 2

        const val ACTION_MEDIA_CONTROL = "media_control"
        const val EXTRA_ACTION_TYPE = "extra_action_type"

        /**
         * A window action titled [title] (a string resource) that sends [actionType] to the
         * screen's receiver of [ACTION_MEDIA_CONTROL]: 1 play, 2 pause, 3 audio mode, 4 next.
         */
        fun create(activity: Activity, title: Int, contentDescription: String, actionType: Int): RemoteActionCompat {
            // Type 3 (audio mode) and any unlisted type fall to the else icon.
            val icon = when (actionType) {
                1 -> android.R.drawable.ic_media_play
                2 -> android.R.drawable.ic_media_pause
                4 -> android.R.drawable.ic_media_next
                else -> android.R.drawable.ic_lock_silent_mode_off
            }
            // The action type doubles as the request code, so each type keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and setPackage limits the
            // broadcast to this app's package.
            val intent = PendingIntent.getBroadcast(
                activity,
                actionType,
                Intent(ACTION_MEDIA_CONTROL).setPackage(activity.packageName).putExtra(EXTRA_ACTION_TYPE, actionType),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            return RemoteActionCompat(
                IconCompat.createWithResource(activity, icon),
                activity.getString(title),
                contentDescription,
                intent
            )
        }
    }
}

/** Whether the player plays. */
internal val Player.isPlaying: Boolean
    get() = state == PrismPlayer.State.PLAYING

/** The size (width, height) of the media's largest video stream; (0, 0) without one. */
internal val Media.size: Pair<Int, Int>
    get() = streams.map { it.videoQuality }.maxByOrNull { it.width * it.height }
        ?.let { it.width to it.height } ?: (0 to 0)
