/*
 * Builds playback notification actions and starts playback service sessions. Each button becomes a
 * broadcast PendingIntent that carries its action type, except that type 10 becomes the
 * notification's click intent. The start helpers write the service class name and foreground flag
 * into a Bundle and pass it to the service session, which returns a Runnable. Two small checks
 * tell whether a weakly held context is gone and whether any session in a map is active.
 */
package com.naver.prismplayer.notification

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import java.lang.ref.WeakReference

internal fun WeakReference<Context>.isContextGone(): Boolean {
    return isContextDestroyed()
}

internal fun Map<Int, PlaybackService.NotificationAction>.hasAnyActiveSession(): Boolean {
    return hasActiveSession()
}

fun PlaybackService.NotificationAction.NotificationActionButton.addTo(notification: NotificationCompat.Builder) {
    val context = notification.mContext
    val intent = toPendingIntent(context)
    // CONTENT(10) 는 알림 클릭 인텐트로 설정
    if (actionType == 10) {
        notification.setContentIntent(intent)
        return
    }
    // Hiding applies only to real buttons: a hidden type-10 button has already set the click
    // intent above.
    if (isHidden) return
    notification.addAction(icon, action, intent)
}

val PlaybackService.NotificationAction.NotificationActionButton.intentAction: String
    /**
     * A receiver must match this exact string: the runtime class's canonical name followed by the
     * button's action.
     */
    inline get() = "ACTION_${javaClass.canonicalName}.${action}"

/**
 * Unwraps ContextWrapper layers until a known kind is found: an Activity reports isDestroyed, a
 * Service or Application counts as alive, and a cleared reference or a null base context counts as
 * gone. Activity and Service are themselves ContextWrappers, so their branches must come first.
 */
private fun WeakReference<Context>.isContextDestroyed(): Boolean {
    var context = get()
    while (context != null) {
        when (context) {
            is Activity -> return context.isDestroyed
            is Service -> return false
            is Application -> return false
            is ContextWrapper -> context = context.baseContext
            else -> return false
        }
    }
    return true
}

private fun Map<Int, PlaybackService.NotificationAction>.hasActiveSession(): Boolean {
    return values.any {
        it.isActive()
    }
}

fun <T : PlaybackService> Class<T>.start(
    context: Context,
    sessionId: Int,
    foreground: Boolean = false,
    extra: Bundle? = null,
    callback: (sessionId: Int, error: Exception?) -> Unit
): Runnable {
    val className = name
    // A Bundle passed in by the caller is filled in place; null gets a fresh Bundle.
    return PlaybackService.serviceSession.createRunnableWithCallback(context, sessionId, (extra ?: Bundle()).apply {
        putString("MSG_EXTRA_CLASS_NAME", className)
        putBoolean("MSG_EXTRA_START_FOREGROUND", foreground)
    }, callback)
}

fun PlaybackService.ServiceSession.startForeground(
        context: Context, sessionId: Int, extra: Bundle? = null, callback: PlaybackService.ActionCallback): Runnable {
    return createRunnable(context, sessionId, (extra ?: Bundle()).apply {
        putBoolean("MSG_EXTRA_START_FOREGROUND", true)
    }, callback)
}

fun PlaybackService.ServiceSession.startForeground(
    context: Context, sessionId: Int, extra: Bundle? = null, callback: (sessionId: Int, error: Exception?) -> Unit): Runnable {
    return createRunnableWithCallback(context, sessionId, (extra ?: Bundle()).apply {
        putBoolean("MSG_EXTRA_START_FOREGROUND", true)
    }, callback)
}

fun Int.actionName(): String {
    return when (this) {
        0 -> "CLOSE"
        1 -> "PLAY"
        2 -> "PAUSE"
        3 -> "PLAYPAUSE"
        4 -> "PREV"
        5 -> "NEXT"
        10 -> "CONTENT"
        999 -> "NOTHING"
        else -> "UNKNOWN#$this"
    }
}

fun PlaybackService.NotificationAction.NotificationActionButton.toPendingIntent(context: Context): PendingIntent {
    // Request code 12 is shared by every button. FLAG_UPDATE_CURRENT then reuses one PendingIntent
    // per intent action and refreshes its extras. A button with no action type sends 999
    // (NOTHING).
    return PendingIntent.getBroadcast(
        context,
        12,
        Intent(intentAction).setPackage(context.packageName).putExtra(
            "__ACTION_TYPE__",
            if (hasActionType) actionType else 999
        ),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT
    )
}
