/*
 * Sizing and rotation helpers for video output. applyRotationTransform sets a TextureView's
 * transform matrix so that rotated content still fills the view's bounds. computeScaledSize turns
 * parent size, video size, a scale mode and a rotation into a target width and height, swapping
 * axes for 90 and 270 degrees. Neither keeps state between calls.
 */
package com.naver.prismplayer.video

import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.view.TextureView

/**
 * Rotates the content about the view centre, then scales each axis by view size over rotated
 * bounds so the result fills the view again; a 1000x500 view rotated 90 has bounds 500x1000,
 * giving scales 2 and 0.5. Returns the view's SurfaceTexture, which is null while none is
 * available.
 */
internal fun applyRotationTransform(textureView: TextureView, textureViewRotation: Int): SurfaceTexture? {
    val matrix = Matrix()
    val viewWidth = textureView.width.toFloat()
    val viewHeight = textureView.height.toFloat()

    // A zero size would divide by zero in the scale step, and whole turns need no rotation, so the
    // transform is reset to identity with null.
    if (viewWidth == 0f || viewHeight == 0f || textureViewRotation % 360 == 0) {
        textureView.setTransform(null)
        return textureView.surfaceTexture
    }

    if (viewWidth != 0f && viewHeight != 0f && textureViewRotation != 0) {
        val centerX = viewWidth / 2f
        val centerY = viewHeight / 2f
        matrix.postRotate(textureViewRotation.toFloat(), centerX, centerY)

        val rectView = RectF(0f, 0f, viewWidth, viewHeight)
        val rectAfter = RectF()
        matrix.mapRect(rectAfter, rectView)

        matrix.postScale(viewWidth / rectAfter.width(), viewHeight / rectAfter.height(), centerX, centerY)
    }
    textureView.setTransform(matrix)

    return textureView.surfaceTexture
}

/**
 * Scale modes other than 0, 2 and 3 return the parent size unchanged, and every scaled result is
 * truncated to Int.
 */
internal fun computeScaledSize(parentWidth: Int, parentHeight: Int, videoWidth: Int, videoHeight: Int, videoAspectRatio: Float,
                      scaleMode: Int, degree: Int): Pair<Int, Int> {
    var expectWidth = parentWidth
    var expectHeight = parentHeight
    when (scaleMode) {
        // Fit the video inside the parent, keeping its aspect ratio
        0 -> when {
            videoWidth * expectHeight < expectWidth * videoHeight ->
                expectWidth = (expectHeight.toDouble() * videoWidth.toDouble() / videoHeight.toDouble()).toInt()
            videoWidth * expectHeight > expectWidth * videoHeight -> {
                // Handles video wider than the parent: a 1000x1000 parent with 1920x1080 video at
                // 0 degrees gives ratio 0.5625 and height 562. At 90 or 270 degrees a landscape
                // parent sets width instead.
                val verticalRatio = runCatching { videoHeight.toDouble() / videoWidth.toDouble() }.getOrDefault(1.0)
                if (isVerticalDegree(degree)) {
                    if (expectWidth.toDouble() / expectHeight.toDouble() > 1) expectWidth = (expectHeight * verticalRatio).toInt()
                    else expectHeight = (expectWidth * (1 / verticalRatio)).toInt()
                } else expectHeight = (expectWidth * verticalRatio).toInt()
            }
        }
        // Scale the video up so that it covers the parent
        2 -> {
            // At 90 or 270 degrees the parent axes are compared against swapped video axes. At 0
            // degrees, a 1000x500 parent with 1920x1080 video gives 0.521 against 0.463, so the
            // result is 1000x562, covering the parent.
            val defaultHeightRatio: Double =
                if (isVerticalDegree(degree)) expectHeight.toDouble() / videoWidth.toDouble()
                else expectWidth.toDouble() / videoWidth.toDouble()
            val defaultWidthRatio: Double =
                (if (isVerticalDegree(degree)) expectWidth.toDouble() else expectHeight.toDouble()) / videoHeight.toDouble()

            if (isVerticalDegree(degree)) {
                val tempRatio = defaultHeightRatio
                when {
                    defaultHeightRatio > defaultWidthRatio -> expectWidth = (videoHeight * tempRatio).toInt()
                    else -> expectHeight = (videoWidth * defaultWidthRatio).toInt()
                }
            } else {
                when {
                    defaultHeightRatio > defaultWidthRatio -> expectHeight = (videoHeight * defaultHeightRatio).toInt()
                    else -> expectWidth = (videoWidth * defaultWidthRatio).toInt()
                }
            }

        }
        // Cover the parent; the axes are swapped when video and parent orientations differ
        3 -> {
            val defaultHeightRatio: Double = expectWidth.toDouble() / videoWidth.toDouble()
            val defaultWidthRatio: Double = expectHeight.toDouble() / videoHeight.toDouble()

            // True when video and parent share orientation; a ratio of exactly 1 counts as
            // landscape.
            val isScaleByHeight = if (videoAspectRatio < 1) {
                expectWidth.toDouble() / expectHeight.toDouble() < 1
            } else {
                !(expectWidth.toDouble() / expectHeight.toDouble() < 1)
            }

            when {
                isScaleByHeight -> {
                    when {
                        defaultHeightRatio > defaultWidthRatio -> expectHeight = (videoHeight * defaultHeightRatio).toInt()
                        else -> expectWidth = (videoWidth * defaultWidthRatio).toInt()
                    }
                }
                else -> {
                    when {
                        // For a 500x1000 parent with 1920x1080 video of ratio 1.78, the else
                        // branch returns 888x500, fitting the video's height to the parent width.
                        defaultHeightRatio > defaultWidthRatio -> {
                            expectWidth = parentHeight
                            expectHeight = (videoHeight * (parentHeight.toDouble() / videoWidth.toDouble())).toInt()
                        }
                        else -> {
                            expectWidth = (videoWidth * (parentWidth.toDouble() / videoHeight.toDouble())).toInt()
                            expectHeight = parentWidth
                        }
                    }
                }

            }
        }
    }

    return Pair(expectWidth, expectHeight)

}

/**
 * Only exact values count, so -90 or 450 are treated as not vertical.
 */
private fun isVerticalDegree(degree: Int): Boolean = degree == 90 || degree == 270
