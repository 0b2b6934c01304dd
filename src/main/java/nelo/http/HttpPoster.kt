/*
 * Sends a string as a gzip-compressed JSON POST body and returns the response body as text.
 * postRequest gets its connection from openConnection, applies the timeout constants and headers,
 * streams the compressed body, then reads the normal stream on status 200 or the error stream
 * otherwise. A non-200 status raises HttpStatusException only after the body has been read and
 * logged. URL and I/O failures are rethrown wrapped in ConnectionException, and the buffer and
 * streams are closed in finally.
 */
package nelo.http

import nelo.exception.ConnectionException
import nelo.exception.HttpStatusException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.GZIPOutputStream

/**
 * http请求工具类
 */
object HttpPoster {
    /**
     * 打开http连接
     */
    @Throws(IOException::class)
    fun openConnection(url: URL): HttpURLConnection {
        val httpURLConnection = url.openConnection()
        // For a URL whose scheme does not yield an HttpURLConnection (for example file:), this
        // cast throws ClassCastException, which postRequest rethrows unwrapped.
        return httpURLConnection as HttpURLConnection
    }

    /**
     * 请求
     * @param destUrl 路径
     * @param params  参数
     */
    @Throws(ConnectionException::class, HttpStatusException::class)
    fun postRequest(destUrl: String?, params: String?): String {
        var out: OutputStream? = null
        var buf: ByteArrayOutputStream? = null
        var input: InputStream? = null
        var returnStr = ""
        try {
            val url = URL(destUrl)
            val conn = openConnection(url)
            conn.requestMethod = "POST"
            conn.connectTimeout = CONNECTION_TIMEOUT
            conn.readTimeout = READ_TIMEOUT
            conn.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            //上报数据使用gzip压缩
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Content-Encoding", "gzip")
            // A chunk length of 0 picks the default chunk size, so the body is streamed without a
            // Content-Length and the compressed size need not be known first.
            conn.setChunkedStreamingMode(0)
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            out = conn.outputStream
            // With syncFlush true, flush() pushes pending compressed bytes out. close() writes the
            // gzip trailer and closes out, so it must finish before the response code is read.
            val gzipOut = GZIPOutputStream(out, 4096, true)
            // A null params still sends a valid but empty gzip stream.
            if (params != null) {
                gzipOut.write(params.toByteArray(Charsets.UTF_8))
            }
            gzipOut.flush()
            gzipOut.close()
            conn.connect()
            // Reading the response code is what sends the request and waits for the reply. A
            // timeout or network failure here surfaces as IOException, which becomes
            // ConnectionException.
            val httpCode = conn.responseCode
            // Any status other than exactly 200, including 201 or 204, takes the error-stream path
            // and later throws.
            if (HttpURLConnection.HTTP_OK != httpCode) {
                input = conn.errorStream
            } else {
                input = conn.inputStream
            }
            buf = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var len = 0
            // The error stream can be null when the server sends no body, and then the
            // response body is treated as empty.
            while (input != null && input.read(buffer).also { len = it } != -1) {
                buf.write(buffer, 0, len)
            }
            // Decodes the collected bytes with the platform default charset.
            returnStr = buf.toString()
            LogTag.innerLogger.info("http_code: $httpCode, ret_content: $returnStr")
            if (httpCode != HttpURLConnection.HTTP_OK) {
                val errorMessage = String.format("flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'",
                        destUrl, returnStr, httpCode)
                throw HttpStatusException(errorMessage, httpCode)
            }
        } catch (e: MalformedURLException) {
            LogTag.innerLogger.error("postRequest, MalformedURLException", e)
            throw ConnectionException(e)
        } catch (e: IOException) {
            LogTag.innerLogger.error("postRequest, io exception", e)
            throw ConnectionException(e)
        } catch (e: HttpStatusException) {
            LogTag.innerLogger.error("postRequest, response error", e)
            throw e
        } catch (e: Exception) {
            LogTag.innerLogger.error("postRequest, unknow error", e)
            throw e
        } finally {
            // All closes share one try, so an IOException from one close skips the closes after it
            // and is only logged.
            try {
                buf?.close()
                if (input != null) {
                    input.close()
                }
                out?.close()
            } catch (e: IOException) {
                LogTag.innerLogger.error("postRequest, close error", e)
            }
        }
        return returnStr
    }
}
