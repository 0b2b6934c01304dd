/*
 * Turns a video size and the parent's measure specs into specs for a video view. Unknown sizes
 * pass the specs through unchanged. An EXACTLY side is kept, and the other side is derived from
 * the video's aspect ratio and capped when it is AT_MOST. With neither side exact, the video size
 * is shrunk to fit the AT_MOST bounds.
 */
package com.naver.prismplayer.util

import android.view.View
import com.naver.prismplayer.log.Logger2

/**
 * Makes measure specs for a view showing a video of the given size, keeping the video's
 * aspect ratio where the given specs allow it.
 */
fun resolveMeasureSpecs(
    videoWidth: Int, videoHeight: Int, widthMeasureSpec: Int, heightMeasureSpec: Int
): Pair<Int, Int> {
    // This guard also keeps the ratio formulas below from dividing by zero.
    if (videoWidth <= 0 || videoHeight <= 0) {
        Logger2.e(
            "makeVideoMeasureSpec",
            "videoWidth = $videoWidth, videoHeight = $videoHeight are not measurable "
        )
        return widthMeasureSpec to heightMeasureSpec
    }

    val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
    var widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
    val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
    var heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
    var finalWidth = videoWidth
    var finalHeight = videoHeight
    val (resultWidth, resultHeight) = when {
        widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY -> {
            widthSpecSize to heightSpecSize
        }

        // Example: a width of exactly 1080 for a 1920x1080 video gives a height of 1080*1080/1920
        // = 607, since integer division truncates.
        widthSpecMode == View.MeasureSpec.EXACTLY -> {
            val width = widthSpecSize
            val height = if (heightSpecMode == View.MeasureSpec.AT_MOST) {
                minOf(width * videoHeight / videoWidth, heightSpecSize)
            } else {
                width * videoHeight / videoWidth
            }
            width to height
        }

        heightSpecMode == View.MeasureSpec.EXACTLY -> {
            val width = if (widthSpecMode == View.MeasureSpec.AT_MOST) {
                minOf(heightSpecSize * videoWidth / videoHeight, widthSpecSize)
            } else {
                heightSpecSize * videoWidth / videoHeight
            }
            val height = heightSpecSize
            width to height
        }

        else -> {
            // The height is fitted first and the width second, so the width cap wins. For a
            // 1920x1080 video with AT_MOST 1000x800, the height pass gives 1422x800 and the width
            // pass gives 1000x562. UNSPECIFIED sides keep the video size.
            if (heightSpecMode == View.MeasureSpec.AT_MOST && finalHeight > heightSpecSize) {
                finalWidth = heightSpecSize * videoWidth / videoHeight
                finalHeight = heightSpecSize
            }
            if (widthSpecMode == View.MeasureSpec.AT_MOST && finalWidth > widthSpecSize) {
                finalHeight = widthSpecSize * videoHeight / videoWidth
                finalWidth = widthSpecSize
            }

            finalWidth to finalHeight
        }
    }
    // The incoming modes are reused, so only the sizes change.
    return View.MeasureSpec.makeMeasureSpec(resultWidth, widthSpecMode) to View.MeasureSpec.makeMeasureSpec(resultHeight, heightSpecMode)
}
