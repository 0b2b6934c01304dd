/*
 * Holds audio analytics fields as strings plus a skip-history flag, and converts them to and from
 * a string map with fixed keys. toMap writes the flag as "true" or "false", which fromMap parses
 * back, so a round trip keeps every value.
 */
package com.naver.prismplayer

data class AudioAnalyticsParam(
    val extra: String = "",
    val stg: String = "",
    val audioId: String = "",
    val cpContentId: String = "",
    val cpNo: String = "",
    val region: String = "",
    val partner: String = "",
    val playHistoryGroupId: String = "",
    val skipPlayHistory: Boolean = false
) {

    companion object {
        /**
         * Keys are shared by fromMap and toMap, so renaming one changes the map format on both
         * sides.
         */
        private const val KEY_AUDIO_PARAMS_EXTRA = "extra"
        private const val KEY_AUDIO_PARAMS_STG = "stg"
        private const val KEY_AUDIO_PARAMS_AUDIO_ID = "audioId"
        private const val KEY_AUDIO_PARAMS_CP_CONTENT_ID = "cid"
        private const val KEY_AUDIO_PARAMS_CP_NO = "cno"
        private const val KEY_AUDIO_PARAMS_REGION = "reg"
        private const val KEY_AUDIO_PARAMS_PARTNER = "partner"
        private const val KEY_AUDIO_PARAMS_PLAY_HISTORY_GROUP_ID = "playHistoryGroupId"
        private const val KEY_AUDIO_PARAMS_SKIP_PLAY_HISTORY = "skip"

        /**
         * A missing key becomes an empty string, and skip is true only for the text "true" in any
         * letter case, so "1" or an absent key gives false.
         */
        fun fromMap(map: Map<String, String>?): AudioAnalyticsParam = when {
            // A null or empty map gives all defaults: empty strings and skip false.
            map.isNullOrEmpty() -> AudioAnalyticsParam()
            else -> AudioAnalyticsParam(
                map[KEY_AUDIO_PARAMS_EXTRA].orEmpty(),
                map[KEY_AUDIO_PARAMS_STG].orEmpty(),
                map[KEY_AUDIO_PARAMS_AUDIO_ID].orEmpty(),
                map[KEY_AUDIO_PARAMS_CP_CONTENT_ID].orEmpty(),
                map[KEY_AUDIO_PARAMS_CP_NO].orEmpty(),
                map[KEY_AUDIO_PARAMS_REGION].orEmpty(),
                map[KEY_AUDIO_PARAMS_PARTNER].orEmpty(),
                map[KEY_AUDIO_PARAMS_PLAY_HISTORY_GROUP_ID].orEmpty(),
                map[KEY_AUDIO_PARAMS_SKIP_PLAY_HISTORY].toBoolean()
            )
        }
    }

    /**
     * Always emits all nine keys, empty values included, so fromMap on the result rebuilds an
     * equal object.
     */
    fun toMap() = mapOf(
        KEY_AUDIO_PARAMS_EXTRA to extra,
        KEY_AUDIO_PARAMS_STG to stg,
        KEY_AUDIO_PARAMS_AUDIO_ID to audioId,
        KEY_AUDIO_PARAMS_CP_CONTENT_ID to cpContentId,
        KEY_AUDIO_PARAMS_CP_NO to cpNo,
        KEY_AUDIO_PARAMS_REGION to region,
        KEY_AUDIO_PARAMS_PARTNER to partner,
        KEY_AUDIO_PARAMS_PLAY_HISTORY_GROUP_ID to playHistoryGroupId,
        KEY_AUDIO_PARAMS_SKIP_PLAY_HISTORY to skipPlayHistory.toString()
    )

}
