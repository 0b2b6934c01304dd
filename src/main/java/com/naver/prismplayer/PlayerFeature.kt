/*
 * Lists the playback features, and checks whether a feature's extension class is on the class
 * path. The check is made once per constant by a lazy property, on first read. Several sets are
 * built from it: defaultFeatures keeps only the supported features, in declaration order; all
 * includes unsupported ones.
 */
package com.naver.prismplayer

/**
 * Features a playback may use. A media source carries the set it allows; error recovery can take
 * features out of it and retry. A feature backed by an optional extension is supported only when
 * that extension's class is on the class path.
 */
enum class PlayerFeature(private val extensionClassName: String? = null) {
    /**
     * Entries that name no class are always supported.
     */
    HLS_FAST_CONVERT,
    CHUNKLESS_PREPARATION,
    PLAYBACK_CACHE,
    HLS_TEMPLATE,
    INDEPENDENT_SEGMENTS,
    VIDEO_HW_DECODER,
    AUDIO_HW_DECODER,
    AUDIO_PROCESSOR,
    /**
     * Entries from here to DVA_VIDEO_FILTER name a class; each is supported only if that class can
     * be loaded.
     */
    GAUDIO_AUDIO_PROCESSOR("com.naver.prismplayer.player.audio.gaudio.GaudioAudioProcessor\$Factory"),
    MD360("com.naver.prismplayer.video.omnidirection.md360.MD360ProjectionRenderer"),
    DOLBY_DAA("com.dolby.daa.LibDaaAudioRenderer"),
    DOLBY_DVA("com.naver.prismplayer.player.ext.dovi.MediaCodecDoviRenderer"),
    DVA_VIDEO_FILTER("com.naver.prismplayer.player.ext.dovi.DvaVideoFilter"),
    CRONET_SUPPORT("com.google.android.exoplayer2.ext.cronet.CronetExtensionFactory"),
    CODEC_REUSE;

    /** Whether this build can use the feature at all (its extension, if any, is present). */
    val isSupported: Boolean by lazy {
        val className = extensionClassName ?: return@lazy true
        try {
            // Class.forName also initializes the class, so a failing static initializer also
            // counts as unsupported.
            Class.forName(className)
            true
        } catch (e: Exception) {
            false
        } catch (e: LinkageError) {
            // LinkageError is not an Exception, so this second catch covers a class that is found
            // but whose dependencies or native libraries are missing.
            false
        }
    }

    /**
     * defaultFeatures fills a LinkedHashSet so iteration follows declaration order.
     */
    companion object {
        /** Every feature, supported or not. */
        @JvmStatic
        fun all(): Set<PlayerFeature> = values().toSet()

        /** The features a media source allows unless told otherwise: every supported one. */
        @JvmStatic
        fun defaultFeatures(): Set<PlayerFeature> = values().filterTo(LinkedHashSet()) { it.isSupported }
    }
}
