package com.naver.prismplayer.analytics.pcpt.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A play-time report: one entry per playback of the media ([infos]). */
internal data class PlayTime(
    @Expose @SerializedName("infos") val infos: List<PctModel>
) : PctModel

/**
 * How a media was watched: the time watched in ms ([wt]), and per video quality its watching,
 * buffering and seeking ([qualities]), with the data its play-time API asked to get back.
 */
internal data class PlayTimeData(
    @Expose @SerializedName("sid") val sid: Int,
    @Expose @SerializedName("wt") val wt: Long,
    @Expose @SerializedName("qs") val qualities: List<QualityInfo>,
    @Expose @SerializedName("callbackData") val callbackData: Map<String, String>?
) : PctModel
