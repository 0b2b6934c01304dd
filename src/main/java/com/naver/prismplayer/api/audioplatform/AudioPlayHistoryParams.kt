package com.naver.prismplayer.api.audioplatform

/**
 * What the audio platform keeps of the user's listening: the [contentsId] played, the history
 * entry ([playHistoryId]) and whether playback starts where the history left off.
 */
data class AudioPlayHistoryParams @JvmOverloads constructor(
    val contentsId: String,
    val platform: String,
    val playHistoryId: String? = null,
    val groupId: String? = null,
    val useRecentlyPlayedGroup: Boolean = false,
    val startBySyncPosition: Boolean = false
)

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
