package com.naver.prismplayer.api.audioplatform

/**
 * Builds the request body for the play-history APIs; the boolean is sent as the string "true" or
 * "false".
 */
internal fun AudioPlayHistoryParams.toRecordBodyMap(): Map<String, String> {
    val params = mutableMapOf(
        "contentsId" to contentsId,
        "useRecentlyPlayedGroup" to if (useRecentlyPlayedGroup) "true" else "false",
        "platform" to platform
    )
    // groupId is added only when it is non-null.
    if (groupId != null) {
        params["groupId"] = groupId
    }
    return params
}
