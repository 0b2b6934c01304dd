/*
 * Decides when one track must be forced in place of normal adaptive choice: selectTrack returns a
 * SelectionResult when a rule picks a track, or null when no rule applies. Config properties use
 * synchronized accessors, and changing the viewport size or audioOnly stamps transientTimestamp
 * through onValueChanged, which isInSteadyState later measures against. selectTrack tries passive
 * adaptation first, then fixed resolution, then a forced lowest bitrate when saving data off
 * Wi-Fi. isFormatAllowed filters formats by audio mode, bitrate cap, resolution range and viewport
 * fit, and selectAllowedLowestBitrate builds on that filter.
 */
package com.naver.prismplayer.core.trackselection

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.chunk.MediaChunk
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.naver.prismplayer.util.MimeTypes
import com.naver.prismplayer.core.track.getBitrateForResolution
import com.naver.prismplayer.core.track.getResolutionForBitrate
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.Clock
import com.naver.prismplayer.util.isWifiConnectedToAppContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class AdaptiveTrackSelector {
    // Remembers when a viewport or audio only setting was last changed.
    private fun onValueChanged(field: Any? = null, value: Any? = null) {
        // With both arguments left at null the stamp is always taken; with values it is taken only
        // when they differ, so reassigning the same value keeps the old stamp.
        if ((field == null && value == null) || field != value) {
            // Until the first change transientTimestamp stays 0, which keeps isInSteadyState
            // false.
            transientTimestamp = Clock.currentTimeMillis()
        }
    }

    //region Private
    private fun selectLowestBitrate(
        trackSelection: TrackSelection,
        allowTrickAudioIntoVideo: Boolean
    ): SelectionResult {
        // If no format qualifies, index 0 is returned with a null format.
        var selectedIndex = 0
        var selectedFormat: Format? = null
        var selectedBitrate = Int.MAX_VALUE
        val numFormats = trackSelection.length()
        for (i in 0 until numFormats) {
            val format = trackSelection.getFormat(i)
            val type = format.sampleMimeType
            // Audio streams are only candidates when the audio only trick is allowed.
            if (type == null || !MimeTypes.isAudio(type) || allowTrickAudioIntoVideo) {
                // Strict comparison keeps the earliest format on ties; a bitrate of
                // Format.NO_VALUE (-1) counts as lower than any known bitrate.
                if (format.bitrate < selectedBitrate) {
                    selectedIndex = i
                    selectedFormat = format
                    selectedBitrate = format.bitrate
                }
            }
        }

        return SelectionResult(
            selectedIndex,
            C.SELECTION_REASON_ADAPTIVE,
            selectedFormat,
            reasonDescription = "${if (allowTrickAudioIntoVideo) "Audio only trick" else "Maybe no surface"}"
        )
    }

    /**
     * Picks the format whose shorter side is nearest to targetResolution, but switches to bitrate
     * matching as soon as a format without dimensions is met.
     */
    private fun selectPassiveByBitrate(trackSelection: TrackSelection, targetResolution: Int): SelectionResult {
        var selectedIndex = 0
        var selectedFormat: Format? = null
        var selectedBitrate = -1
        var minResolutionDiff = Int.MAX_VALUE
        val numFormats = trackSelection.length()
        for (i in 0 until numFormats) {
            val format = trackSelection.getFormat(i)
            val fmtResolution = min(format.width, format.height)
            // Formats scanned before the break keep their pick; e.g. with target 720 and a first
            // format of width 0, the loop stops at once and the target bitrate comes from
            // getBitrateForResolution(720).
            if (fmtResolution <= 0) {
                selectedBitrate =
                    getBitrateForResolution(targetResolution).toInt()
                break
            }

            val diff = abs(fmtResolution - targetResolution)
            if (diff < minResolutionDiff) {
                selectedIndex = i
                selectedFormat = format
                minResolutionDiff = diff
            }
        }

        // Also skipped when getBitrateForResolution yields a non-positive value, leaving the
        // resolution pick in place; if no format before the break had dimensions the bound is
        // still Int.MAX_VALUE, so every format competes on bitrate.
        if (selectedBitrate > 0) {
            // The difference left over from the resolution pass is kept as the starting bound.
            val numFormats = trackSelection.length()
            for (i in 0 until numFormats) {
                val format = trackSelection.getFormat(i)
                val diff = abs(format.bitrate - selectedBitrate)
                if (diff < minResolutionDiff) {
                    selectedIndex = i
                    selectedFormat = format
                    minResolutionDiff = diff
                }
            }
        }

        return SelectionResult(
            selectedIndex,
            C.SELECTION_REASON_ADAPTIVE,
            selectedFormat,
            reasonDescription = "Passive selection${if (selectedBitrate > 0) " by bitrate" else ""}"
        )
    }

    /**
     * Copies formats in index order so indices from withIndex match the trackSelection indices.
     */
    private val TrackSelection.formats: List<Format>
        get() = ArrayList<Format>(length()).apply {
            for (i in 0 until length()) {
                add(getFormat(i))
            }
        }

    //endregion
    //region SelectionResult
    class SelectionResult(
        val index: Int,
        val reason: Int,
        val format: Format? = null,
        val data: Any? = null,
        val reasonDescription: String? = null
    )
    //endregion
    //region Selection Config
    @get:Synchronized
    @set:Synchronized
    var fitToViewport: Boolean = false
    @get:Synchronized
    @set:Synchronized
    var maxResolution: Int = Int.MAX_VALUE / 2
    @get:Synchronized
    @set:Synchronized
    var minResolution = 0
    /**
     * Only read by selectTrack, where a positive value enables passive selection.
     */
    @get:Synchronized
    @set:Synchronized
    var initialResolution = -1
    /**
     * Any nonzero value makes selectTrack try selectFixedResolution.
     */
    @get:Synchronized
    @set:Synchronized
    var fixedResolution = 0
    @get:Synchronized
    @set:Synchronized
    var minDurationForSwitchToSteadyState: Long = 15000
    @get:Synchronized
    @set:Synchronized
    var audioOnly = false
        set(value) {
            // Called before assignment so the old value is compared with the new one.
            onValueChanged(field, value)
            field = value
        }
    @get:Synchronized
    @set:Synchronized
    var passiveAdaptation: Boolean = false
    /**
     * Zero or less disables the bitrate cap in isFormatAllowed.
     */
    @get:Synchronized
    @set:Synchronized
    var maxBitrate: Long = 0
    /**
     * Lets selectLowestBitrate choose audio formats as well.
     */
    @get:Synchronized
    @set:Synchronized
    var allowTrickAudioIntoVideo: Boolean = false
    @get:Synchronized
    @set:Synchronized
    var viewportWidth = -1
        set(value) {
            onValueChanged(field, value)
            field = value
        }
    @get:Synchronized
    @set:Synchronized
    var viewportHeight = -1
        set(value) {
            onValueChanged(field, value)
            field = value
        }
    @get:Synchronized
    @set:Synchronized
    var reduceDataUsage: Boolean = false

    /**
     * Zero means no viewport or audioOnly change has happened yet.
     */
    private var transientTimestamp = 0L
    //endregion
    fun checkFormatAllowed(trackSelection: TrackSelection, format: Format, trackBitrate: Int) =
        when {
            // Yields false for a disallowed format and null otherwise, so it never yields true.
            !isFormatAllowed(format, trackBitrate) -> false
            else -> null
        }

    /**
     * The cap check uses trackBitrate, while the resolution fallback below always uses
     * format.bitrate.
     */
    fun isFormatAllowed(format: Format, trackBitrate: Int = format.bitrate): Boolean {
        // Audio streams pass only in audio only mode.
        val mimeType = format.sampleMimeType
        if (mimeType != null && MimeTypes.isAudio(mimeType) && !audioOnly) {
            return false
        }

        if (maxBitrate > 0 && trackBitrate > maxBitrate) {
            return false
        }

        // Uses the shorter side, e.g. 1920x1080 gives 1080; without dimensions the resolution is
        // estimated from the bitrate.
        val formatResolution = min(format.width, format.height)
            .takeIf { it > 0 }
            ?: getResolutionForBitrate(format.bitrate.toLong())
        // If no positive resolution can be found, the range and viewport checks are skipped and
        // the format passes.
        if (formatResolution > 0) {
            if (formatResolution < minResolution || maxResolution < formatResolution) {
                return false
            }

            // The longer viewport side is compared with the format's shorter side, e.g. a 1280x720
            // viewport gives 1280 and still allows a 1080 format.
            val maxViewportPixels = max(viewportWidth, viewportHeight)
            // The default viewport of -1 makes maxViewportPixels non-positive, which disables this
            // check.
            if (fitToViewport && maxViewportPixels > 0 && maxViewportPixels < formatResolution) {
                return false
            }
        }
        return true
    }

    /**
     * Returns null when no format passes isFormatAllowed.
     */
    fun selectAllowedLowestBitrate(trackSelection: TrackSelection): SelectionResult? = trackSelection
        .formats
        .withIndex()
        .filter { isFormatAllowed(it.value) }
        .run {
            if (isNotEmpty()) {
                minWith(compareBy { it.value.bitrate })
            } else {
                null
            }
        }?.let {
            SelectionResult(
                it.index,
                C.SELECTION_REASON_ADAPTIVE,
                it.value,
                reasonDescription = "Allowed Lowest Bitrate"
            )
        }

    fun selectTrack(
        trackSelection: TrackSelection,
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<MediaChunk>?,
        mediaChunkIterators: Array<out MediaChunkIterator>?
    ): SelectionResult? {
        // Passive selection takes precedence over every other rule.
        if (passiveAdaptation && initialResolution > 0) {
            return selectPassiveByBitrate(trackSelection, initialResolution)
        }

        // Falls through when selectFixedResolution finds no format with dimensions.
        if (fixedResolution != 0) {
            val selectedIndex = selectFixedResolution(trackSelection)
            if (selectedIndex != null) {
                return selectedIndex
            }
        }

        val isWifiConnectedToAppContext: Boolean = isWifiConnectedToAppContext()
        // Forcing needs data saving on, no Wi-Fi, steady state, and either an unknown viewport or
        // audio only; e.g. viewportWidth -1 with the other conditions met selects the lowest
        // bitrate.
        val shouldForceSelection = reduceDataUsage && !isWifiConnectedToAppContext && isInSteadyState &&
                (viewportWidth < 0 || viewportHeight < 0 || audioOnly)

        Logger2.i("AdaptiveTrackSelector", "shouldForceSelection=$shouldForceSelection")

        if (shouldForceSelection) {
            return selectLowestBitrate(trackSelection, allowTrickAudioIntoVideo)
        }

        return null
    }

    /**
     * True when a setting has changed at least once and more than
     * minDurationForSwitchToSteadyState ms have passed since the latest change; e.g. a change at
     * 100000 and now 116000 gives 16000 > 15000.
     */
    private val isInSteadyState: Boolean
        get() = transientTimestamp > 0 &&
                (Clock.currentTimeMillis() - transientTimestamp) > minDurationForSwitchToSteadyState

    /**
     * Unlike passive selection, formats without dimensions are skipped rather than triggering
     * bitrate matching.
     */
    private fun selectFixedResolution(
        trackSelection: TrackSelection,
        resolution: Int = fixedResolution
    ): SelectionResult? {
        var selectedIndex = 0
        var selectedFormat: Format? = null
        var minResolutionDiff = Int.MAX_VALUE

        val numFormats = trackSelection.length()
        for (i in 0 until numFormats) {
            val format = trackSelection.getFormat(i)
            val fmtResolution = min(format.width, format.height)
            if (fmtResolution <= 0) {
                continue
            }

            val diff = abs(fmtResolution - resolution)
            if (diff < minResolutionDiff) {
                selectedIndex = i
                selectedFormat = format
                minResolutionDiff = diff
            }
        }

        // Null when no format had dimensions, letting selectTrack go on to its later rules.
        return selectedFormat?.let {
            SelectionResult(
                selectedIndex,
                C.SELECTION_REASON_ADAPTIVE,
                selectedFormat,
                reasonDescription = "Fixed selection"
            )
        }
    }
}
