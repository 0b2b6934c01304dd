/*
 * Helpers for GLES 2.0 shader programs: compiling and linking shaders, draining and logging the GL
 * error queue, building native-order float buffers, listing a program's active attributes and
 * uniforms, and creating an external OES texture. compileShader and linkProgram log failures
 * through Logger2 and call checkGlError, while tryCompileShader and createProgram fail silently.
 * Every builder returns 0 on failure, and deleteProgram and deleteShaders skip 0, so failed
 * handles can be passed to them. All calls need a current GL context on the calling thread.
 */
package com.naver.prismplayer.opengl

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES20.GL_ACTIVE_ATTRIBUTES
import android.opengl.GLES20.GL_ACTIVE_UNIFORMS
import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glDeleteShader
import android.opengl.GLES20.glGetProgramiv
import android.opengl.GLU
import com.naver.prismplayer.log.Logger2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Terminator byte that indexOfNull scans for.
 */
private const val nullByte: Byte = 0x00

/**
 * Returns a direct buffer ready to be read from position 0; see copyToFloatBuffer.
 */
internal fun FloatArray.toFloatBuffer(): FloatBuffer = copyToFloatBuffer(this)

/**
 * Length of a C-style string held in the array: the index of the first zero byte, or the full size
 * if there is none.
 */
internal fun ByteArray.nullTerminatedLength(): Int = this.indexOfNull()

/**
 * Returns the shader handle. If compilation fails, it logs the info log and the source, deletes
 * the shader and returns 0.
 */
internal fun compileShader(shaderType: Int, shaderSrc: String): Int {
    val shader = GLES20.glCreateShader(shaderType)
    checkGlError("glCreateShader type=$shaderType")
    GLES20.glShaderSource(shader, shaderSrc)
    GLES20.glCompileShader(shader)
    val compiled = intArrayOf(0)
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
    return if (compiled[0] != GLES20.GL_TRUE) {
        Logger2.error(
            "addShader",
            "${GLES20.glGetShaderInfoLog(shader)}, source: $shaderSrc"
        )
        GLES20.glDeleteShader(shader)
        0
    } else {
        shader
    }
}

/**
 * glGetError reports one error per call, so the loop drains all pending errors and logs each one.
 * When assertion is set, it throws for the last error. Example: if GL_INVALID_ENUM and then
 * GL_INVALID_VALUE are pending, both are logged and the exception names GL_INVALID_VALUE.
 */
internal fun checkGlError(tag: String = "EglUtils", assertion: Boolean = false) {
    var lastError = GLES20.GL_NO_ERROR
    var error: Int
    while (GLES20.GL_NO_ERROR != GLES20.glGetError().also { error = it }) {
        lastError = error
        Logger2.warn(tag, "glError " + GLU.gluErrorString(error))
    }
    if (assertion && lastError != GLES20.GL_NO_ERROR) {
        throw RuntimeException("glError " + GLU.gluErrorString(lastError))
    }
}

internal fun linkProgram(vertex: String, fragment: String): Int {
    val vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertex)
    val fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragment)
    // Returns 0 when either shader failed to compile.
    if (vertexShader == 0 || fragmentShader == 0) return 0
    var program = GLES20.glCreateProgram()
    checkGlError("glCreateProgram")
    if (program == 0) return 0
    GLES20.glAttachShader(program, vertexShader)
    checkGlError("glAttachShader")
    GLES20.glAttachShader(program, fragmentShader)
    checkGlError("glAttachShader")

    GLES20.glLinkProgram(program)
    val linkStatus = intArrayOf(0)
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
    // On link failure the program is deleted and 0 is returned, after the trailing checkGlError.
    if (linkStatus[0] != GLES20.GL_TRUE) {
        Logger2.error(
            "compileGlProgram",
            "Unable to link shader program:" + GLES20.glGetProgramInfoLog(
                program
            )
        )
        GLES20.glDeleteProgram(program)
        program = 0
    }
    checkGlError()
    return program
}

private fun allocateFloatBuffer(data: Int): FloatBuffer {
    // Four bytes per float, in a direct buffer with native byte order so GL can read it. Example:
    // 8 floats give 32 bytes.
    val vertexArray = ByteBuffer.allocateDirect(data * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
    return vertexArray
}

private fun copyToFloatBuffer(data: FloatArray): FloatBuffer {
    // flip sets the limit to the number of floats written and the position to 0, so readers start
    // at the first float.
    return allocateFloatBuffer(data.size).put(data).flip() as FloatBuffer
}

internal fun Int.getActiveAttributes(): Array<ShaderAttribute> {
    val num = IntArray(1)
    glGetProgramiv(this, GL_ACTIVE_ATTRIBUTES, num, 0)
    // Throws IllegalStateException unless the program has exactly two active attributes.
    check(num[0] == 2) { "expected two attributes" }
    val attributes = mutableListOf<ShaderAttribute>()
    for (i in 0 until num[0]) {
        attributes.add(ShaderAttribute(this, i))
    }
    return attributes.toTypedArray()
}

internal fun Int.getActiveUniforms(): Array<UniformInfo> {
    val num = IntArray(1)
    glGetProgramiv(this, GL_ACTIVE_UNIFORMS, num, 0)
    val attributes = mutableListOf<UniformInfo>()
    // Builds one entry per active uniform index, from 0 up to the reported count.
    for (i in 0 until num[0]) {
        attributes.add(UniformInfo(this, i))
    }
    return attributes.toTypedArray()
}

internal fun deleteProgram(program: Int) {
    if (program != 0) glDeleteProgram(program)
}

internal fun deleteShaders(vararg shaders: Int) {
    shaders.forEach {
        if (it != 0) glDeleteShader(it)
    }
}

internal fun createExternalTexture(texId: IntArray): Int {
    // Writes one new texture name into texId[0], binds it to texture unit 0 as an external OES
    // texture and leaves it bound.
    GLES20.glGenTextures(1, texId, 0)
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId[0])
    checkGlError("glExternalTextureOf") // 여기서 에러를 검출하기 때문에 묶어서 처리해 버림.
    return texId[0]
}

internal fun compileFragmentShader(shaderSrc: String): Int =
    tryCompileShader(GLES20.GL_FRAGMENT_SHADER, shaderSrc)

/**
 * Links shaders that are already compiled, without logging or error checks. Returns 0 if the
 * program cannot be created or does not link.
 */
internal fun createProgram(vertexShader: Int, fragmentShader: Int): Int {
    val program = GLES20.glCreateProgram()
    if (program == 0) return 0

    GLES20.glAttachShader(program, vertexShader)
    GLES20.glAttachShader(program, fragmentShader)
    GLES20.glLinkProgram(program)

    val linkStatus = IntArray(1)
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
    return if (linkStatus[0] != GLES20.GL_TRUE) {
        GLES20.glDeleteProgram(program)
        0
    } else {
        program
    }
}

/**
 * Silent variant of compileShader. Returns 0 if the shader cannot be created, or deletes it and
 * returns 0 if it does not compile.
 */
internal fun tryCompileShader(shaderType: Int, shaderSrc: String): Int {
    val shader = GLES20.glCreateShader(shaderType)
    if (shader == 0) return 0

    GLES20.glShaderSource(shader, shaderSrc)
    GLES20.glCompileShader(shader)

    val compiled = IntArray(1)
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
    return if (compiled[0] == 0) {
        GLES20.glDeleteShader(shader)
        0
    } else {
        shader
    }
}

internal fun compileVertexShader(shaderSrc: String): Int =
    tryCompileShader(GLES20.GL_VERTEX_SHADER, shaderSrc)

// extension

private fun ByteArray.indexOfNull(): Int {
    // Example: bytes 97, 98, 0, 0 give 2. An array with no zero byte gives its size.
    for (i in indices) {
        if (this[i] == nullByte) {
            return i
        }
    }
    return this.size
}
