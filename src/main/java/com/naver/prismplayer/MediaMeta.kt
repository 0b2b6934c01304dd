/*
 * Identifies a media for reporting and says whether statistics or QoE reporting are off for it;
 * every field has a default.
 */
package com.naver.prismplayer

/**
 * What a media is: the [id] of its content, as the reports made while it plays name it.
 */
class MediaMeta @JvmOverloads constructor(
    val id: String = "",
    /** The service turned the play statistics (play count and time) of the media off. */
    val isStatsDisabled: Boolean = false,
    /** The media is not to be reported to QoE. */
    val isQoeExcluded: Boolean = false,
    /** The region (country code) the media is served for; null: not told. */
    val regionCode: String? = null
) {
    /**
     * regionCode is left out of the text.
     */
    override fun toString(): String = "MediaMeta(id=$id, isStatsDisabled=$isStatsDisabled, isQoeExcluded=$isQoeExcluded)"
}
