/*
 * Downloads a URL through the shared Retrofit API and writes the response body to a file,
 * returning the file's absolute path through a Single. downloadFile chains the request, the disk
 * write inside flatMap, and subscribeObservableOnMain. writeResponseBodyToDisk copies the body
 * stream in fixed-size chunks. It logs and returns null when the body is null or an IOException
 * occurs.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import com.navercorp.android.selective.livecommerceviewer.data.common.api.ShoppingLiveViewerRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeObservableOnMain
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

import io.reactivex.Single

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.ResponseBody

internal object DownloadUtils {
    private val TAG = DownloadUtils::class.java.simpleName

    fun downloadFile(downloadUrl: String, dirPath: String, fileName: String): Single<String?> {
        return ShoppingLiveViewerRetrofit.liveViewerApi
            .getFile(downloadUrl)
            .flatMap { Single.just(writeResponseBodyToDisk(it, dirPath, fileName)) }
            .subscribeObservableOnMain()
    }

    private fun writeResponseBodyToDisk(body: ResponseBody?, dirPath: String, fileName: String): String? {
        if (body == null) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "DownloadUtils.writeResponseBodyToDisk > body is null")
            return null
        }
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            FileUtils.createDirectory(dirPath)
            val file = File(dirPath, fileName)

            inputStream = body.byteStream()
            // FileOutputStream without append overwrites an existing file of the same name.
            outputStream = FileOutputStream(file)

            val fileReader = ByteArray(4096)
            while (true) {
                val read = inputStream.read(fileReader)

                if (read == -1) {
                    break
                }

                // Only the bytes actually read are written, since the last chunk is usually
                // partial; e.g. a 10000-byte body copies as 4096, 4096 and 1808.
                outputStream.write(fileReader, 0, read)
            }

            outputStream.flush()

            return file.absolutePath

        } catch (e: IOException) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "DownloadUtils.writeResponseBodyToDisk > ${e.message}", e)
            return null
        } finally {
            // Runs on both success and failure; either stream may still be null if the failure
            // came before it was opened.
            inputStream?.close()
            outputStream?.close()
        }
    }
}
