/*
 * Turns ExoPlayer's track groups into player-facing video, audio and text track lists, and turns
 * track change requests into `DefaultTrackSelector` overrides. `prepare` clears the lists, stores
 * the selector and `Tracks`, then `buildTracks` fills the lists. `addAdaptiveTracks` puts a
 * synthetic adaptive entry in front when a type has more than one track. Change requests made
 * before `prepare` are only stored in `requestedVideoTrack`/`requestedAudioTrack`, and
 * `rebaseTracks` replays them. Every accepted change goes through `changeTrackById`, which records
 * the id in `lastSelectedTrackIds`; that map outlives `release`, so the next build marks the same
 * track as selected.
 */
package com.naver.prismplayer.trackselection

import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.exocompat.ManifestCopier
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.TextTrack
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.core.track.TrackBundle
import com.naver.prismplayer.player.quality.VideoTrack
import com.naver.prismplayer.core.track.logTracks
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * The selected tracks given here seed the pending requests for `rebaseTracks`, and the selector
 * may be supplied now or later through `prepare`.
 */
class TrackChangeHelper(
    selectedVideoTrack: VideoTrack? = null,
    selectedAudioTrack: AudioTrack? = null,
    private var trackSelector: DefaultTrackSelector? = null,
    private val dolbySupported: Boolean = false
) {
    /**
     * Gates the change methods: before `prepare` completes they only store the request and report
     * success. `release` sets it back to false.
     */
    private var prepared = false
    /**
     * A `var` because `updateAdaptiveTracks` swaps in a rebuilt list rather than editing entries
     * in place.
     */
    private var videoTracks: MutableList<VideoTrack> = CopyOnWriteArrayList()
    private var audioTracks: MutableList<AudioTrack> = CopyOnWriteArrayList()
    private val textTracks = CopyOnWriteArrayList<TextTrack>()
    /**
     * Latest requested video track, kept until `release` so `rebaseTracks` can apply it once
     * tracks exist.
     */
    private var requestedVideoTrack: VideoTrack? = selectedVideoTrack
    private var requestedAudioTrack: AudioTrack? = selectedAudioTrack
    /**
     * Last video request actually applied after `prepare`; `rebaseTracks` compares against it to
     * avoid re-applying the same request.
     */
    private var lastVideoTrackInfo: VideoTrack? = null
    private var lastAudioTrackInfo: AudioTrack? = null
    /**
     * Kept so group indexes parsed from track ids can be resolved to media track groups when
     * building overrides.
     */
    private var exoTracks: Tracks? = null

    /**
     * Keyed by track type (0 video, 1 audio, 2 text). Each value is the full unique id string last
     * passed to `changeTrackById`, or "none". `clearTracks` and `release` leave it alone, so a
     * rebuild gives that id selection flag 2.
     */
    internal val lastSelectedTrackIds: MutableMap<Int, String> = mutableMapOf(0 to "none", 1 to "none", 2 to "none")

    /**
     * While false, `buildTracks` drops text tracks whose sample MIME type is
     * "application/cea-608".
     */
    internal var cea608CaptionsEnabled = false

    /**
     * Only matters for audio formats with no language, codecs or sample MIME type. When true, such
     * formats are kept if their id fully matches `MPGA_AUDIO_ID_REGEX`; when false, they are
     * always dropped.
     */
    internal var mpgaAudioFormatEnabled = false

    fun prepare(
        trackSelector: DefaultTrackSelector,
        exoTracks: Tracks,
        onSuccess: ((TrackBundle) -> Unit)? = null
    ) {

        // `buildTracks` only appends, so the old lists must be emptied first or tracks would be
        // duplicated.
        clearTracks()
        this.trackSelector = trackSelector
        this.exoTracks = exoTracks
        buildTracks(exoTracks)

        videoTracks.logTracks(TAG, indent = " ", key = "VideoTracks")
        audioTracks.logTracks(TAG, indent = " ", key = "AudioTracks")
        textTracks.logTracks(TAG, indent = " ", key = "TextTracks")

        // Set only after the lists are built, so change calls made during the build are still
        // stored rather than applied. `prepare` does not replay them itself; that is left to
        // `rebaseTracks`.
        prepared = true
        onSuccess?.invoke(TrackBundle(videoTracks, audioTracks, textTracks))
    }


    /**
     * Replays stored requests after `prepare`. A video request is skipped if it equals the last
     * applied one or has width or bitrate 0; the synthetic adaptive entry has bitrate 0, so it is
     * never replayed here. An audio request is replayed only when it is not adaptive.
     */
    fun rebaseTracks() {
        Logger2.e(TAG, "rebaseTracks: lastVideoInfo=${lastVideoTrackInfo}, requestedVideoInfo=${requestedVideoTrack}")
        requestedVideoTrack?.takeIf {
            lastVideoTrackInfo != it && it.width != 0 && it.bitrate != 0
        }?.also {
            changeVideoTrack(it)
        }
        requestedAudioTrack?.takeIf { lastAudioTrackInfo != it }?.also {
            Logger2.e(TAG, "rebaseTracks: lastAudioTrackInfo=${lastAudioTrackInfo}, requestedAudioTrack=${it}")
            if (!it.isAdaptive) {
                changeAudioTrack(it)
            }
        }
    }

    fun preferVideoMimeType(videoTrack: VideoTrack, markTrackId: Boolean) {
        // For an adaptive entry the preference is Dolby Vision on supporting devices and null
        // otherwise; a concrete track prefers its own MIME type.
        val sampleMimeType = if (videoTrack.isAdaptive) {
            if (dolbySupported) "video/dolby-vision" else null
        } else {
            videoTrack.mimeType
        }
        Logger2.e(TAG, "preferVideoMimeType: sampleMimeType=$sampleMimeType")

        applyTrackMimeType(sampleMimeType, markTrackId)
    }

    /**
     * Returns true without selecting anything when not yet prepared. Returns false when prepared
     * but no audio tracks exist; otherwise the result comes from `changeTrackById`.
     */
    fun changeAudioTrack(audioTrack: AudioTrack): Boolean {
        if (!prepared) {
            Logger2.e(TAG, "changeAudioTrack: not prepared")
            // ensure last update after track built
            requestedAudioTrack = audioTrack
            return true
        }
        if (audioTracks.isEmpty()) {
            Logger2.e(TAG, "changeAudioTrack: audioTracks is empty")
            return false
        }
        requestedAudioTrack = audioTrack
        lastAudioTrackInfo = audioTrack
        // An exact match by parsed id or full id string wins before any scoring is done.
        findTrackByUniqueId(audioTracks, audioTrack.id)
            ?.let { return changeTrackById(1, it.id) }

        // Otherwise the highest `selectionScore` wins, and ties go to the closest bitrate. For
        // example, with a request at 128000 and equally scored tracks at 96000 and 192000, the
        // differences are 32000 and 64000, so 96000 is chosen. `first()` cannot fail because the
        // list was checked to be non-empty.
        return audioTracks.asSequence().sortedWith(
            compareByDescending<AudioTrack> { it.selectionScore(audioTrack) }
                .thenBy { abs(audioTrack.bitrate - it.bitrate) }
        ).first().let { changeTrackById(1, it.id) }
    }

    /**
     * Same flow as `changeAudioTrack` for video: store when unprepared, exact id match first, then
     * best score and nearest bitrate.
     */
    fun changeVideoTrack(videoTrack: VideoTrack): Boolean {
        if (!prepared) {
            Logger2.e(TAG, "changeVideoTrack: not prepared")
            // ensure last update after track built
            requestedVideoTrack = videoTrack
            return true
        }
        if (videoTracks.isEmpty()) {
            Logger2.e(TAG, "changeVideoTrack: videoTracks is empty")
            return false
        }
        Logger2.e(TAG, "changeVideoTrack: videoTracks $videoTrack")
        requestedVideoTrack = videoTrack
        lastVideoTrackInfo = videoTrack
        findTrackByUniqueId(videoTracks, videoTrack.id)
            ?.let { return changeTrackById(0, it.id) }
        videoTracks.asSequence().sortedWith(
            compareByDescending<VideoTrack> { it.selectionScore(videoTrack) }
                .thenBy { abs(videoTrack.bitrate - it.bitrate) }
        ).firstOrNull()?.let { return changeTrackById(0, it.id) }
        return false
    }

    /**
     * Leaves `lastSelectedTrackIds` untouched, so the next `prepare` restores the previous choice
     * in the selection flags.
     */
    fun release() {
        clearTracks()
        prepared = false
        trackSelector = null
        exoTracks = null
        lastVideoTrackInfo = null
        requestedVideoTrack = null
        lastAudioTrackInfo = null
        requestedAudioTrack = null
    }

    /**
     * A null id picks the entry whose parsed track index is -2. The result is false when no
     * selector is set or no entry matches.
     */
    fun selectTextTrack(uniqueId: String?): Boolean {
        return selectTrack(2, uniqueId)
    }

    /**
     * Takes the group from the last id and keeps only real track indexes, dropping the -1 and -2
     * markers. The result is null when the list is empty, no `Tracks` are stored, or no real
     * indexes remain.
     */
    private fun createOverrideFromUniqueIds(uniqueIds: List<UniqueId>): TrackSelectionOverride? {
        if (uniqueIds.isEmpty()) {
            return null
        }

        val tracks = exoTracks ?: return null
        val groupIndex = uniqueIds.last().groupIndex
        val indexes = uniqueIds.filterNot { it.trackIndex == -1 || it.trackIndex == -2 }
            .map { it.trackIndex }

        if (indexes.isEmpty()) return null

        return tracks.groups.get(groupIndex).mediaTrackGroup.let { trackGroup ->
            TrackSelectionOverride(trackGroup, indexes)
        }
    }


    // ======================================================================
    //
    //  Private Functions
    //
    // ======================================================================

    private fun applyOverride(rendererIndex: Int, trackOverride: TrackSelectionOverride?, parametersBuilder: DefaultTrackSelector.Parameters.Builder) {
        val trackSelector = trackSelector ?: return
        // All overrides of this type are cleared first, so a new choice replaces the old one. A
        // null override (adaptive) leaves the selector free to choose within that type.
        parametersBuilder.clearOverridesOfType(ManifestCopier.toExoTrackType(rendererIndex))
        if (trackOverride != null) {
            parametersBuilder.addOverride(trackOverride)
        }
        trackSelector.setParameters(parametersBuilder)
    }

    private fun applyTrackMimeType(trackMimeType: String?, markTrackId: Boolean = false) {
        val trackSelector = trackSelector ?: return
        trackSelector.setParameters(
            trackSelector.buildUponParameters().setPreferredVideoMimeType(trackMimeType).build()
        )
        // Recording the adaptive video entry's id as the last selection makes the next
        // `buildTracks` give that entry flag 2.
        if (markTrackId) {
            videoTracks.firstOrNull { it.isAdaptive }?.id?.let {
                lastSelectedTrackIds[0] = it
            }
        }
    }

    /**
     * Checks only that the id parsed and that its group index exists in the stored groups. The
     * track index is not checked against the group's length.
     */
    private fun validateUniqueId(uniqueId: UniqueId?): Boolean {
        if (uniqueId == null) {
            Logger2.w(TAG, "validateUniqueId: uniqueId is null")
            return false
        }
        val tracks = exoTracks?.groups ?: run {
            Logger2.w(TAG, "validateUniqueId: exoTracks is null")
            return false
        }
        if (tracks.getOrNull(uniqueId.groupIndex) == null) {
            Logger2.w(TAG, "validateUniqueId: no matched group index")
            return false
        }
        return true
    }

    private fun updateAdaptiveTracks(trackType: Int, adaptiveSelectionFlags: Int) {
        // when the adaptive track takes flag 2, tracks holding flag 2 are lowered to 1
        if (adaptiveSelectionFlags == 2) {
            when (trackType) {
                0 -> videoTracks = CopyOnWriteArrayList(videoTracks.map { track ->
                    val updated: Track = track.toBuilder()
                        .setSelectionFlag(if (track.selectionFlag == 2) 1 else track.selectionFlag)
                        .build()
                    updated as VideoTrack
                })
                1 -> audioTracks = CopyOnWriteArrayList(audioTracks.map { track ->
                    val updated: Track = track.toBuilder()
                        .setSelectionFlag(if (track.selectionFlag == 2) 1 else track.selectionFlag)
                        .build()
                    updated as AudioTrack
                })
            }
        }
    }

    private fun hasAdaptiveTrack(trackType: Int): Boolean {
        return getTracks(trackType).any { it.isAdaptive }
    }

    /**
     * Returns null if an adaptive entry already exists, so repeated calls add at most one. The id
     * uses track index -1 and the name "adaptive". The flag is 2 when nothing was chosen yet
     * ("none") or the adaptive id itself was chosen last, and 0 otherwise. MIME types are copied
     * from the given track.
     */
    private fun createAdaptiveTrack(trackType: Int, groupIndex: Int, track: Track, lastSelectedTrackId: String): Track? {
        return if (hasAdaptiveTrack(trackType)) null
        else {
            val adaptiveId = UniqueId(groupIndex, -1, "adaptive", trackType).toString()
            val flag = if (lastSelectedTrackId == "none" || lastSelectedTrackId == adaptiveId) 2 else 0
            when (trackType) {
                0 -> VideoTrack(
                    id = adaptiveId,
                    bitrate = 0,
                    width = -1,
                    height = -1,
                    frameRate = 0f,
                    selectionFlag = flag,
                    isAdaptive = true,
                    mimeType = track.mimeType,
                    containerMimeType = track.containerMimeType
                )
                1 -> AudioTrack(
                    id = adaptiveId,
                    bitrate = 0,
                    name = null,
                    channelCount = 0,
                    selectionFlag = flag,
                    isAdaptive = true,
                    mimeType = track.mimeType
                )
                else -> null
            }
        }
    }

    /**
     * Whole groups that are unsupported are skipped silently; unsupported tracks inside a
     * supported group are logged and skipped. Ids embed the group and track index, so a remembered
     * id only matches again if the group order is unchanged.
     */
    private fun buildTracks(exoTracks: Tracks) {
        for ((groupIndex, trackGroup) in exoTracks.groups.withIndex()) {
            val trackType = ManifestCopier.toTrackType(trackGroup.type)
            if (trackGroup.isSupported) {
                val trackCount = trackGroup.length

                for (trackIndex in 0 until trackCount) {
                    val supported = trackGroup.isTrackSupported(trackIndex)
                    val selected = trackGroup.isTrackSelected(trackIndex)
                    val format = trackGroup.getTrackFormat(trackIndex)
                    if (!supported) {
                        Logger2.e(
                                TAG, "buildTracks: " +
                                "format is not supported for this device. " +
                                "Format bitrate = ${format.bitrate} id = ${format.id}"
                        )
                    } else {
                        val id = UniqueId(groupIndex, trackIndex, format.id, trackType).toString()
                        val lastSelectedTrackId = lastSelectedTrackIds[trackType] ?: "none"
                        // ExoPlayer's state is passed in as 2 (selected) or 0, so only the
                        // exact-id rule can change the result. For example, with last id "none", a
                        // selected track gets 2 and an unselected one gets 0.
                        val flag = getSelectionFlags(
                                id, lastSelectedTrackId, if (selected) 2 else 0
                        )
                        when (trackType) {
                            0 -> {
                                // Formats carrying role bit 0x4000 are excluded from the video
                                // list.
                                if ((format.roleFlags and 0x4000) != 0x4000) {
                                    // A video format is kept if at least one of bitrate, width or
                                    // height is known, that is, not -1.
                                    if (format.bitrate != -1 || format.width != -1 || format.height != -1) {
                                        videoTracks.add(
                                            VideoTrack(
                                                id = id,
                                                bitrate = format.bitrate,
                                                width = format.width,
                                                height = format.height,
                                                frameRate = format.frameRate,
                                                selectionFlag = flag,
                                                isAdaptive = false,
                                                mimeType = format.sampleMimeType,
                                                codecs = format.codecs,
                                                containerMimeType = format.containerMimeType
                                            )
                                        )
                                    }
                                }
                            }
                            1 -> {
                                // Audio formats with no language, codecs or sample MIME type take
                                // this branch; kept ones are named by their format id instead of a
                                // language.
                                if (format.language == null && format.codecs == null && format.sampleMimeType == null) {
                                    if (mpgaAudioFormatEnabled) {
                                        if (format.id != null && MPGA_AUDIO_ID_REGEX.matches(format.id!!)) {
                                            audioTracks.add(
                                                AudioTrack(
                                                    id = id,
                                                    bitrate = format.bitrate,
                                                    name = format.id,
                                                    label = format.label,
                                                    channelCount = format.channelCount,
                                                    selectionFlag = flag,
                                                    isAdaptive = false,
                                                    mimeType = format.sampleMimeType,
                                                    codecs = format.codecs,
                                                    sampleRate = format.sampleRate,
                                                    containerMimeType = format.containerMimeType
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // A missing language becomes "und".
                                    val language = getLanguage(format)
                                    audioTracks.add(
                                        AudioTrack(
                                            id = id,
                                            bitrate = format.bitrate,
                                            name = language,
                                            label = format.label,
                                            channelCount = format.channelCount,
                                            selectionFlag = flag,
                                            isAdaptive = false,
                                            mimeType = format.sampleMimeType,
                                            codecs = format.codecs,
                                            sampleRate = format.sampleRate,
                                            containerMimeType = format.containerMimeType
                                        )
                                    )
                                }
                            }
                            2 -> {
                                // CEA-608 tracks are named by format id and keep a possibly null
                                // language with no container MIME type. Other text tracks use the
                                // label, a defaulted language and the container MIME type.
                                if ("application/cea-608" == format.sampleMimeType) {
                                    if (cea608CaptionsEnabled) {
                                        textTracks.add(TextTrack(id, format.id, format.language, flag))
                                    }
                                } else {
                                    textTracks.add(
                                        TextTrack(
                                            id,
                                            format.label,
                                            getLanguage(format),
                                            flag,
                                            format.containerMimeType
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs once after all groups are processed, so the adaptive entries see the complete
        // lists.
        addAdaptiveTracks()
    }

    private fun selectTrack(trackType: Int, uniqueId: String?): Boolean {
        if (trackSelector == null) {
            Logger2.e(TAG, "changeTrack: trackSelector = ${trackSelector}")
            return false
        }
        // The id is looked up in the built list first, so unknown ids return false without
        // touching the selector.
        return findTrackByUniqueId(getTracks(trackType), uniqueId)?.let {
            changeTrackById(trackType, it.id)
        } ?: false
    }

    private fun changeTrackById(trackType: Int, qualityId: String): Boolean {
        Logger2.e(TAG, "changeTrack: uniqueId = ${qualityId}")
        val trackSelector = trackSelector
        if (trackSelector == null) {
            Logger2.e(TAG, "changeTrack: arguments are invalid (trackSelector = $trackSelector")
            return false
        }
        // Validation runs before `lastSelectedTrackIds` is written, so a bad id never replaces the
        // remembered selection.
        val uniqueId = UniqueId.parse(qualityId)
        if (!validateUniqueId(uniqueId)) {
            return false
        }
        lastSelectedTrackIds[trackType] = qualityId
        val override = createOverride(uniqueId)
        // Starts from the selector's current parameters, so settings other than this type's
        // overrides are kept.
        val parametersBuilder = trackSelector.parameters.buildUpon()
        applyOverride(trackType, override, parametersBuilder)
        return true
    }

    private fun clearTracks() {
        videoTracks.clear()
        audioTracks.clear()
        textTracks.clear()
    }

    /**
     * Each call re-parses every track id. A non-null id matches either the parsed id field or the
     * whole id string, so callers may pass either form.
     */
    private fun findTrackByUniqueId(list: List<Track>, uniqueId: String?): Track? {
        return if (uniqueId == null) {
            list.firstOrNull { UniqueId.parse(it.id).trackIndex == -2 }
        } else {
            list.firstOrNull { UniqueId.parse(it.id).id == uniqueId || it.id == uniqueId }
        }
    }

    /**
     * Exact match with the remembered id gives 2. With nothing remembered, a flag of 1 is promoted
     * to 2. Any other case keeps the given flag: for example, ("a", "none", 1) gives 2, while
     * ("a", "b", 1) gives 1.
     */
    private fun getSelectionFlags(uniqueId: String, lastSelectedTrackId: String, selectionFlag: Int): Int {
        return when {
            uniqueId == lastSelectedTrackId -> 2
            lastSelectedTrackId == "none" && selectionFlag == 1 -> 2
            else -> selectionFlag
        }
    }

    private fun getLanguage(format: Format): String {
        return format.language ?: "und"
    }

    private fun getTracks(trackType: Int): List<Track> {
        return when (trackType) {
            0 -> videoTracks
            1 -> audioTracks
            2 -> textTracks
            else -> emptyList()
        }
    }

    private fun addAdaptiveTracks() {
        // An adaptive choice is offered only when more than one concrete track exists. Its group
        // is taken from the last track, even if the tracks span several groups.
        if (videoTracks.size > 1) {
            val groupIndex = UniqueId.parse(videoTracks.last().id).groupIndex
            val track = createAdaptiveTrack(
                0, groupIndex, videoTracks.last(), lastSelectedTrackIds[0] ?: "none"
            )
            if (track is VideoTrack) {
                updateAdaptiveTracks(0, track.selectionFlag)
                // Inserted at index 0 so the adaptive entry comes first in the list.
                videoTracks.add(0, track)
            }
        }

        if (audioTracks.size > 1) {
            val groupIndex = UniqueId.parse(audioTracks.last().id).groupIndex
            val track = createAdaptiveTrack(
                1, groupIndex, audioTracks.last(), lastSelectedTrackIds[1] ?: "none"
            )
            if (track is AudioTrack) {
                updateAdaptiveTracks(1, track.selectionFlag)
                audioTracks.add(0, track)
            }
        }
    }

    private fun createOverride(uniqueId: UniqueId): TrackSelectionOverride? {
        val tracks = exoTracks ?: return null
        val groupIndex = uniqueId.groupIndex
        val trackIndex = uniqueId.trackIndex

        // The adaptive (-1) and -2 markers produce no override, which after `applyOverride` clears
        // any fixed choice for that type.
        if (trackIndex == -1 || trackIndex == -2) {
            return null
        } else {
            return tracks.groups.get(groupIndex).mediaTrackGroup.let { trackGroup ->
                TrackSelectionOverride(trackGroup, trackIndex)
            }
        }
    }

    companion object {
        private const val TAG = "TrackChangeHelper"
        /**
         * Must match the whole id, for example "44100/2", because `matches` is used rather than a
         * partial find.
         */
        private val MPGA_AUDIO_ID_REGEX = Regex("\\d+/\\d+")
    }
}
