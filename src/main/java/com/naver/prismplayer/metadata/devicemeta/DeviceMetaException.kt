package com.naver.prismplayer.metadata.devicemeta

/**
 * 단말 메타를 찾지 못했거나 받아오지 못했을 때의 오류
 */
class DeviceMetaException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
