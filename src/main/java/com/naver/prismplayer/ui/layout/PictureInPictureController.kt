/*
 * Runs the activity's picture-in-picture mode for a player. It checks and requests the
 * picture-in-picture app-op permission, enters the mode with an aspect ratio taken from the video
 * and clamped to the platform range, and keeps the window's action buttons in step with player
 * state. Control goes from enterPictureInPicture through requestPermission, which either answers
 * at once or opens the system settings screen and stores a pending callback for onStart to run.
 * onStart and onStop must bracket use: they register and unregister the receiver that forwards
 * button taps, and set the stopped flag that blocks entry.
 */
package com.naver.prismplayer.ui.layout

import android.app.Activity
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Process
import android.util.Rational
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.app.RemoteActionCompat
import com.naver.prismplayer.async.Schedulers
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.UiResources

@RequiresApi(Build.VERSION_CODES.O)
open class PictureInPictureController(
    private val activity: Activity,
    private val actionDelegate: PermissionHandler.ActionDelegate,
) : PermissionHandler() {
    private val opsManager by lazy {
        // The safe cast yields null if the service is missing, and hasPermission then reports
        // false.
        activity.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
    }

    /**
     * One builder is reused, so params set in earlier calls, such as the source rect hint, carry
     * into later builds.
     */
    private val pictureInPictureParamsBuilder by lazy {
        PictureInPictureParams.Builder()
    }

    companion object {
        private const val RATIONAL_SCALE_FACTOR = /* 10^6: precision of 6 decimal places */ 1_000_000
        /**
         * Together with the maximum, this bounds the ratio to roughly 1:2.39 through 2.39:1, the
         * range the platform accepts for picture-in-picture.
         */
        private const val ASPECT_RATIO_MIN_VALUE = 0.41841
        private const val ASPECT_RATIO_MAX_VALUE = 2.39
    }

    /**
     * Each tap on an action button arrives here and is passed to the delegate as its integer type
     * code. The code is 0 when the extra is absent.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action != "media_control") return
            actionDelegate.onAction(
                intent.getIntExtra(
                    "extra_action_type",
                    0
                )
            )
        }
    }

    /**
     * Does nothing without a player. The list is still built outside picture-in-picture, but it is
     * only applied while in that mode.
     */
    private fun updateActions() {
        val player = libPlayer ?: return
        // Delegate actions win. The built-in set is used only when the delegate returns none, and
        // either list is cut to the platform's maximum action count.
        val actions = actionDelegate.getActions(player, activity.maxNumPictureInPictureActions)
            .ifEmpty {
                createActions(player)
            }
            .filterIndexed { index, _ -> index < activity.maxNumPictureInPictureActions }
            .map { action -> action.toRemoteAction() }
        if (activity.isInPictureInPictureMode) {
            activity.setPictureInPictureParams(
                pictureInPictureParamsBuilder
                    .setActions(actions)
                    .build()
            )
        }
    }

    /**
     * Builds three actions in fixed order: the first with code 3, then pause (2) or play (1)
     * depending on state, then code 4.
     */
    private fun createActions(player: Player): MutableList<RemoteActionCompat> {
        return mutableListOf<RemoteActionCompat>().apply {
            // 오디오모드 전환하기
            add(
                PermissionHandler.create(
                    activity,
                    UiResources.Strings.audioMode,
                    contentDescription = "오디오모드",
                    3,
                )
            )

            when (player.state) {
                PrismPlayer.State.PLAYING -> {
                    // 정지하기
                    add(
                        PermissionHandler.create(
                            activity,
                            UiResources.Strings.pause,
                            contentDescription = "정지",
                            2,
                        )
                    )
                }
                else -> {
                    // 재생하기
                    add(
                        PermissionHandler.create(
                            activity,
                            UiResources.Strings.play,
                            contentDescription = "재생",
                            1,
                        ).apply {
                            // Play stays visible but cannot be tapped while buffering.
                            setEnabled(player.state != PrismPlayer.State.BUFFERING)
                        }
                    )
                }
            }

            // 다음영상
            add(
                PermissionHandler.create(
                    activity,
                    UiResources.Strings.nextMedia,
                    contentDescription = "다음영상",
                    4,
                )
            )
        }
    }

    /**
     * Example: a 4:1 video, ratio 4.0, is above 2.39, so it is clamped to 2.39 and returned as
     * about 2,390,000 over 1,000,000. An in-range ratio is returned unchanged.
     */
    private fun fitAspectRatio(original: Rational): Rational {
        return when {
            // A zero width or height gives a zero, infinite or NaN Rational, and each of these
            // falls back to 16:9.
            original.isNaN || original.isInfinite || original.isZero -> Rational(16, 9)
            original.toDouble() !in ASPECT_RATIO_MIN_VALUE..ASPECT_RATIO_MAX_VALUE -> {
                val surface = original.toDouble()
                    .coerceAtLeast(ASPECT_RATIO_MIN_VALUE)
                    .coerceAtMost(ASPECT_RATIO_MAX_VALUE)
                Rational(
                    (surface * RATIONAL_SCALE_FACTOR).toInt(),
                    RATIONAL_SCALE_FACTOR
                )
            }
            else -> original
        }
    }

    /**
     * If permission is not yet granted, the callback is stored and the settings screen is opened.
     * The result is read by onStart, when the activity returns.
     */
    override fun requestPermission(block: (Boolean) -> Unit) {
        if (hasPermission) {
            block(true)
            return
        }

        permissionResponse = 444 to block
        activity.startActivityForResult(
            /* intent = */
            Intent(
                /* action = */
                "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                /* uri = */
                Uri.parse("package:${activity.packageName}"),
            ),
            /* requestCode = */
            444
        )
    }

    override fun enterPictureInPicture(
        targetView: View?,
        callback: (error: Throwable?) -> Unit,
    ) {
        // Clearing first keeps repeated calls from stacking duplicate updateActions listeners.
        eventBus().clear()

        // With a null view, the rect keeps its last value, or stays empty on first use.
        targetView?.getGlobalVisibleRect(rect)
        requestPermission { hasPermission ->
            if (hasPermission) {
                // If the activity stopped while permission was asked for, it returns without
                // entering the mode and without calling the callback.
                if (stopped) return@requestPermission
                val mediaRatio = adjustMediaRatio(resolveVideoRatio(libPlayer), rect)
                val entered = activity.enterPictureInPictureMode(
                    pictureInPictureParamsBuilder
                        .setSourceRectHint(rect)
                        .setAspectRatio(
                            /* rational = */fitAspectRatio(Rational(mediaRatio.first, mediaRatio.second))
                        )
                        .build()
                )
                if (libPlayer?.isPlaying == true) {
                    updateActions()
                }
                eventBus().subscribe(
                    Schedulers.listenerOf(1) { updateActions() },
                    Schedulers.listenerOf(2) { updateActions() },
                )
                // Reports success only if the platform actually entered the mode.
                callback(if (entered) null else Throwable("fail"))
            } else {
                callback(Throwable("no permission"))
            }
        }
    }

    /**
     * In picture-in-picture the task is sent to the back so playback stays alive. Otherwise the
     * activity is closed.
     */
    override fun moveBackOrFinish() {
        if (isInPictureInPictureMode) {
            activity.moveTaskToBack(true)
        } else {
            // 액티비티 종료
            activity.finish()
        }
    }

    override val hasPermission: Boolean
        get() {
            val manager = opsManager
            // From Android Q the unsafe variant is called, because checkOpNoThrow is deprecated
            // there. Both treat only MODE_ALLOWED as granted.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                manager?.unsafeCheckOpNoThrow(
                    /* op     = */ AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    /* uid    = */ Process.myUid(),
                    /* packageName = */ activity.packageName,
                ) == AppOpsManager.MODE_ALLOWED
            } else {
                manager?.checkOpNoThrow(
                    /* op     = */ AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    /* uid    = */ Process.myUid(),
                    /* packageName = */ activity.packageName,
                ) == AppOpsManager.MODE_ALLOWED
            }
        }

    override val isInPictureInPictureMode: Boolean
        get() {
            return activity.isInPictureInPictureMode
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        when (val response = permissionResponse) {
            null -> Unit
            else -> {
                // A matching request code keeps the pending callback so onStart can deliver the
                // result. Any other code drops it.
                if (requestCode != response.first) {
                    permissionResponse = null
                }
            }
        }
    }

    override fun onStart() {
        stopped = false
        activity.registerReceiver(
            /* receiver = */ actionReceiver,
            /* filter   = */ IntentFilter("media_control"),
        )
        when (val response = permissionResponse) {
            null -> Unit
            else -> {
                // Permission is checked again here, because the settings screen returns no grant
                // result of its own.
                response.second.invoke(hasPermission)
            }
        }
        // The pending callback runs at most once.
        permissionResponse = null
    }

    override fun onStop() {
        stopped = true
        activity.unregisterReceiver(actionReceiver)
    }

    /**
     * State changes refresh the buttons only while in picture-in-picture.
     */
    override fun onStateChanged(state: PrismPlayer.State) {
        if (!activity.isInPictureInPictureMode) return

        updateActions()
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float,
    ) {
        // A size change only updates the live window's ratio. Outside picture-in-picture it is
        // ignored.
        if (!activity.isInPictureInPictureMode) return

        activity.setPictureInPictureParams(
            /* params = */
            pictureInPictureParamsBuilder
                .setAspectRatio(
                    fitAspectRatio(Rational(width, height))
                )
                .build()
        )
    }

    /**
     * Tries three sources in turn: the player's video size if both sides are positive and the
     * ratio is in range, then the media's declared size if both sides are positive, then
     * defaultPipRatio. Example: a 1920x1080 video gives 1.78, which is in range, so 1920 to 1080
     * is returned.
     */
    protected open fun resolveVideoRatio(player: Player?) : Pair<Int, Int> {
        val width = player?.videoWidth ?: 0
        val height = player?.videoHeight ?: 0
        val ratio = width.toFloat() / height

        if (width > 0 && height > 0 && ratio.toDouble() in ASPECT_RATIO_MIN_VALUE..ASPECT_RATIO_MAX_VALUE) {
            return width to height
        }

        val mediaSize = player?.media?.size
        if (mediaSize != null && mediaSize.first > 0 && mediaSize.second > 0) {
            return mediaSize
        }
        return defaultPipRatio
    }

    /**
     * Subclasses can override this to change the ratio using the target view's bounds. The base
     * class returns it unchanged.
     */
    protected open fun adjustMediaRatio(mediaRatio: Pair<Int, Int>, sourceRect: Rect): Pair<Int, Int> {
        return mediaRatio
    }


    /**
     * Holds the target view's visible area, used as the source rect hint.
     */
    private val rect = Rect()
    protected open val defaultPipRatio: Pair<Int, Int> = 16 to 9
    private var stopped = false
    /**
     * Holds the request code and the callback waiting for the settings screen to return. It is
     * null when nothing is pending.
     */
    private var permissionResponse: Pair<Int, (Boolean) -> Unit>? = null
}
