/*
 * Moves playback into an overlay session run by PlaybackService once the app may draw over other
 * apps. enterPictureInPicture calls requestPermission, which either answers at once or opens the
 * system overlay settings screen and keeps the callback under a request code. The host activity
 * must forward onActivityResult so that the kept callback runs with the rechecked permission. When
 * the session starts, the activity finishes.
 */
package com.naver.prismplayer.ui.layout

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.naver.prismplayer.notification.PlaybackService

open class OverlayPermissionRequest(private val activity: Activity, private val sessionId: Int?) : PermissionHandler() {

    /**
     * Pending request code and callback, kept between opening the settings screen and
     * onActivityResult; null when nothing is waiting. A second request replaces the first.
     */
    private var permissionResponse: Pair<Int, (Boolean) -> Unit>? = null

    override fun requestPermission(block: (Boolean) -> Unit) {
        if (hasPermission) {
            block(true)
            return
        }

        val requestCode = 444
        permissionResponse = requestCode to block

        activity.startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}")
            ), requestCode)
    }

    override fun enterPictureInPicture(targetView: View?, callback: (error: Throwable?) -> Unit) {
        // With no session id there is nothing to start, so this fails before any permission
        // prompt.
        if (sessionId == null) {
            callback(Throwable("no session id"))
            return
        }

        requestPermission { granted ->
            if (granted) {
                PlaybackService.serviceSession.startSession(
                        activity.applicationContext, sessionId, ResultIntentHelper.extras.putTargetView(Bundle(), targetView)) { _, throwable ->
                    if (throwable == null) {
                        // Zero animations make the activity close without a transition as the
                        // overlay takes over.
                        activity.overridePendingTransition(0, 0)
                        activity.finish()
                    }
                    callback(throwable)
                }
            } else {
                callback(Throwable("no permission"))
            }
        }
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    override fun close() {
        activity.finish()
    }

    override val hasPermission: Boolean
        get() {
            // Before API 23 no runtime grant exists, so the permission counts as held.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(activity.baseContext)
            } else {
                true
            }
        }

    override val isInPictureInPictureMode: Boolean
        get() {
            if (sessionId == null) {
                return false
            }
            return PlaybackService.serviceSession.hasSession(sessionId)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        // resultCode is ignored; the grant is read again through hasPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                permissionResponse?.first == requestCode) {
            permissionResponse?.second?.let { it(hasPermission) }
            // Cleared so a repeated result for the same code cannot run the callback twice.
            permissionResponse = null
        }
    }

}
