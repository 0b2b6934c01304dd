/*
 * Sorts a URL that is about to load in a web view by its scheme, so the caller can launch another
 * app, ignore the URL, close the view or let it load.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.scheme

import android.net.Uri

/**
 * 웹뷰에서 열리는 URL의 Scheme Type
 *
 * INTENT: intent:// (다른 앱 실행), NAVERAPP: naverapp:// (처리하지 않음), CLOSE: {scheme}://close (웹뷰 닫기),
 * UNSUPPORTED: scheme 을 읽을 수 없는 URL, NONE: 그 밖의 URL (http/https 및 다른 앱 scheme).
 */
internal enum class CommonSchemeType {
    INTENT,
    NAVERAPP,
    CLOSE,
    UNSUPPORTED,
    NONE;

    fun isClose(): Boolean = this == CLOSE

    companion object {
        private const val SCHEME_INTENT = "intent"
        private const val SCHEME_NAVERAPP = "naverapp"
        private const val HOST_CLOSE = "close"

        /**
         * [CommonSchemeType]를 찾는다.
         */
        fun findByUrl(url: String): CommonSchemeType {
            // Any parse exception maps to UNSUPPORTED.
            val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return UNSUPPORTED
            // The scheme is compared in lowercase, so "INTENT" also gives INTENT.
            val scheme = uri.scheme?.lowercase()
            return when {
                scheme.isNullOrBlank() -> UNSUPPORTED
                scheme == SCHEME_INTENT -> INTENT
                scheme == SCHEME_NAVERAPP -> NAVERAPP
                // The host must be exactly "close" on a scheme that is not http or https. A custom
                // scheme with host close gives CLOSE, while an https URL with host close gives
                // NONE.
                scheme != "http" && scheme != "https" && uri.host == HOST_CLOSE -> CLOSE
                else -> NONE
            }
        }
    }
}
