package com.naver.prismplayer.download

import android.net.Uri
import android.util.Base64
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.MediaText
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * 다운로드 요청 (DownloadRequest.data) 에 실어 보내는 다운로드 정보.
 * [toByteArray] (DownloadJson) 로 JSON 바이트가 되고 [fromByteArray] 로 되돌린다.
 */
data class DownloadMeta(
    val uri: Uri,
    val file: File? = null,
    val md5: String? = null,
    val title: String? = null,
    val coverImageUri: Uri = Uri.EMPTY,
    val resolution: Int = 0,
    val bitrate: Int = -1,
    val licenseRequired: Boolean = false,
    val secureParameters: Map<String, String>? = null,
    val contentProtections: List<ContentProtection>? = null,
    val mediaTexts: List<MediaText>? = null,
    val downloadType: MediaSourceType,
    /**
     * Secure HLS 다운로드의 인증 토큰 (URI 에 토큰이 없을 때 쓴다)
     */
    val authToken: String? = null
) {
    /**
     * 저장할 파일
     */
    val downloadFile: File? get() = file

    companion object {
        /**
         * [toByteArray] 로 만든 바이트를 읽는다. 데이터가 없거나 읽을 수 없으면 null.
         */
        @JvmStatic
        fun fromByteArray(data: ByteArray?): DownloadMeta? {
            if (data == null || data.isEmpty()) return null
            return runCatching { JSONObject(String(data)).toDownloadMeta() }.getOrNull()
        }

        private fun JSONObject.optStringOrNull(key: String): String? =
            if (has(key) && !isNull(key)) getString(key) else null

        private fun JSONObject.toStringMap(): Map<String, String> =
            keys().asSequence().associateWith { getString(it) }

        private fun <T> JSONArray.mapObjects(block: (JSONObject) -> T): List<T> =
            (0 until length()).map { block(getJSONObject(it)) }

        private fun JSONObject.toDownloadMeta(): DownloadMeta = DownloadMeta(
            uri = Uri.parse(getString("uri")),
            file = optStringOrNull("file")?.let { File(it) },
            md5 = optStringOrNull("md5"),
            title = optStringOrNull("title"),
            coverImageUri = optStringOrNull("coverImageUri")?.let { Uri.parse(it) } ?: Uri.EMPTY,
            resolution = optInt("resolution"),
            bitrate = optInt("bitrate", -1),
            licenseRequired = optBoolean("licenseRequired"),
            secureParameters = optJSONObject("secureParameters")?.toStringMap(),
            contentProtections = optJSONArray("contentProtections")?.mapObjects { it.toContentProtection() },
            mediaTexts = optJSONArray("mediaTexts")?.mapObjects { it.toMediaText() },
            downloadType = MediaSourceType.valueOf(getString("downloadType"))
        )

        /**
         * ContentProtection.toJson 의 반대
         */
        private fun JSONObject.toContentProtection(): ContentProtection = ContentProtection(
            drmScheme = DrmScheme.fromDrmType(optStringOrNull("protectionSystemScheme")),
            licenseUrl = optStringOrNull("licenseUrl"),
            licenseToken = optStringOrNull("licenseToken"),
            keyRequestProperties = optJSONObject("requestProperties")?.toStringMap(),
            caPath = optStringOrNull("caPath"),
            keyRequest = optStringOrNull("keyRequest"),
            initData = optStringOrNull("initData")?.let { Base64.decode(it, Base64.NO_WRAP) },
            requiresSecureDecryption = optBoolean("requiresSecureDecryption")
        )

        /**
         * MediaText.toJson 의 반대
         */
        private fun JSONObject.toMediaText(): MediaText = MediaText(
            id = getString("id"),
            uri = Uri.parse(getString("uri")),
            language = optStringOrNull("language"),
            country = optStringOrNull("country"),
            locale = optStringOrNull("locale"),
            displayName = optStringOrNull("displayName"),
            type = optStringOrNull("type"),
            fanName = optStringOrNull("fanName"),
            subLabel = optStringOrNull("subLabel"),
            mimeType = optStringOrNull("mimeType"),
            embedded = optBoolean("embedded")
        )
    }
}
