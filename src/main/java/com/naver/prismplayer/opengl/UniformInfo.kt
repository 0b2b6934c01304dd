/*
 * Reads one active uniform of a linked GL program: it asks glGetActiveUniform for the name, then
 * asks the driver for that name's location.
 */
package com.naver.prismplayer.opengl

import android.opengl.GLES20.GL_ACTIVE_UNIFORM_MAX_LENGTH
import android.opengl.GLES20.glGetActiveUniform
import android.opengl.GLES20.glGetProgramiv
import android.opengl.GLES20.glGetUniformLocation

/**
 * One active uniform of a program, looked up by its active index: its [name] and [location].
 */
internal class UniformInfo(program: Int, index: Int) {
    val name: String
    val location: Int

    init {
        val bufSize = IntArray(1)
        glGetProgramiv(program, GL_ACTIVE_UNIFORM_MAX_LENGTH, bufSize, 0)
        val type = IntArray(1)
        val size = IntArray(1)
        val nameBuf = ByteArray(bufSize[0])
        val nameLen = IntArray(1)
        glGetActiveUniform(program, index, bufSize[0], nameLen, 0, size, 0, type, 0, nameBuf, 0)
        // The buffer is sized for the longest active uniform name, so the string is cut at the
        // null terminator rather than taken over the whole buffer.
        name = String(nameBuf, 0, nameBuf.nullTerminatedLength())
        location = glGetUniformLocation(program, name)
    }
}
