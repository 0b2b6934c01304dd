/*
 * Wraps the ExoPlayer download notification helper, bound to the given notification channel id.
 */
package com.naver.prismplayer.ui.util

import android.content.Context
import com.google.android.exoplayer2.ui.DownloadNotificationHelper

fun createNotificationChannel(context: Context, channelId: String): DownloadNotificationHelper {
    return DownloadNotificationHelper(context, channelId)
}
