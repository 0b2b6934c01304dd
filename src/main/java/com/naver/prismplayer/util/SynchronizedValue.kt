/*
 * Guards one value with the instance monitor so reads, swaps and writes from different threads
 * don't interleave; reads pass through getter.
 */
package com.naver.prismplayer.util

class SynchronizedValue<T>(
    private var value: T,
    private val getter: (T) -> T = { it }
) {
    @Synchronized
    fun getValue(): T = getter(value)

    @Synchronized
    fun getAndSetValue(value: T): T {
        // The previous value is returned after passing through getter, while the new value is
        // stored untransformed.
        var prevValue = getter(this.value)
        this.value = value
        return prevValue
    }

    @Synchronized
    fun setValue(value: T) {
        this.value = value
    }

}
