package com.naver.prismplayer.ui

import android.graphics.SurfaceTexture
import android.view.Surface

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
