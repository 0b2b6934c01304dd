/*
 * Detects at runtime whether the GLAD ad loader class can be loaded, builds that loader by
 * reflection, and supplies the custom parameters for GLAD media. isGladAvailable does the class
 * lookup once and caches the answer, and createGladAdLoader checks it before reflecting.
 * applyCustomParamsForGlad attaches a TimeSource built by buildCustomParams.
 */
package com.naver.prismplayer.glad

import com.naver.prismplayer.Media
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.ad.AdLoader2
import com.naver.prismplayer.ad.AdSettings
import com.naver.prismplayer.ad.TimeSource
import com.naver.prismplayer.playback.Player.DefaultConfig
import com.naver.prismplayer.isGlad
import com.naver.prismplayer.isSupportedBy
import java.util.concurrent.atomic.AtomicBoolean

private val checked = AtomicBoolean(false)
private val gladImplemented: AtomicBoolean = AtomicBoolean(true)

private const val GLAD_AD_LOADER =
    "com.naver.prismplayer.glad.GladAdLoader"
/**
 * GladAd 여부를 판단하여 media customParam 을 지정한다.
 */
internal fun Media.applyCustomParamsForGlad(): Media {
    var result = this
    if (details.isGlad) {
        // Details that already carry a time source are left as they are, so existing custom params
        // are never overwritten.
        if (details?.timeSource == null) {
            result = toBuilder()
                .details(
                    details?.copy(
                        timeSource = TimeSource(
                            customParams = buildCustomParams(this)
                        )
                    )
                )
                .build()
        }
    }
    return result
}

/**
 * GladAdLoader 를 생성한다.
 */
internal fun createGladAdLoader(adSettings: AdSettings): AdLoader2? {
    if (!isGladAvailable()) return null
    return try {
        // This needs a constructor taking AdSettings; a missing class or constructor, a throwing
        // constructor, or an instance that is not an AdLoader2 all yield null.
        Class.forName(GLAD_AD_LOADER).getConstructor(AdSettings::class.java)
            .newInstance(adSettings) as? AdLoader2
    } catch (e: Throwable) {
        null
    }
}

/**
 * GladAd custom params 를 생성한다.
 */
internal fun buildCustomParams(media: Media): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
    put("tid", media.content.tid())
    put("vid", media.content.vid())
    // Live media reports -1; otherwise this is the duration in seconds as a float string, so 90500
    // ms gives 90.5.
    put("pt", if (media.isLive) "-1" else "${(media.durationMs) / 1000f}")
    put("pid", DefaultConfig.get().playerId())
    put("lo", if (isSupportedBy(PlayerFeature.GAUDIO_AUDIO_PROCESSOR, media.features)) "Y" else "N")
    put("sid", media.content.sid().toString())
    put("pcmo", "mo")
}

/**
 * GladAdLoader 구현체가 존재하는지 한 번만 확인한다.
 */
internal fun isGladAvailable(): Boolean {
    // Only the first caller flips the flag and runs the lookup; later calls return the stored
    // result.
    if (checked.compareAndSet(false, true)) {
        val check: Any? = try {
            Class.forName(GLAD_AD_LOADER)
        } catch (e: Throwable) {
            null
        }
        gladImplemented.set(check != null)
    }
    return gladImplemented.get()
}
