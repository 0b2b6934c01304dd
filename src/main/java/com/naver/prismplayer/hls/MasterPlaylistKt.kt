/*
 * Writes an HLS master playlist into a caller-supplied StringBuilder from a flat list of
 * MediaPlaylist2 entries. Playlists are split by MediaType, and audio and subtitle playlists are
 * further grouped by their resolved group id. Each group is written as #EXT-X-MEDIA lines, and the
 * groups are then turned into Variant values that video #EXT-X-STREAM-INF entries refer to.
 * I-frame-only playlists follow, then one stream entry per audio playlist when there is neither
 * video nor subtitles. The builder is appended to, never cleared, so the output lands after
 * whatever the caller already wrote.
 */
package com.naver.prismplayer.hls

import java.util.Locale

/**
 * Fallback group ids, used by resolveGroupId when a playlist has a null or empty groupId.
 */
internal const val DEFAULT_AUDIO_GROUP_ID = "default-audio-group"
internal const val DEFAULT_TEXT_GROUP_ID = "default-text-group"
internal const val DEFAULT_UNEXPECTED_GROUP_ID = "default-unexpected-group"

/**
 * Public entry point; it returns the same builder it was given, so calls can be chained.
 */
fun writeMasterPlaylist(
    builder: StringBuilder,
    defaultAudioLanguage: String?,
    defaultTextLanguage: String?,
    baseUrl: String,
    playlists: List<MediaPlaylist2>
): StringBuilder = builder.apply {
    appendMasterPlaylist(
        this,
        defaultAudioLanguage,
        defaultTextLanguage,
        baseUrl,
        playlists
    )
}

private fun appendMasterPlaylist(
    builder: StringBuilder,
    defaultAudioLanguage: String?,
    defaultTextLanguage: String?,
    baseUrl: String,
    playlists: List<MediaPlaylist2>
): StringBuilder = builder.apply {
    val mediaPlaylists: Map<MediaType, List<MediaPlaylist2>> =
        playlists.asSequence().groupBy(MediaPlaylist2::type)

    // Playlists without a groupId collapse into one shared default group per type, so unlabelled
    // audio tracks become alternatives of each other.
    val audioGroups = mediaPlaylists[MediaType.AUDIO]?.groupBy {
        resolveGroupId(it)
    }
    val textGroups = mediaPlaylists[MediaType.SUBTITLE]?.groupBy {
        resolveGroupId(it)
    }
    val videoPlaylists = mediaPlaylists[MediaType.VIDEO]
    val videoIframePlaylists = mediaPlaylists[MediaType.VIDEO_IFRAME_ONLY]

    if (!audioGroups.isNullOrEmpty()) {
        // The previous section already ended its last line, so this newline leaves a blank line
        // between sections.
        appendLine()
        appendMediaGroups(this, audioGroups, defaultAudioLanguage, baseUrl)
    }

    if (!textGroups.isNullOrEmpty()) {
        appendLine()
        appendMediaGroups(this, textGroups, defaultTextLanguage, baseUrl)
    }

    // The variant list is empty when there are neither audio nor subtitle groups, and is an audio
    // × subtitle product when both exist.
    val variants = combineVariantGroups(audioGroups, textGroups)

    if (!videoPlaylists.isNullOrEmpty()) {
        // With no groups to reference, each video playlist is written once with an empty Variant,
        // so it carries no AUDIO or SUBTITLES attribute.
        if (variants.isEmpty()) {
            appendLine()
            videoPlaylists.forEach {
                appendVariantStream(this, it, Variant(), baseUrl)
            }
        } else {
            // Each variant gets its own block repeating every video playlist; 2 audio groups and 3
            // subtitle groups with 4 video renditions yield 6 blocks and 24 stream entries.
            variants.forEach { variant ->
                appendLine()
                videoPlaylists.forEach {
                    appendVariantStream(this, it, variant, baseUrl)
                }
            }
        }
    }

    if (!videoIframePlaylists.isNullOrEmpty()) {
        appendLine()
        videoIframePlaylists.forEach {
            appendVariantStream(this, it, Variant(), baseUrl)
        }
    }

    // Audio-only content: every audio group becomes its own variant stream
    if (!audioGroups.isNullOrEmpty()
        && videoPlaylists.isNullOrEmpty()
        && textGroups.isNullOrEmpty()
    ) {
        audioGroups.forEach { entry ->
            val variant = Variant(audioGroupId = entry.key)
            entry.value.forEach {
                appendVariantStream(this, it, variant, baseUrl)
            }
        }
    }
}

/**
 * Each audio group yields one Variant: the distinct non-empty codecs of its members plus the
 * group's peak bandwidths. For example, members at 128000 and 64000 give bandwidth 128000, and an
 * empty group gives 0.
 */
private fun createAudioVariants(groups: Map<String, List<MediaPlaylist2>>?): List<Variant> {
    if (groups == null) return emptyList()

    return groups.map { entry ->
        Variant(
            codecs = entry.value.asSequence()
                .filter { !it.codecs.isNullOrEmpty() }
                .map { it.codecs!! }
                .toSet(),
            audioGroupId = entry.key,
            bandwidth = entry.value.maxBy(MediaPlaylist2::bandwidth)?.bandwidth ?: 0L,
            averageBandwidth = entry.value.maxBy(MediaPlaylist2::averageBandwidth)?.averageBandwidth ?: 0L
        )
    }
}

private fun appendMediaTag(
    builder: StringBuilder,
    playlist: MediaPlaylist2,
    groupId: String,
    isDefault: Boolean,
    isAutoSelect: Boolean,
    baseUrl: String = ""
): Unit = builder.run {
    TagWriter("#EXT-X-MEDIA", this).apply {
        // TYPE is written only for audio and subtitles; other playlist types get an #EXT-X-MEDIA
        // line without it.
        when (playlist.type) {
            MediaType.AUDIO -> {
                addAttribute("TYPE=AUDIO")
            }
            MediaType.SUBTITLE -> {
                addAttribute("TYPE=SUBTITLES")
            }
            else -> {
            }
        }

        // baseUrl is joined to the uri by plain concatenation, so any separating slash must
        // already be in one of them.
        addAttribute("URI=\"$baseUrl${playlist.uri}\"")

        addAttribute("GROUP-ID=\"$groupId\"")

        if (!playlist.language.isNullOrEmpty()) {
            addAttribute("LANGUAGE=\"${playlist.language}\"")
        }

        if (!playlist.name.isNullOrEmpty()) {
            addAttribute("NAME=\"${playlist.name}\"")
        }

        if (isDefault) {
            addAttribute("DEFAULT=YES")
        }

        if (isAutoSelect) {
            addAttribute("AUTOSELECT=YES")
        }

        // For eac3-joc the JOC channel count is written with a /JOC suffix, for example 16 gives
        // "16/JOC", and AC-4 gets /IMSA. Any other audio type gets the plain channel count.
        if (playlist.type == MediaType.AUDIO) {
            when {
                playlist.contentType.mimeType == "audio/eac3-joc" ->
                    addAttribute("CHANNELS=\"${playlist.jocChannelCount}/JOC\"")
                playlist.contentType.mimeType == "audio/ac4" ->
                    addAttribute("CHANNELS=\"${playlist.channelCount}/IMSA\"")
                else ->
                    addAttribute("CHANNELS=\"${playlist.channelCount}\"")
            }
        }
    }
    // Ends the tag line so the next tag starts on a fresh line.
    appendLine()
}

private fun appendMediaGroups(
    builder: StringBuilder,
    groups: Map<String, List<MediaPlaylist2>>,
    defaultLanguage: String? = null,
    baseUrl: String
): Unit = builder.run {
    groups.forEach { group: Map.Entry<String, List<MediaPlaylist2>> ->
        // Only the first playlist of each language within a group is auto-selectable
        val languageSet = mutableSetOf<String>()
        group.value.forEach { playlist ->
            with(playlist.language) languageCheck@{
                val isDistinct = languageSet.find { it == this } == null
                // A null language is never auto-select and so never default, and a repeated
                // language within the group turns both flags off.
                val isAutoSelect = isDistinct && this != null
                // An empty-string language can be auto-select but never default, and a null
                // defaultLanguage means no playlist is marked default.
                val isDefault =
                    isAutoSelect && !isNullOrEmpty() && this == defaultLanguage
                if (isAutoSelect) {
                    languageSet.add(this!!)
                }
                appendMediaTag(
                    this@run,
                    playlist,
                    group.key,
                    isDefault,
                    isAutoSelect,
                    baseUrl
                )
            }
        }
    }
}

private fun appendVariantStream(
    builder: StringBuilder,
    playlist: MediaPlaylist2,
    variant: Variant,
    baseUrl: String
): Unit = builder.run {
    // Subtitle playlists map to no tag and are skipped silently; they appear only through their
    // #EXT-X-MEDIA lines.
    val tagName = when (playlist.type) {
        MediaType.AUDIO,
        MediaType.VIDEO -> "#EXT-X-STREAM-INF"
        MediaType.VIDEO_IFRAME_ONLY -> "#EXT-X-I-FRAME-STREAM-INF"
        else -> null
    }
    if (tagName != null) {
        TagWriter(tagName, this).apply {
            // Playlist and variant rates are summed, so a 2000000 video with a 128000 audio group
            // advertises 2128000.
            val bandwidth = playlist.bandwidth + variant.bandwidth
            val averageBandwidth = playlist.averageBandwidth + variant.averageBandwidth

            if (averageBandwidth > 0L) {
                addAttribute("AVERAGE-BANDWIDTH=$averageBandwidth")
            }

            // When only an average is known, it doubles as BANDWIDTH so that attribute is still
            // present.
            if (bandwidth > 0L) {
                addAttribute("BANDWIDTH=$bandwidth")
            } else if (averageBandwidth > 0L) {
                addAttribute("BANDWIDTH=$averageBandwidth")
            }

            // Variant codecs are appended each behind a comma, so "avc1.64001f" plus {"mp4a.40.2"}
            // becomes "avc1.64001f,mp4a.40.2". When the playlist itself has no codecs, the whole
            // attribute is left out.
            if (!playlist.codecs.isNullOrEmpty()) {
                addAttribute(
                    "CODECS=\"${playlist.codecs}${if (!variant.codecs.isNullOrEmpty())
                        variant.codecs.joinToString(",", ",") else ""}\""
                )
            }

            if (!playlist.resolution.isNullOrEmpty()) {
                addAttribute("RESOLUTION=${playlist.resolution}")
                // Locale.US keeps the decimal point a dot whatever the device locale; 29.97 is
                // written as 29.970.
                if ((playlist.frameRate ?: 0F) > 0F) {
                    addAttribute(
                        "FRAME-RATE=${"%.3f".format(Locale.US, playlist.frameRate)}"
                    )
                }

                // FRAME-RATE and VIDEO-RANGE are written only inside the resolution check, so a
                // playlist without a resolution emits neither.
                if (!playlist.videoRange.isNullOrEmpty()) {
                    addAttribute("VIDEO-RANGE=${playlist.videoRange}")
                }
            }

            if (!variant.audioGroupId.isNullOrEmpty()) {
                addAttribute("AUDIO=\"${variant.audioGroupId}\"")
            }

            if (!variant.subtitlesGroupId.isNullOrEmpty()) {
                addAttribute("SUBTITLES=\"${variant.subtitlesGroupId}\"")
            }

            // I-frame entries carry their URI as an attribute on the tag line, while regular
            // streams put the URI alone on the following line.
            if (playlist.type == MediaType.VIDEO_IFRAME_ONLY) {
                addAttribute("URI=\"$baseUrl${playlist.uri}\"")
                this@run.appendLine()
            } else {
                this@run.appendLine()
                this@run.appendLine(baseUrl + playlist.uri)
            }
        }
    }
}

private fun combineVariantGroups(
    audioGroups: Map<String, List<MediaPlaylist2>>?,
    textGroups: Map<String, List<MediaPlaylist2>>?
): List<Variant> {
    val audioVariants = createAudioVariants(audioGroups)
    val textVariants = createSubtitleVariants(textGroups)

    return if (audioVariants.isEmpty()) {
        textVariants
    } else {
        if (textVariants.isEmpty()) {
            audioVariants
        } else {
            // Each product entry takes codecs and bandwidth from the audio variant and only the
            // secondary codecs and group id from the subtitle variant. The constructor arguments
            // are positional, so their order must match Variant's parameters.
            mutableListOf<Variant>().apply {
                audioVariants.forEach { audio ->
                    textVariants.forEach { text ->
                        add(
                            Variant(
                                audio.codecs,
                                text.secondaryCodecs,
                                audio.audioGroupId,
                                text.subtitlesGroupId,
                                audio.bandwidth,
                                audio.averageBandwidth
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Gathers the distinct non-empty codecs strings of the given playlists.
 */
private fun collectCodecs(playlists: List<MediaPlaylist2>): Set<String> =
    playlists.asSequence()
        .filter { !it.codecs.isNullOrEmpty() }
        .map { it.codecs!! }
        .toSet()

/**
 * A null or empty groupId falls back to a per-type default, so playlists of any other type land in
 * the shared unexpected group.
 */
private fun resolveGroupId(playlist: MediaPlaylist2) =
    playlist.groupId?.takeIf { it.isNotEmpty() } ?: when (playlist.type) {
        MediaType.AUDIO -> DEFAULT_AUDIO_GROUP_ID
        MediaType.SUBTITLE -> DEFAULT_TEXT_GROUP_ID
        else -> DEFAULT_UNEXPECTED_GROUP_ID
    }

/**
 * Both helpers return the largest value in the list, or 0 when it is empty.
 */
private fun maximumAvgBitrate(playlists: List<MediaPlaylist2>): Long =
    playlists.maxBy(MediaPlaylist2::averageBandwidth)?.averageBandwidth ?: 0

private fun maximumMaxBitrate(playlists: List<MediaPlaylist2>): Long =
    playlists.maxBy(MediaPlaylist2::bandwidth)?.bandwidth ?: 0

/**
 * Subtitle variants carry only codecs and a group id, so they add nothing to the bandwidth sums in
 * appendVariantStream.
 */
private fun createSubtitleVariants(groups: Map<String, List<MediaPlaylist2>>?): List<Variant> {
    if (groups == null) return emptyList()

    return groups.map { entry ->
        Variant(
            secondaryCodecs = entry.value.asSequence()
                .filter { !it.codecs.isNullOrEmpty() }
                .map { it.codecs!! }
                .toSet(),
            subtitlesGroupId = entry.key
        )
    }
}
