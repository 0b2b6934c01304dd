package com.naver.prismplayer.ui

import android.graphics.SurfaceTexture
import android.view.Surface
import com.naver.prismplayer.log.Logger2

/**
 * SharedSurface 인 경우 refCount 를 감소시킨다.
 * @param reason 호출 사유
 */
internal fun Surface.decrementRefCount(reason:String? = null) {
    (this as? SharedSurface)?.decRef(reason)
}

/**
 * Returns null when this SurfaceTexture has no SharedSurface.
 */
internal val SurfaceTexture.sharedSurface: SharedSurface?
    get() = SharedSurface.fromSurfaceTexture(this)

/**
 * SharedSurface 인 경우 refCount 를 증가시킨 결과를, 아니면 자기 자신을 반환한다.
 * @param reason 호출 사유
 */
internal fun Surface.incrementRefCount(reason: String? = null): Surface? =
        if (this is SharedSurface) incRef(reason) else this

/**
 * A [Surface] on a [SurfaceTexture] shared by several holders (a view and the player): each holder
 * takes a reference ([incRef]) and gives it back ([decRef]); the surface is released with the last
 * one, and the texture too when [releaseTexture] is set.
 */
class SharedSurface(
    private val surfaceTexture: SurfaceTexture,
    private val releaseTexture: Boolean,
    reason: String? = null
) : Surface(surfaceTexture) {

    private var refCount = 1

    init {
        synchronized(SURFACES) { SURFACES[surfaceTexture] = this }
        log("create", reason)
    }

    /** Takes a reference; null when the surface has already been released. */
    @Synchronized
    fun incRef(reason: String? = null): Surface? {
        if (refCount <= 0) return null
        refCount++
        log("incRef", reason)
        return this
    }

    /** Gives a reference back; the last one releases the surface. */
    @Synchronized
    fun decRef(reason: String? = null) {
        if (refCount <= 0) return
        refCount--
        log("decRef", reason)
        if (refCount == 0) {
            synchronized(SURFACES) { SURFACES.remove(surfaceTexture) }
            release()
            if (releaseTexture) surfaceTexture.release()
        }
    }

    private fun log(action: String, reason: String?) {
        Logger2.d(TAG, "$action: refCount=$refCount, reason=$reason")
    }

    companion object {
        private const val TAG = "SharedSurface"

        private val SURFACES = java.util.WeakHashMap<SurfaceTexture, SharedSurface>()

        /** The live [SharedSurface] made on [surfaceTexture], if any. */
        fun fromSurfaceTexture(surfaceTexture: SurfaceTexture): SharedSurface? =
            synchronized(SURFACES) { SURFACES[surfaceTexture] }
    }
}
