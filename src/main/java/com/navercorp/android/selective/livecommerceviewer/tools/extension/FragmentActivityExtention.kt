/*
 * Looks up fragments by tag and changes them through transact, which begins a transaction, applies
 * the caller's steps and commits. The two constants are a full-screen immersive system UI flag set
 * and the same set with FULLSCREEN and IMMERSIVE cleared.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

internal fun FragmentActivity?.findFragmentByTag(tag: String): Fragment? =
    this?.supportFragmentManager?.findFragmentByTag(tag)

internal fun FragmentActivity.isAdded(fragmentTag: String): Boolean {
    // A tag with no fragment counts as not added; isVisible below follows the same rule.
    return supportFragmentManager.findFragmentByTag(fragmentTag)?.isAdded ?: false
}

internal fun FragmentActivity.isVisible(fragmentTag: String): Boolean {
    return supportFragmentManager.findFragmentByTag(fragmentTag)?.isVisible ?: false
}

fun FragmentActivity.removeFragmentImmediate(fragment: Fragment?) {
    // A null fragment makes this a no-op.
    fragment ?: return
    supportFragmentManager.transact {
        remove(fragment)
    }
}

fun FragmentActivity.replaceFragmentInActivity(
    fragment: Fragment,
    @IdRes containerViewId: Int,
    tag: String = fragment.javaClass.simpleName,
    addToBackStack: Boolean = false,
    isPrimaryNavigation: Boolean = false
) {
    supportFragmentManager.transact {
        if (isPrimaryNavigation) {
            setPrimaryNavigationFragment(fragment)
        }
        if (addToBackStack) {
            addToBackStack(tag)
        }
        // replace must stay last because it is the lambda's value, and so it is the transaction
        // that transact commits; the tag is also the back stack entry name.
        replace(containerViewId, fragment, tag)
    }
}

/**
 * The action must return the transaction it was given, which lets each call end up with commit() on
 * that same transaction.
 */
internal inline fun FragmentManager.transact(action: FragmentTransaction.() -> FragmentTransaction) {
    // commit() schedules the transaction rather than running it at once, and it throws
    // IllegalStateException after the host has saved its state.
    beginTransaction().action().commit()
}

internal const val hideFlag = SYSTEM_UI_FLAG_LAYOUT_STABLE or
SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
SYSTEM_UI_FLAG_FULLSCREEN or
SYSTEM_UI_FLAG_IMMERSIVE

/**
 * Only LAYOUT_STABLE and LAYOUT_FULLSCREEN remain, so content still lays out behind the system
 * bars.
 */
internal const val showFlag = hideFlag and SYSTEM_UI_FLAG_FULLSCREEN.inv() and
        SYSTEM_UI_FLAG_IMMERSIVE.inv()
