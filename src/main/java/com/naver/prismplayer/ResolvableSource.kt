package com.naver.prismplayer

/**
 * A VOD named by its video id, played from the VOD play API ([PlayInfoSourceLoader]): the API takes
 * the video's [inKey] (a [SourceResolver] gets it when the source has none), the API [version]
 * (3: a DASH MPD, else the v2 play info) and what the player asks for (resolution, codec, media
 * type, protocol, partner, region, content provider number) on the [apiStage] server.
 */
class ResolvableSource @JvmOverloads constructor(
    videoId: String,
    val inKey: String? = null,
    val version: Int = 2,
    val resolution: String? = null,
    val codec: String? = null,
    val mediaType: String? = null,
    val protocol: String? = null,
    val isExternal: Boolean = false,
    val partner: String? = null,
    val region: String? = null,
    val cpNo: String? = null,
    val apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = videoId, title = title, description = description, coverUrl = coverUrl)
