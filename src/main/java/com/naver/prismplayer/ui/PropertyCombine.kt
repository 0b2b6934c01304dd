/*
 * Merges several UiProperty streams into one callback, subscribing each property separately and
 * reporting the current values of all of them whenever any one changes.
 */
package com.naver.prismplayer.ui

fun <T, R> UiProperty<T>.combineSubscribe(
    property: UiProperty<R>,
    onChange: (Pair<T, R>) -> Unit
) {
    subscribe { left ->
        onChange(left to property.value)
    }
    // This subscription reads the receiver's current value, so the pair always stays ordered as
    // (receiver, argument).
    property.subscribe { right ->
        onChange(this.value to right)
    }
}

fun combineSubscribe(
    vararg properties: UiProperty<out Any>,
    onChange: (List<Any?>) -> Unit
) {
    properties.forEach { property ->
        property.subscribe {
            // The list always has one slot per property, in argument order.
            onChange(properties.map { it.value })
        }
    }
}
