package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.nativesupport.NativeSupport

/**
 * Where the audio platform tells about one audio: the server [uri], the [path] of the audio's play
 * manifest on it and the audio [id].
 */
data class AudioInfoUri(val uri: Uri, val path: String, val id: String) {

    companion object {
        private const val PLAY_PATH = "audiopplayapiapp/play/app/audio/"

        /**
         * From an audio id (the server is native key 63) or from the full URL of an audio's play
         * manifest, whose last path segment is the id.
         */
        @JvmStatic
        fun uriOf(audioIdOrUrl: String): AudioInfoUri {
            val parsed = Uri.parse(audioIdOrUrl)
            if (parsed.scheme.equals("http", true) || parsed.scheme.equals("https", true)) {
                val base = parsed.buildUpon().path("").clearQuery().fragment(null).build()
                val id = parsed.lastPathSegment ?: ""
                return AudioInfoUri(base, parsed.encodedPath?.trimStart('/')?.removeSuffix(id) ?: PLAY_PATH, id)
            }
            val base = Uri.parse(NativeSupport.getKey(context, 63) ?: "")
            return AudioInfoUri(base, PLAY_PATH, audioIdOrUrl)
        }
    }
}
