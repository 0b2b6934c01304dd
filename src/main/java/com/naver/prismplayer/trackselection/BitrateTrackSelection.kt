/*
 * Pins a track group to the one track whose format bitrate is closest to a fixed target, instead
 * of adapting to measured bandwidth. The index is computed when the selection is built and
 * computed again on each update. Because the formats and the target never change, the result stays
 * the same. The nested factory hands the same target to every selection it builds through
 * TrackSelectionUtil. Each selection reports a manual reason and no selection data.
 */
package com.naver.prismplayer.trackselection

import kotlin.math.abs
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.chunk.MediaChunk
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator
import com.google.android.exoplayer2.trackselection.BaseTrackSelection
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.upstream.BandwidthMeter

class BitrateTrackSelection(
        group: TrackGroup,
        tracks: IntArray,
        private val bitrate: Int
) : BaseTrackSelection(group, *tracks) {

    /**
     * Set during construction, so getSelectedIndex has a valid answer before the first
     * updateSelectedTrack call.
     */
    private var selectedIndex = findClosestIndex()

    // Index of the track whose bitrate is nearest to the requested one; the first wins on ties.
    private fun findClosestIndex(): Int {
        // Starting at Integer.MAX_VALUE lets the first track's difference replace it. With zero
        // tracks the loop never runs and index 0 is returned.
        var minDiff = Integer.MAX_VALUE
        var index = 0
        for (i in 0 until length) {
            // Example: tracks at 500000, 1200000 and 3000000 with a target of 1000000 give
            // differences of 500000, 200000 and 2000000, so index 1 is chosen.
            val diff = abs(getFormat(i).bitrate - bitrate)
            if (diff < minDiff) {
                minDiff = diff
                index = i
            }
        }
        return index
    }

    override fun getSelectedIndex(): Int {
        return selectedIndex
    }

    override fun updateSelectedTrack(playbackPositionUs: Long, bufferedDurationUs: Long, availableDurationUs: Long, queue: MutableList<out MediaChunk>, mediaChunkIterators: Array<out MediaChunkIterator>) {
        // The buffer, queue and chunk arguments are ignored, so the choice never reacts to
        // playback conditions.
        selectedIndex = findClosestIndex()
    }

    override fun getSelectionData(): Any? {
        return null
    }

    override fun getSelectionReason(): Int {
        return C.SELECTION_REASON_MANUAL
    }

    class BitrateSelectionFactory(
            private val bitrate: Int
    ) : ExoTrackSelection.Factory {

        override fun createTrackSelections(definitions: Array<out ExoTrackSelection.Definition>, bandwidthMeter: BandwidthMeter, mediaPeriodId: MediaSource.MediaPeriodId, timeline: Timeline): Array<ExoTrackSelection> {
            return TrackSelectionUtil.createTrackSelectionsForDefinitions(definitions, object : TrackSelectionUtil.AdaptiveTrackSelectionFactory {
                override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
                    // Every selection built by this factory gets the same target bitrate.
                    return BitrateTrackSelection(definition.group, definition.tracks, bitrate)
                }

            })
        }
    }
}
