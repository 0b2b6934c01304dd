/*
 * General helpers: inline gates that run a block only in debug builds, in listed flavors or when
 * all conditions hold; Bundle readers that tolerate null; delayed posting to the main thread; and
 * toast shortcuts that end in the nullable-Context showToast.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.navercorp.android.selective.livecommerceviewer.BuildConfig
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager

/**
 * Runs a side effect and returns a fixed Boolean, so a callback that returns Boolean can be one
 * expression.
 */
internal inline fun consumeReturn(block: () -> Unit, returnValue: Boolean): Boolean {
    block.invoke()
    return returnValue
}

internal inline fun executeIfDebug(block: () -> Unit) {
    if (BuildConfig.DEBUG) {
        block.invoke()
    }
}

inline fun executeIfNotRealOrMarket(block: () -> Unit) {
    // Exact, case-sensitive match on three flavor names; any other flavor skips the block.
    if (BuildConfig.FLAVOR == "dev" ||
        BuildConfig.FLAVOR == "qa" ||
        BuildConfig.FLAVOR == "stage"
    ) {
        block.invoke()
    }
}

internal fun FragmentActivity?.isInvalid(): Boolean {
    return this == null || this.isFinishing
}

internal fun Bundle.getStringOrEmpty(key: String): String {
    var value = ""
    try {
        // A missing key and a null value both come back as an empty string.
        value = getString(key).orEmpty()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return value
}

internal inline fun postDelayed(crossinline block: () -> Unit, delayMillis: Long) {
    // Each call creates a new main-looper Handler, so the block runs on the main thread whatever
    // the caller's thread; no handle is kept, so the post cannot be removed.
    Handler(Looper.getMainLooper()).postDelayed({
        block.invoke()
    }, delayMillis)
}

internal fun <F, S> Pair<F?, S?>.getNonNullValue(block: (first: F, second: S) -> Unit) {
    if (this.first != null && this.second != null) {
        // The !! cannot throw, because Pair's fields are vals checked just above.
        block.invoke(this.first!!, this.second!!)
    }
}

internal inline fun runIfAllTrue(block: () -> Unit, vararg conditions: Boolean) {
    // The caller evaluates all conditions before entry. With none given the block runs, and one
    // false, as in (true, false), skips it.
    for (isTrue in conditions) {
        if (!isTrue) {
            return
        }
    }
    block.invoke()
}

internal fun Bundle?.getAllExtrasValues(): String {
    return kotlin.runCatching {
        val sb = StringBuilder()
        if (this == null) {
            sb.append("null")
        } else {
            this.keySet()?.forEach { key ->
                sb.append(key).append("(").append(this[key]).append(")")
            }
        }
        sb.toString()
    }.getOrElse { "tr=$it" }
}

internal fun showDebugToast(str: String) {
    if (BuildConfig.DEBUG) {
        showToast(str)
    }
}

fun Fragment.showToast(str: String) {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    this.requireActivity().showToast(str)
}

fun showToast(str: String) {
    with(ShoppingLiveViewerSdkManager) {
        applicationContext.showToast(str)
    }
}

internal fun Context?.showToast(@StringRes resId: Int) {
    if (this == null) return
    Toast.makeText(this, resId, Toast.LENGTH_SHORT)
        .show()
}

internal fun Context?.showToast(str: String) {
    if (this == null) return
    Toast.makeText(this, str, Toast.LENGTH_SHORT)
        .show()
}

/**
 * The element at [index] counted round the list: past the end it starts again from the first.
 */
internal fun <T> List<T>.getCircular(index: Int): T = this[index.mod(size)]
