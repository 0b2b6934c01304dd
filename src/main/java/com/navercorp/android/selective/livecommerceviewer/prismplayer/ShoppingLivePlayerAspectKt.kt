/*
 * Turns widths and heights into aspect ratios and picks a player scale mode from the orientation
 * of the view and of the video. getRatio guards unknown or non-positive sizes before dividing.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

import com.naver.prismplayer.video.VideoView

/**
 * Width over height of a video; above 1 the video is landscape.
 */
internal fun calculateAspectRatio(width: Int, height: Int): Float = width.toFloat() / height.toFloat()

/**
 * The VideoView scale mode that fits a video of [videoWidth] x [videoHeight] into a view of
 * [viewWidth] x [viewHeight]: a video of the view's own orientation fills the view (cropped
 * edges), a video of the other orientation is shown whole (letterboxed).
 */
internal fun calculateAspectFitSize(viewWidth: Int, viewHeight: Int, videoWidth: Int, videoHeight: Int): Int {
    // A ratio of exactly 1 (square) counts as not landscape.
    val isViewLandscape = calculateAspectRatio(viewWidth, viewHeight) > 1f
    val isVideoLandscape = calculateAspectRatio(videoWidth, videoHeight) > 1f
    // Example: view 1080x1920 (ratio 0.5625, portrait) with video 1920x1080 (ratio 1.78,
    // landscape). The orientations differ, so SCALE_FIT; a 720x1280 video in the same view would
    // give SCALE_CROP.
    return if (isViewLandscape == isVideoLandscape) VideoView.SCALE_CROP else VideoView.SCALE_FIT
}

/**
 * Width over height of a video or image whose size may be unknown; an unknown or empty size gives 0.
 */
internal fun Int?.getRatio(height: Int?): Float =
    if (this == null || height == null || this <= 0 || height <= 0) 0f else calculateAspectRatio(this, height)

/**
 * Applies a scale mode of [VideoView] (one [calculateAspectFitSize] gives for the video's size) to
 * this view.
 */
internal fun VideoView.setPlayerScaleBySnapshot(scaleMode: Int) {
    this.scaleMode = scaleMode
}
