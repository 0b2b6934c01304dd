/*
 * Three fields of view. Dimension defaults to DIMENSION_NORMAL.
 */
package com.naver.prismplayer

/**
 * The field of view a video covers: a normal flat video, a 180 degree or a 360 degree video.
 */
enum class DimensionType {
    DIMENSION_NORMAL,
    DIMENSION_180,
    DIMENSION_360
}
