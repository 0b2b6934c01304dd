package com.naver.prismplayer.download

import android.content.Context
import android.net.Uri
import android.os.StatFs
import app.offline.coverFile
import com.google.android.exoplayer2.offline.DownloadService
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * 오디오 다운로드 (downloadAudioSource) 를 하는 곳: 앱 [context] 와 다운로드를 맡을 [DownloadService] 클래스.
 */
open class AudioDownloadContext(
    val context: Context,
    val downloadServiceClass: Class<out DownloadService>
) {
    /**
     * 다운로드 저장소의 여유 공간이 전체의 [minStorageSpacePercentage]% 보다 적으면 다운로드하지 않는다
     * (IllegalStateException).
     */
    open fun reserveSpace(minStorageSpacePercentage: Int) {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        val stat = StatFs(dir.absolutePath)
        val total = stat.totalBytes
        if (total <= 0L) return
        val freePercentage = stat.availableBytes * 100L / total
        check(freePercentage >= minStorageSpacePercentage) {
            "Not enough storage: $freePercentage% free, $minStorageSpacePercentage% required."
        }
    }

    /**
     * 커버 이미지 [uri] 를 받아 [id] 의 커버 파일로 저장하고 그 파일의 Uri 를 돌려준다.
     * 받지 못하면 원래 [uri] 를 돌려준다. (네트워크를 쓰므로 main thread 밖에서 부른다)
     */
    open fun coverUri(id: String, uri: Uri): Uri {
        if (uri == Uri.EMPTY || uri.scheme.let { it != "http" && it != "https" }) return uri
        val file = coverFile(context, id)
        return try {
            val connection = URL(uri.toString()).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("HTTP ${connection.responseCode}")
                }
                connection.inputStream.use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
            } finally {
                connection.disconnect()
            }
            Uri.fromFile(file)
        } catch (e: IOException) {
            file.delete()
            uri
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 15_000
    }
}
