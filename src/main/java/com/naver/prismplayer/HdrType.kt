/*
 * Lists the HDR formats and works out once, from the device's decoder list, which of them can be
 * decoded. isRestricted checks against that cached result.
 */
package com.naver.prismplayer

import android.media.MediaCodecList

/**
 * HDR formats a stream may carry, with the decoder MIME type each one needs.
 */
enum class HdrType(val displayName: String, val mimeType: String) {
    DOLBY_VISION("DolbyVision", "video/dolby-vision");

    companion object {
        /**
         * The HDR formats this device has a decoder for, looked up once.
         */
        val list: List<HdrType> by lazy {
            // Collects the lower-cased MIME types of every decoder and leaves encoders out.
            // Lower-casing lets each mimeType match whatever case a codec reports.
            val supportedMimeTypes = try {
                MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                    .filter { !it.isEncoder }
                    .flatMap { it.supportedTypes.asList() }
                    .map { it.lowercase() }
                    .toSet()
            } catch (e: RuntimeException) {
                // If the codec list throws a RuntimeException, no type is supported and every
                // format counts as restricted for the life of the process.
                emptySet()
            }
            values().filter { it.mimeType in supportedMimeTypes }
        }

        /**
         * A format is restricted on this device when no decoder for it is there.
         */
        @JvmStatic
        fun isRestricted(type: HdrType): Boolean = type !in list
    }
}
