/*
 * Runs the background playback service, builds its sessions through a shared factory, and relays
 * system volume-change broadcasts to the service as a message. The receiver is registered in
 * onCreate and unregistered in onDestroy, so these two calls must stay paired.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.naver.prismplayer.notification.PlaybackService

class ShoppingLiveViewerPlayBackService : PlaybackService() {

    companion object {
        const val MSG_VOLUME_CHANGED = 100

        internal val SESSION_FACTORY: PlaybackService.Session.Factory = ShoppingLiveViewerSessionFactory()
    }

    override fun onCreate() {
        super.onCreate()
        registerReceiver(broadcastReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    override fun onCreateSession(sessionId: Int, extra: Bundle?): PlaybackService.Session {
        // A null from the factory means the id is not supported, so session creation fails with an
        // exception instead of returning nothing.
        return SESSION_FACTORY.create(this, sessionId, extra)
            ?: throw IllegalStateException("Unknown Session : $sessionId")
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every volume broadcast becomes MSG_VOLUME_CHANGED, and the intent's extras are not
            // passed on.
            PlaybackService.sendMessage(
                this@ShoppingLiveViewerPlayBackService,
                MSG_VOLUME_CHANGED
            )
        }
    }
}
