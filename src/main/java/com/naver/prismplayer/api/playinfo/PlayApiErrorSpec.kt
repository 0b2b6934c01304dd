package com.naver.prismplayer.api.playinfo

import androidx.annotation.StringRes
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.resource.PlayerDefaults

/** How the player reports an error code of the VOD play API: its [code] and the message shown for it. */
data class PlayApiErrorSpec @JvmOverloads constructor(
    val code: ErrorCode,
    @StringRes val messageRes: Int = PlayerDefaults.defaultErrorMessage
)
