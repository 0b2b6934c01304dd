package com.naver.prismplayer

import android.net.Uri
import androidx.core.net.toUri
import com.naver.prismplayer.util.rebuild

/**
 * 실시간 스트림의 썸내일 정보
 *
 * @param template 썸네일 이미지의 URI 템플릿
 * @param sizeHint 해당 썸네일의 크기 Hint
 * @param timeHint 시간 Hint
 * @param timeDefinition 해당되는 썸네일의 실시간 위치를 지칭하는 문자열 정의
 * @param requestParams 썸네일 요청 시 전달되는 쿼리 파라미터(이름, 값)를 생성하기 위한 매핑.
 */
data class LiveThumbnail(
    val template: String,
    val sizeHint: Int,
    val timeHint: Long,
    val timeDefinition: String,
    val requestParams: Map<String, Pair<String, String>>
) {

    @Deprecated("Use `toUri()` instead.", ReplaceWith("toUri()"))
    fun toUriString(second: Int) = toUri(second).toString()

    fun toUri(second: Int, vararg requestParamKeys: String): Uri {
        // An empty timeDefinition would match everywhere in replace, so the template is then used
        // as is.
        val uri = timeDefinition.takeIf(String::isNotEmpty)
            ?.let { template.replace(timeDefinition, second.toString()).toUri() }
            ?: template.toUri()
        return if (requestParamKeys.isNotEmpty()) {
            uri.rebuild {
                // Keys missing from requestParams are skipped; a key given twice appends its
                // parameter twice.
                for (key in requestParamKeys) {
                    // For example, key "w" mapped to ("width", "320") appends width=320.
                    requestParams[key]?.let { appendQueryParameter(it.first, it.second) }
                }
            }
        } else {
            uri
        }
    }
}
