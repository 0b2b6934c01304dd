/*
 * Small Boolean helpers for nullable checks and conditional values, plus constants naming true as
 * HIDE and false as SHOW.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

internal const val HIDE = true
internal const val SHOW = false

internal inline fun Boolean.runIfTrue(block: () -> Unit) {
    if (this) {
        block()
    }
}

internal fun Boolean?.isTrue(): Boolean {
    return this == true
}

internal fun Boolean?.isFalse(): Boolean {
    return this == false
}

/**
 * Yields param only for true; false and null both give null, so true then 5 is 5.
 */
internal infix fun <T> Boolean?.then(param: T): T? = if (this ?: false) param else null

internal fun Boolean?.isNullOrFalse(): Boolean {
    return this == null || !this
}

internal fun Boolean?.isNullOrTrue(): Boolean {
    return this == null || this
}
