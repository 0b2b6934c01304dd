package com.naver.prismplayer.ui.util

import android.content.Context
import m.d.a.c.j5.d

fun createNotificationChannel(context: Context, channelId: String): d {
    // A new instance is built on every call.
    return d(context, channelId)
}
