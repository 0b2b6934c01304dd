/*
 * Helpers that switch the player container's system UI in or out of immersive fullscreen by
 * setting systemUiVisibility to systemUiFlags or 0, setting fitsSystemWindows, requesting insets
 * and clearing padding. systemUiFlags adds navigation-hiding flags only when hasNavigationBar
 * reports a navigation bar, which is looked up once by reflection and cached in the file-level
 * fields.
 */
package com.naver.prismplayer.ui.util

import android.annotation.SuppressLint
import android.os.IBinder
import android.view.View
import com.naver.prismplayer.log.Logger2

private const val TAG = "SystemUiUtil"

/**
 * Set after the first hasNavigationBar lookup, whether it succeeded or not; once true, the cached
 * hasSoftkeyNavigationBar is returned with no further lookup.
 */
private var checkedSoftkeyNavigation = false
private var hasSoftkeyNavigationBar = false
private var softKeyLock = Any()

fun applyPlayerSystemUi(playerContainer: View, hasFocus: Boolean, fullscreen: Boolean) {
    playerContainer.setPlayerAreaSystemUiVisibility(if (fullscreen) systemUiFlags else 0)
    playerContainer.setControllerFitsSystemWindows(hasFocus)
    playerContainer.setPadding(0, 0, 0, 0)
}

private fun View.setControllerFitsSystemWindows(fit: Boolean) {
    Logger2.e(TAG, "controllerAreaFitsSystemWindows() : fit=$fit")
    fitsSystemWindows = fit
    // Asks for the window insets to be dispatched again so the changed fitsSystemWindows is
    // applied to the current insets.
    requestApplyInsets()
}

@get:SuppressLint("InlinedApi")
private val systemUiFlags: Int
    get() {
        val navigationFlags = if (hasNavigationBar())
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        else
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // IMMERSIVE_STICKY is added in both cases; with a navigation bar the result also hides it
        // and lays out behind it.
        return navigationFlags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

/**
 * 리플렉션으로 WindowManager 서비스에 내비게이션 바 여부를 조회한다. 결과는 처음 한 번만 조회한다.
 */
fun hasNavigationBar(): Boolean {
    if (checkedSoftkeyNavigation) return hasSoftkeyNavigationBar
    try {
        val serviceManagerClass = Class.forName("android.os.ServiceManager")
        val getServiceMethod = serviceManagerClass.getDeclaredMethod("getService", String::class.java)
        val windowRemote = getServiceMethod.invoke(null, "window")
        val iWindowManagerClass = Class.forName("android.view.IWindowManager\$Stub")
        val asInterfaceMethod = iWindowManagerClass.getDeclaredMethod("asInterface", IBinder::class.java)
        val windowService = asInterfaceMethod.invoke(null, windowRemote as IBinder)
        val hasNavigationBarMethod = windowService.javaClass.getDeclaredMethod("hasNavigationBar")
        synchronized(softKeyLock) {
            hasSoftkeyNavigationBar = hasNavigationBarMethod.invoke(windowService) as Boolean
        }
    } catch (e: Exception) {
    }
    // Reached even when a reflective step threw, so a failed lookup is not retried and keeps
    // returning the stored value, false unless set before.
    synchronized(softKeyLock) {
        checkedSoftkeyNavigation = true
    }
    return hasSoftkeyNavigationBar
}

private fun View.setPlayerAreaSystemUiVisibility(visibility: Int) {
    Logger2.e(TAG, "setPlayerAreaSystemUiVisibility() : visibility=$visibility")
    systemUiVisibility = visibility
}

@Deprecated("삭제 예정")
fun setSystemUiVisible(playerContainer: View, fullscreen: Boolean) {
    Logger2.e(TAG, "setSystemUiVisibility() : controllerVisible=$fullscreen")
    // Unlike applyPlayerSystemUi, fitsSystemWindows is false in both branches; only the visibility
    // flags differ.
    if (fullscreen) {
        playerContainer.setPlayerAreaSystemUiVisibility(systemUiFlags)
        playerContainer.setControllerFitsSystemWindows(false)
        playerContainer.setPadding(0, 0, 0, 0)
    } else {
        playerContainer.setPlayerAreaSystemUiVisibility(0)
        playerContainer.setControllerFitsSystemWindows(false)
        playerContainer.setPadding(0, 0, 0, 0)

    }
}
