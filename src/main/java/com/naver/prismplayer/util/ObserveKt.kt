package com.naver.prismplayer.util

/** Calls [onChange] with the value now (when the value is set to pass it on) and with each change. */
fun <T> ObservableValue<T>.observe(onChange: (T) -> Unit): Subscription = subscribe(onChange = onChange)
