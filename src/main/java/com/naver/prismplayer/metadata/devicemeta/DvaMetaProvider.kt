package com.naver.prismplayer.metadata.devicemeta

import android.os.Build
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.HdrType
import com.naver.prismplayer.isSupportedBy

/**
 * DVA 에 대한 정보를 획득하는 DeviceMetaProvider 구성에 대해서 정의한 인터페이스이다.
 *
 * 단말 제조사별로 단말 메타 전달방법이 다를 수 있으므로 각 단말에 따른 구성을 정의할 수 있다.
 */
interface DvaMetaProvider : DeviceMetaProvider {

    /**
     * 전달하는 단말 모델명과 SDK 버전별로 DVA 메타를 필요로 하는지 여부를 반환한다.
     *
     */
    fun requiresDvaMeta(modelName: String): Boolean {
        // Returns true for any model name containing "SM" on SDK below 28, or whenever needDvaMeta
        // is false, even if DVA is supported.
        return (modelName.contains("SM") &&
                Build.VERSION.SDK_INT < 28) ||
                !DvaMetaConfig.needDvaMeta
    }

    /**
     * DVA 에 대한 Key 및 Value 값들을 가지고 있는 Config
     */
    companion object DvaMetaConfig {
        /**
         * Public key string; changing it breaks any reader that looks up the same key.
         */
        const val EXTRA_DVA_META_KEY = "extra_dva_meta_key"

        // DOLBY_VISION 이 제한되지 않고 DVA 기능이 지원되는 경우에만 true
        val needDvaMeta: Boolean by lazy {
            // Computed once on first access; later changes to the restriction or feature set are
            // not seen.
            !HdrType.isRestricted(HdrType.DOLBY_VISION)
                    && isSupportedBy(PlayerFeature.DOLBY_DVA, PlayerFeature.all())
        }
    }

}
