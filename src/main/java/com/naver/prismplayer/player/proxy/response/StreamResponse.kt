/*
 * Streams an upstream DataSource as a NanoHTTPD response body by adapting the source to an
 * InputStream.
 */
package com.naver.prismplayer.player.proxy.response

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import fi.iki.elonen.NanoHTTPD
import java.io.InputStream

/**
 * A proxy response whose body is read from an opened upstream [DataSource], [contentLength] bytes
 * long (-1: unknown, sent chunked). The upstream is closed with the body.
 */
class StreamResponse(
    status: NanoHTTPD.Response.IStatus,
    dataSource: DataSource,
    contentLength: Long
) : NanoHTTPD.Response(status, null, DataSourceStream(dataSource), contentLength) {

    private class DataSourceStream(private val dataSource: DataSource) : InputStream() {
        private val single = ByteArray(1)

        /**
         * Reads through the array overload. The mask turns a byte such as 0xFF into 255, so only
         * the end of input yields -1.
         */
        override fun read(): Int = if (read(single, 0, 1) == -1) -1 else single[0].toInt() and 0xff

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            // A zero-length request returns 0 without reading upstream, as the InputStream
            // contract requires.
            if (length == 0) return 0
            val read = dataSource.read(buffer, offset, length)
            return if (read == C.RESULT_END_OF_INPUT) -1 else read
        }

        /**
         * Closing the response body also closes the upstream source.
         */
        override fun close() {
            dataSource.close()
        }
    }
}
