/*
 * Describes how a picture is presented. Every field defaults to a flat, mono, SDR picture that is
 * not an overlay and has captions off, and ConfigDefaults gives Java callers that default.
 */
package com.naver.prismplayer

/**
 * How a media's picture is to be shown: its field of view ([type]), projection and stereo layout,
 * the initial view angles of a VR video, HDR format, and whether captions are on.
 */
data class Dimension(
    val type: DimensionType = DimensionType.DIMENSION_NORMAL,
    val projectionType: ProjectionType = ProjectionType.PROJECTION_PLAIN,
    val stereoType: StereoType = StereoType.STEREO_MONO,
    val pitch: Float = 0f,
    val roll: Float = 0f,
    val yaw: Float = 0f,
    /** Copy-protected: the stream must be shown as is (no snapshot, no re-encoding). */
    val forceStream: Boolean = false,
    val captionsEnabled: Boolean = false,
    val hdrType: HdrType? = null,
    /** Shown over another video (a picture in picture overlay) rather than as the main picture. */
    val isOverlay: Boolean = false
) {
    /**
     * defaults() builds a new Dimension on each call. By data-class equality, every result equals
     * any other default Dimension.
     */
    object ConfigDefaults {
        /** A flat, mono, SDR picture with captions off. */
        @JvmStatic
        fun defaults(): Dimension = Dimension()
    }
}
