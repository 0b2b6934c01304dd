package com.naver.prismplayer.analytics.pcpt.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A play-count report: the service the media was played in ([sid]) and the data its play-count API
 * asked to get back ([callbackData], sent as fields of the report itself).
 */
internal data class PlayCount(
    @Expose @SerializedName("sid") val sid: Int,
    @Expose @SerializedName("callbackData") val callbackData: Map<String, String>?
) : PctModel
