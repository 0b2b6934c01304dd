/*
 * Declares how a stereo frame is split: not at all, side by side, or stacked.
 */
package com.naver.prismplayer

/**
 * Stereo layout of a (VR) video frame.
 */
enum class StereoType {
    STEREO_MONO,
    STEREO_LEFT_RIGHT,
    STEREO_TOP_BOTTOM
}
