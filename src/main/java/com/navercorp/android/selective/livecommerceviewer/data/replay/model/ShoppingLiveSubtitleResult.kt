/*
 * SerializedName pins the JSON key of isValid to "isValid". Each Subtitle gives a language, the
 * label it is shown with and its source.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay.model

import com.google.gson.annotations.SerializedName

/**
 * GET v1/broadcast/{id}/subtitles-info: whether the replay has subtitles, and which.
 */
data class ShoppingLiveSubtitleResult(
    @SerializedName("isValid") val isValid: Boolean? = null,
    val subtitles: List<Subtitle>? = null,
) {
    data class Subtitle(
        val language: String? = null,
        val label: String? = null,
        val source: String? = null,
    )
}
