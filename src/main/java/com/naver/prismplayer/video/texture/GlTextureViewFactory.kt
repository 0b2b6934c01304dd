/*
 * Builds a TextureView from a class looked up by name at runtime. The caller gets null when that
 * class is absent. Any other failure is rethrown as a RuntimeException.
 */
package com.naver.prismplayer.video.texture

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.naver.prismplayer.log.Logger2

private const val TAG: String = "ProjectionRenderer"

/**
 * Creates the GLTextureView by reflection; returns null when that class is not available.
 */
fun createGlTextureView(
    context: Context,
    attrs: AttributeSet? = null
): TextureView? {
    try {
        // A ClassNotFoundException here skips the empty catch and falls through to the null
        // return.
        val cls = Class.forName("com.naver.prismplayer.android.apps.muzei.render.GLTextureView")
        // This needs a public (Context, AttributeSet) constructor; a null attrs is passed through
        // as a null argument.
        val constructor =
            cls.getConstructor(Context::class.java, AttributeSet::class.java)
        // If the class is not a TextureView, the cast throws, and that is wrapped and rethrown
        // below.
        val v = constructor.newInstance(context, attrs) as TextureView
        Logger2.log(TAG, "createGLTextureView : Loaded GLTextView")
        return v
    } catch (e: ClassNotFoundException) {
    } catch (e: Exception) {
        // This covers a missing constructor, an exception inside the constructor, or a failed
        // cast.
        throw RuntimeException("Error instantiating GLTextureView", e)
    }

    return null
}
