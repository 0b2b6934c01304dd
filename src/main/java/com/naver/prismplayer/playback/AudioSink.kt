/*
 * Receives decoded audio: the format given to configure describes the bytes in every later write.
 */
package com.naver.prismplayer.playback

import java.nio.ByteBuffer

/** Where decoded audio goes: configured with its format, then written buffer by buffer, then released. */
interface AudioSink {

    fun configure(sampleRateHz: Int, channelCount: Int, encoding: Int)

    fun write(buffer: ByteBuffer)

    fun release()
}
