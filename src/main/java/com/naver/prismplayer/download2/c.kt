package com.naver.prismplayer.download2

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.Downloader
import com.google.android.exoplayer2.upstream.DataSpec
import com.naver.prismplayer.hls2.createHttpFactory
import java.io.File
import java.io.IOException

/**
 * Downloads the file of a secure HLS content ([uri]) into [file] through the player's HTTP stack,
 * the [authToken] (when there is one) sent as the request's authorization. The bytes go to a
 * partial file first, which becomes [file] once complete.
 */
internal class c(
    private val uri: Uri,
    private val file: File,
    private val authToken: String?
) : Downloader {

    @Volatile
    private var canceled = false

    private val partialFile: File
        get() = File(file.path + ".partial")

    override fun download(progressListener: Downloader.ProgressListener?) {
        if (uri == Uri.EMPTY) throw IOException("No download uri.")
        val factory = createHttpFactory()
        authToken?.let { factory.setDefaultRequestProperties(mapOf("Authorization" to it)) }
        val dataSource = factory.createDataSource()
        file.parentFile?.mkdirs()
        try {
            val length = dataSource.open(DataSpec(uri))
            var downloaded = 0L
            val buffer = ByteArray(64 * 1024)
            partialFile.outputStream().use { out ->
                while (true) {
                    if (canceled) throw InterruptedException("Download canceled: $uri")
                    val read = dataSource.read(buffer, 0, buffer.size)
                    if (read == C.RESULT_END_OF_INPUT) break
                    out.write(buffer, 0, read)
                    downloaded += read
                    val percent = if (length > 0) downloaded * 100f / length else C.PERCENTAGE_UNSET.toFloat()
                    progressListener?.onProgress(length, downloaded, percent)
                }
            }
        } finally {
            dataSource.close()
        }
        if (!partialFile.renameTo(file)) throw IOException("Failed to store ${file.path}")
    }

    override fun cancel() {
        canceled = true
    }

    override fun remove() {
        partialFile.delete()
        file.delete()
    }
}
