/*
 * Extension functions on MultiViewTvLayout choose a camera view for TV focus. The default is the
 * camera with the largest rect area. Directional navigation stretches the current camera's rect
 * toward one side, keeps the other cameras that overlap that strip, and picks the one whose center
 * is closest.
 */
package com.naver.prismplayer.ui.component.tv

import android.graphics.Rect
import com.naver.prismplayer.ui.geometry.copyRect
import com.naver.prismplayer.ui.geometry.isOverlapped
import com.naver.prismplayer.ui.geometry.rectCenterDistance

fun MultiViewTvLayout.findDefaultCamera(): MultiViewTvLayout.CameraView? =
        cameraViews.maxBy { it.rect.width() * it.rect.height() }

fun MultiViewTvLayout.findNearestCamera(id: String,
                                        up: Boolean = false,
                                        down: Boolean = false,
                                        left: Boolean = false,
                                        right: Boolean = false): MultiViewTvLayout.CameraView? {
    val camera = cameraViews.find { it.id == id } ?: return null

    val others = cameraViews.filterNot { it.id == id }
    // Stretch the camera's rect toward the requested direction to find candidates on that side.
    val searchRange: Rect = when {
        // Only the first true flag counts, checked in the order up, down, left, right; with no
        // flag set the function returns null. Top and left stretch to 0, while bottom and right
        // stretch to a very large value.
        up -> camera.rect.copyRect(top = 0)
        down -> camera.rect.copyRect(bottom = Int.MAX_VALUE / 2)
        left -> camera.rect.copyRect(left = 0)
        right -> camera.rect.copyRect(right = Int.MAX_VALUE / 2)
        else -> return null
    }

    // The current camera was removed from others, so it can never pick itself even though it
    // overlaps its own search strip.
    return others
            .filter { it.rect.isOverlapped(searchRange) }
            .minBy { it.rect.rectCenterDistance(camera.rect) }
}
