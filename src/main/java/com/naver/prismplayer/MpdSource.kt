/*
 * Wraps a VOD given either as an MPD or as a PlayInfo, for MpdSourceLoader. Each public
 * constructor sets exactly one of the two, and the private one takes both. The source's data is
 * the MPD, else the play info, else the id. The region defaults to DefaultValues.userCountry(),
 * evaluated at each construction.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.api.playinfo.dash.MPD
import com.naver.prismplayer.util.DefaultValues

/**
 * A VOD described by a DASH [mpd] (the play API v3) or by a play info of the play API v2
 * ([playInfo]), with the [subtitle] (a caption URL, optional) in [language] shown with it.
 */
class MpdSource private constructor(
    val mpd: MPD?,
    val playInfo: PlayInfo?,
    id: String,
    title: String?,
    description: String?,
    coverUrl: String?,
    val subtitle: String?,
    val language: String?,
    val apiStage: MediaApiRequest.ApiStage,
    val region: String?
) : MediaSource2(id = id, data = mpd ?: playInfo ?: id, title = title, description = description, coverUrl = coverUrl) {

    @JvmOverloads
    constructor(
        mpd: MPD,
        title: String? = null,
        description: String? = null,
        coverUrl: String? = null,
        subtitle: String? = null,
        language: String? = null,
        apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE,
        region: String? = DefaultValues.userCountry()
    ) : this(mpd, null, mpd.baseUrl.ifEmpty { "mpd://${mpd.text.hashCode()}" }, title, description, coverUrl, subtitle, language, apiStage, region)

    @JvmOverloads
    constructor(
        playInfo: PlayInfo,
        title: String? = null,
        description: String? = null,
        coverUrl: String? = null,
        subtitle: String? = null,
        language: String? = null,
        apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE,
        region: String? = DefaultValues.userCountry()
    ) : this(
        null, playInfo, playInfo.meta?.masterVideoId ?: playInfo.meta?.contentId ?: "playinfo://${playInfo.hashCode()}",
        title, description, coverUrl, subtitle, language, apiStage, region
    )
}
