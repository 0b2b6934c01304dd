/*
 * Reads resources and system services through a Context. The dimension readers catch lookup
 * failures, log them and fall back to zero. The two Lottie builders return null for a null Context
 * and otherwise one task per source. The rest are one-step orientation, clipboard and vibration
 * helpers.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.AndroidVersion
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

import kotlin.random.Random

/**
 * getDimension returns a Float that is truncated toward zero, so 12.7 becomes 12; a missing
 * resource is logged and yields 0.
 */
internal fun Context.getDimens(@DimenRes dimenResID: Int): Int {
    return runCatching {
        resources.getDimension(dimenResID)
    }.onFailure {
        ShoppingLiveViewerLogger.eWithNelo(
            "ContextExtension",
            "ContextExtension > getDimens > errorMessage=${it.message}",
            it
        )
    }.getOrDefault(0).toInt()
}

internal fun Context.getFloat(@DimenRes dimenResID: Int): Float {
    return runCatching {
        // Reads a float-typed dimen resource; on failure the error is logged and 0f is returned.
        ResourcesCompat.getFloat(resources, dimenResID)
    }.onFailure {
        ShoppingLiveViewerLogger.eWithNelo(
            "ContextExtension",
            "ContextExtension > getFloat > errorMessage=${it.message}",
            it
        )
    }.getOrDefault(0f)
}

internal fun Context?.getLocalDefaultLikeLottieTask(@ArrayRes resId: Int): List<LottieTask<LottieComposition>>? {
    return this?.let {
        // Builds one asset-loading task per array entry, in array order; the array is read through
        // ResourceUtils, not through this Context.
        ResourceUtils.getStringArray(resId).map { url ->
            LottieCompositionFactory.fromAsset(it, url)
        }
    }
}

@ColorInt
internal fun Context.getNoticeRandomColor(): Int {
    val noticeColorList = arrayListOf(
        ContextCompat.getColor(this, R.color.notice_random_color_1),
        ContextCompat.getColor(this, R.color.notice_random_color_2),
        ContextCompat.getColor(this, R.color.notice_random_color_3)
    )
    // A new generator seeded with the current millisecond is built on each call, so calls in the
    // same millisecond pick the same colour; the index is 0 to 2.
    return noticeColorList[Random(System.currentTimeMillis()).nextInt(noticeColorList.size)]
}

/**
 * Null context yields null; otherwise there is one task per URL, in shuffled order.
 */
internal fun Context?.getSpecialLikeLottieTask(lottieUrls: List<String>): List<LottieTask<LottieComposition>>? {
    return this?.let {
        // shuffled() returns a new list, so the caller's order is untouched; an empty list gives
        // an empty, non-null result.
        lottieUrls.shuffled().map { url ->
            LottieCompositionFactory.fromUrl(it, url)
        }
    }
}

/**
 * This check and isLandscape both return false for ORIENTATION_UNDEFINED.
 */
internal fun Context.isPortrait(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

internal fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * If the service is not a ClipboardManager, the clip is dropped without any error.
 */
fun Context.setPrimaryClip(clip: ClipData) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(clip)
}

internal fun Context.vibrate(durationMilli: Long, amplitude: Int) {
    // VibrationEffect needs API 26, and when this check fails nothing vibrates. createOneShot
    // rejects a non-positive duration, and any amplitude outside 1..255 other than
    // DEFAULT_AMPLITUDE.
    if (AndroidVersion.isOreoOrHigher()) {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.let { v ->
            v.vibrate(
                VibrationEffect.createOneShot(
                    durationMilli,
                    amplitude
                )
            )
        }
    }
}
