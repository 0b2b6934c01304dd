/*
 * Extension helpers an Activity uses to find its fragments, set orientation and bar colours,
 * switch the live viewer's window between edge-to-edge and inset layouts, and show a one-button
 * dialog. setShoppingLiveViewerSystemUi and setShoppingLiveViewerSystemUiNonFullScreen are
 * counterparts. Each sets decor fitting, status bar visibility (hidden only when
 * isLandscapeMobile() holds), content margins and bar colours, and each undoes the window flag and
 * margins the other leaves, so they can be called in either order when the layout mode changes.
 * Both branch on AndroidVersion.isRedVelvetCakeOrHigher(), using the insets controller on one side
 * and the older systemUiVisibility flags on the other.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.navercorp.android.selective.livecommerceviewer.tools.AndroidVersion
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerKeyboardHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.OneButtonDialog

internal fun FragmentActivity?.findFragmentById(@IdRes id: Int): Fragment? {
    return this?.supportFragmentManager?.findFragmentById(id)
}

/**
 * Returns the first added fragment of type T in the manager's list, whatever its container; null
 * if there is none.
 */
internal inline fun <reified T : Fragment> FragmentActivity.findFragmentOrNull(): T? {
    return supportFragmentManager.fragments.firstOrNull { it is T } as? T
}

/**
 * Unlike findFragmentOrNull, this looks in one container only; a fragment of another type there, a
 * null activity or an empty container all give null.
 */
internal inline fun <reified T : Fragment> FragmentActivity?.findFragmentWithTypeById(@IdRes id: Int): T? {
    val fragment = this?.supportFragmentManager?.findFragmentById(id)
    return fragment as? T
}

internal fun Activity.setNavigationBarBgColor(@ColorInt color: Int) {
    window.navigationBarColor = color
}

internal fun Activity.setOrientation(isLandscape: Boolean) {
    requestedOrientation = if (isLandscape) {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

@SuppressLint("WrongConstant")
internal fun Activity.setShoppingLiveViewerSystemUi() {
    // Content is drawn behind the system bars here, so the insets listener below must supply the
    // margins.
    if (AndroidVersion.isRedVelvetCakeOrHigher()) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView)
        // Only status bars are hidden or shown; in landscape they come back briefly on a swipe.
        val systemBars = WindowInsets.Type.statusBars()
        windowInsetsController?.apply {
            if (this@setShoppingLiveViewerSystemUi.isLandscapeMobile()) {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(systemBars)
            } else {
                show(systemBars)
            }
        }
    } else {
        window.decorView.systemUiVisibility = if (this.isLandscapeMobile()) {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        val flags = window.attributes.flags
        // Drops the flag that setShoppingLiveViewerSystemUiNonFullScreen adds, which would
        // otherwise keep the window from going full screen.
        if (flags and WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN == WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) { window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) }
    }
    val contentRoot = window.decorView.findViewById<View>(android.R.id.content)
    // On each insets pass the content is pushed in by the system bars' bottom and right insets, so
    // a 48 px bottom navigation bar gives bottomMargin 48 and nothing sits under it; the insets
    // also go to the keyboard helper, and returning CONSUMED stops them reaching child views.
    ViewCompat.setOnApplyWindowInsetsListener(contentRoot) { v, windowInsets ->
        val inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = inset.bottom
            rightMargin = inset.right
        }
        ShoppingLiveViewerKeyboardHelper.handleWindowInsets(windowInsets)
        WindowInsetsCompat.CONSUMED
    }
    setStatusBarTextColor(false)
    setStatusBarBgColor(Color.TRANSPARENT)
    setNavigationBarBgColor(Color.BLACK)
}

@SuppressLint("WrongConstant")
internal fun Activity.setShoppingLiveViewerSystemUiNonFullScreen() {
    if (AndroidVersion.isRedVelvetCakeOrHigher()) {
        // The system fits the decor to the bars here, so the margins are reset to zero below
        // rather than set from insets.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView)
        val systemBars = WindowInsets.Type.statusBars()
        windowInsetsController?.apply {
            if (this@setShoppingLiveViewerSystemUiNonFullScreen.isLandscapeMobile()) {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(systemBars)
            } else {
                show(systemBars)
            }
        }
    } else {
        window.decorView.systemUiVisibility = if (this.isLandscapeMobile()) {
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_VISIBLE
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
    }
    window.decorView.findViewById<View>(android.R.id.content).updateLayoutParams<ViewGroup.MarginLayoutParams> {
        bottomMargin = 0
        rightMargin = 0
    }
    setStatusBarTextColor(false)
    setStatusBarBgColor(Color.BLACK)
    setNavigationBarBgColor(Color.BLACK)
}

internal fun Activity.setStatusBarBgColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

internal fun Activity.setStatusBarTextColor(isBlack: Boolean) {
    // isBlack true asks for dark status bar icons; both viewer setups pass false for light icons.
    WindowInsetsControllerCompat(this.window, this.window.decorView).apply {
        isAppearanceLightStatusBars = isBlack
    }
}

internal fun Activity?.showOneButtonDialog(@StringRes strId: Int) {
    // A null activity returns before the string lookup; no OK callback is attached.
    val message = this?.getString(strId) ?: return
    showOneButtonDialog(message, null)
}

internal fun Activity?.showOneButtonDialog(str: String, onOkBtnClicked: (() -> Unit)?) {
    // A null or finishing activity shows nothing, and so does one that is not a FragmentActivity,
    // since the dialog is shown through it.
    if (this == null || isFinishing) return
    val prompt = OneButtonDialog(messageStr = str, onOkBtnClicked = onOkBtnClicked)
    prompt.show((this as? FragmentActivity) ?: return)
}
