/*
 * Wraps a Kotlin lambda as a Runnable and discards its return value.
 */
package com.naver.prismplayer.async

internal class InvokeRunnable(private val function: () -> Any?) : Runnable {

    override fun run() {
        function()
    }

}
