/*
 * Wraps one active vertex attribute of a linked program. The constructor reads the attribute's
 * name with glGetActiveAttrib and resolves its location. setBuffer stores float data along with
 * its components per vertex, and bind points the attribute at that data and enables it. setBuffer
 * must be called before bind, or bind throws.
 */
package com.naver.prismplayer.opengl

import android.opengl.GLES20
import android.opengl.GLES20.GL_ACTIVE_ATTRIBUTE_MAX_LENGTH
import android.opengl.GLES20.GL_ARRAY_BUFFER
import android.opengl.GLES20.GL_FLOAT
import android.opengl.GLES20.glBindBuffer
import android.opengl.GLES20.glGetActiveAttrib
import android.opengl.GLES20.glGetAttribLocation
import android.opengl.GLES20.glGetProgramiv
import android.opengl.GLES20.glVertexAttribPointer
import java.nio.Buffer

internal class ShaderAttribute(program: Int, index: Int) {
    private val index: Int
    private val location: Int
    val name: String
    private var buffer: Buffer? = null
    private var componentSize = 0

    init {
        val bufSize = IntArray(1)
        // Longest attribute name in the program, including the terminator, used to size nameBuf.
        glGetProgramiv(program, GL_ACTIVE_ATTRIBUTE_MAX_LENGTH, bufSize, 0)
        val type = IntArray(1)
        val size = IntArray(1)
        val nameBuf = ByteArray(bufSize[0])
        val nameLen = IntArray(1)
        glGetActiveAttrib(
            program,
            index,
            bufSize[0],
            nameLen,
            0,
            size,
            0,
            type,
            0,
            nameBuf,
            0
        )
        // Cuts the name at the first zero byte so the unused tail of nameBuf is left out.
        val nameLength = nameBuf.nullTerminatedLength()
        name = String(nameBuf, 0, nameLength)
        location = glGetAttribLocation(program, name)
        this.index = index
    }

    fun bind() {
        val buffer = buffer ?: throw IllegalStateException("call setBuffer before bind")
        // Unbinds any array buffer so that glVertexAttribPointer reads from the client-side buffer
        // rather than a bound VBO.
        glBindBuffer(GL_ARRAY_BUFFER, 0)
        glVertexAttribPointer(
            location,
            componentSize,
            GL_FLOAT,
            false,
            0,
            buffer
        )
        GLES20.glEnableVertexAttribArray(location)
        checkGlError()
    }

    /**
     * componentSize is the number of floats per vertex, for example 2 for x and y. Each call
     * copies data into a new direct buffer.
     */
    fun setBuffer(data: FloatArray, componentSize: Int) {
        buffer = data.toFloatBuffer()
        this.componentSize = componentSize
    }

}
