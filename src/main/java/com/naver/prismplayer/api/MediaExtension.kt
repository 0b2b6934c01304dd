package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaAdModel
import com.naver.prismplayer.api.playinfo.adSystemOf
import com.naver.prismplayer.util.AudioUri

internal fun Media.overrideAdRequestIfEmpty(adType: String?, adTagUrl: String?): Media =
    when {
        // An empty ad tag URL, or details that already exist, leave the media as it is; missing
        // details are replaced.
        adTagUrl.isNullOrEmpty() || adModel != null -> this
        else -> toBuilder()
            .apply { adModel = MediaAdModel(adSystemOf(adType), adTagUrl) }
            .build()
    }

internal fun MediaApiRequest.MediaApiDetail.toHmacUri(): AudioUri? =
    uri.takeIf { it != Uri.EMPTY }?.let {
        AudioUri(it, hmacKey)
    }
