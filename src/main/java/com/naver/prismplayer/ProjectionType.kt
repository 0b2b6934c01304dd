/*
 * Enumerates picture mappings; callers choose rendering per constant, and ordinal follows
 * declaration order.
 */
package com.naver.prismplayer

/**
 * How the video picture is mapped for display: flat, spherical (360/180), mesh, cube map, or a
 * composed multiview canvas.
 */
enum class ProjectionType {
    PROJECTION_PLAIN,
    PROJECTION_EQUIRECTANGULAR,
    PROJECTION_MESH,
    PROJECTION_CUBE,
    PROJECTION_MULTIVIEW
}
