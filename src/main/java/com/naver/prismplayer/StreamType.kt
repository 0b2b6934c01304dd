package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.util.MimeTypes
import androidx.core.net.toUri

/**
 * 컨텐츠의 스트리밍 형태를 정의한다.
 */
enum class StreamType {
    /**
     * 파일 기반의 스트림
     */
    FILE,

    /**
     *  Progressive Download 형태의 네트워크 스트림
     */
    PD,

    /**
     * HTTP Live Streaming(HLS) 형태의 네트워크 스트림
     */
    HLS,

    /**
     * Smooth Streaming(SS) 형태의 네트워크 스트림
     */
    SS,

    /**
     * Dynamic Adaptive Streaming over HTTP(MPEG-DASH, DASH) 형태의 네트워크 스트림
     */
    DASH,

    /**
     * 알 수 없음
     */
    UNKNOWN;

    /**
     * 적응형 스트리밍 여부.
     */
    val isAdaptive: Boolean
        get() = when (this) {
            // Only manifest-based types count as adaptive; PD, FILE and UNKNOWN never do.
            HLS, SS, DASH -> true
            else -> false
        }

    /**
     * [StreamType]을 판단하기 위한 [Uri] 기반의 해석기
     */
    companion object {
        /**
         * [Uri]로 부터 [StreamType]을 알아낸다.
         * @return [StreamType]
         */
        fun fromUri(uri: Uri?): StreamType = uri?.run(Companion::detectType)
            ?: UNKNOWN

        /**
         * [String] 타입의 [Uri]로 부터 [StreamType]을 알아낸다.
         * @return [StreamType]
         */
        fun fromString(uriString: String?): StreamType = uriString?.toUri().run(Companion::fromUri)


        // uri로부터 StreamType을 판단한다.
        // MimeType 체크 -> UriScheme 체크 -> UriPath 체크
        private fun detectType(uri: Uri): StreamType {
            // An empty Uri has no scheme or path, so it would fall through every check; returning
            // UNKNOWN here skips the mime lookup entirely.
            if (uri == Uri.EMPTY) return UNKNOWN
            // filename 쿼리 파라미터가 없으면 uri 문자열 전체를 사용한다.
            val uriPath = runCatching { uri.getQueryParameter("filename") }.getOrNull() ?: uri.toString()
            // Mime type takes priority over scheme, so an http URL pointing at a manifest is
            // classed as HLS, SS or DASH rather than PD. A failing or absent filename lookup falls
            // back to the whole uri string.
            when (MimeTypes.getMimeTypeFromUrl(uriPath)) {
                "application/x-mpegURL" -> return HLS
                "application/vnd.ms-sstr+xml" -> return SS
                "application/dash+xml" -> return DASH
                else -> Unit
            }
            // mime 타입으로 판단되지 않으면 scheme 으로 체크
            when (uri.scheme) {
                "HTTP", "http", "HTTPS", "https" -> return PD
                "file" -> return FILE
                else -> Unit
            }
            // scheme 으로도 판단되지 않으면 path 로 체크
            return if (uri.toString().startsWith("/")) FILE else UNKNOWN

        }
    }

}
