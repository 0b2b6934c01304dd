/*
 * Names which half of the video a double tap hit.
 */
package com.naver.prismplayer.ui.component

/** The side of the video a double tap landed on: LEFT seeks back, RIGHT seeks forward (`ui.component.e`). */
enum class DoubleTapAction {
    LEFT,
    RIGHT
}
