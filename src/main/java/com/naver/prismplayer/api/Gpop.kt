package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.JsonFieldReader
import com.naver.prismplayer.util.TextUtils2.toUri
import v.d.i

/**
 * Parse failures here are logged and turned into null, and the same happens inside the overload.
 * Either way the caller sees no exception, only a null result.
 */
internal fun gpopOptionsOf(data: String): GpopOptions? {
    return runCatching { gpopOptionsOf(i(data)) }
        .onFailure { Logger2.error("GPOP", "Failed to parse GPOP!", it) }
        .getOrNull()
}

/**
 * Returns null when the primary url or ssl is missing, or when "/optional/1" is absent or fails to
 * parse. A missing "/buildDate" becomes -1 instead.
 */
internal fun gpopOptionsOf(json: i): GpopOptions? {
    return runCatching {
        GpopOptions(
            JsonFieldReader.getString(json, "/connection/apis/url")!!,
            JsonFieldReader.getString(json, "/connection/apis/ssl")!!,
            JsonFieldReader.getString(json, "/connection/apis/fallback/url"),
            JsonFieldReader.getString(json, "/connection/apis/fallback/ssl"),
            JsonFieldReader.getJson(json, "/optional/1")?.let {
                // This parse can throw. runCatching catches the exception, logs it and returns
                // null.
                OptionsV1.parse(it)
            } ?: return@runCatching null,
            JsonFieldReader.getLong(json, "/buildDate") ?: -1L
        )
    }.onFailure {
        Logger2.error("GPOP", "Failed to parse GPOP!", it)
    }.getOrNull()
}

/**
 * Entries without a version code are matched by package name, and sin groups them for filterBy.
 * The audio_focus entry matches only when version 1143 is installed.
 */
private val CRIMINALS = listOf(
    // SCREEN RECORDER
    Criminal("com.nll.screenrecorder", "screen_recorder"),
    Criminal("uk.org.invisibility.recordable", "screen_recorder"),
    Criminal("com.hecorat.screenrecorder", "screen_recorder"),
    Criminal("com.rivulus.screenrecording", "screen_recorder"),
    Criminal("com.blogspot.byterevapps.lollipopscreenrecorder", "screen_recorder"),
    Criminal("com.rsupport.mvagent", "screen_recorder"),
    Criminal("com.spectrl.rec", "screen_recorder"),
    Criminal("com.drivergenius.screenrecorder", "screen_recorder"),
    Criminal("us.screen.record", "screen_recorder"),
    Criminal("com.iscreenrecorder", "screen_recorder"),
    Criminal("com.nll.screenrecorder", "screen_recorder"),
    Criminal("com.mobzapp.recme", "screen_recorder"),
    Criminal("com.vj.screenrecord.easy", "screen_recorder"),
    Criminal("com.fantasticdroid.videoscreenrecorder", "screen_recorder"),
    Criminal("com.youshixiu.rectools", "screen_recorder"),
    Criminal("us.lollipop.screen.grabber", "screen_recorder"),
    Criminal("us.capturevideo.screenrecorder", "screen_recorder"),
    Criminal("com.devmobile.ScreenRecorderVideoForMobile", "screen_recorder"),
    Criminal("com.ayce", "screen_recorder"),
    Criminal("com.ayce.minecast", "screen_recorder"),
    Criminal("com.selfieu.screenrecordervideoformobile", "screen_recorder"),
    Criminal("tv.shou.android", "screen_recorder"),
    Criminal("com.kerby.screencast", "screen_recorder"),
    Criminal("app.akexorcist.screenrecorder", "screen_recorder"),
    Criminal("com.vyda.stream", "screen_recorder"),
    Criminal("com.makeez.oneshot", "screen_recorder"),
    Criminal("com.ms.screencast", "screen_recorder"),
    Criminal("com.ahranta.android.scrd.m", "screen_recorder"),
    Criminal("com.mobilescreen.recorder", "screen_recorder"),
    Criminal("com.rsupport.mobizen.cn", "screen_recorder"),
    Criminal("com.rsupport.mobizen.sec", "screen_recorder"),
    Criminal("com.rsupport.mvagent", "screen_recorder"),

    // AUDIO FOCUS
    Criminal("com.bmwgroup.connected.bmw", "audio_focus", 1143),

    // MEDIA BUTTON
    Criminal("org.android.kunulee.podsmaster", "media_button")
)

internal fun Uri.addPop() = Gpop.addPop(this)
/**
 * Goes through Uri so the string and Uri forms give the same result.
 */
internal fun String.addPop() = Gpop.addPop(toUri()).toString()
