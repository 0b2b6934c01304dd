/*
 * Lists the choices for what the UI shows when playback ends.
 */
package com.naver.prismplayer.ui

/**
 * What the player UI shows once playback has finished: nothing more than the last frame, the
 * replay view, or the next video.
 */
enum class FinishBehavior {
    NONE,
    REPLAY_VIEW,
    NEXT_VIDEO
}
