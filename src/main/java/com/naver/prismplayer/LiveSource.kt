package com.naver.prismplayer

import com.naver.prismplayer.MediaApiRequest.ApiStage
import com.naver.prismplayer.api.live.Live
import com.naver.prismplayer.api.live.contentId
import com.naver.prismplayer.util.DefaultValues

/**
 * Identifies the source by liveId, falling back to the content id from the same meta when liveId
 * is null. The whole playInfo is also passed as the source data. Region defaults to the user's
 * country.
 */
class LiveSource(
        val playInfo: Live.PlayInfo,
        title: String? = null,
        description: String? = null,
        coverUrl: String? = null,
        val apiStage: ApiStage = ApiStage.RELEASE,
        val region: String? = DefaultValues.userCountry()
) : MediaSource2(
        id = playInfo.meta.liveId ?: playInfo.meta.contentId,
        data = playInfo,
        title = title,
        description = description,
        coverUrl = coverUrl
) {
    /**
     * Returns a new LiveSource with any field replaced. Omitted arguments keep the current values,
     * and coverUrl is read back from the source's coverUrl.
     */
    @JvmOverloads
    fun copy(
            playInfo: Live.PlayInfo = this.playInfo,
            title: String? = this.title,
            description: String? = this.description,
            coverUrl: String? = this.coverUrl,
            apiStage: ApiStage = this.apiStage,
            region: String? = this.region
    ): LiveSource = LiveSource(playInfo, title, description, coverUrl, apiStage, region)
}
