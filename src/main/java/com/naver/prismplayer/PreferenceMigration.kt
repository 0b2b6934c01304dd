/*
 * Copies every entry from the legacy "NeonPlayerPreference" store into the given map and then
 * clears that store, but only on a first run at version "2". sync() writes null under a fixed key.
 */
package com.naver.prismplayer

import android.content.Context
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.PreferenceMap

/**
 * 플레이어의 이전 버전 설정을 가져온다.
 */
internal fun migrateLegacyPreferences(
    context: Context,
    preferences: PreferenceMap<String, String>,
    currentVersion: String,
    previousVersion: String?
) {
    when {
        // runCatching swallows any failure, so a failed migration never reaches the caller.
        previousVersion == null && currentVersion == "2" -> runCatching {
            val preference =
                context.getSharedPreferences("NeonPlayerPreference", Context.MODE_PRIVATE)

            preference.all.forEach {
                Logger2.e("PlayerPreference", "migrate to $currentVersion | ${it.key} : ${it.value}")
                // Values are stored as text (an Int 5 becomes "5"), and null stays null.
                preferences[it.key] = it.value?.toString()
            }
            preference.edit().clear().apply()
        }
    }
}

/**
 * 동기화 키에 null 을 기록한다.
 */
internal fun PreferenceMap<String, String>.sync() {
    this["AsyncPreferenceMap.SYNC"] = null
}
