/*
 * Supplies a started HandlerThread named LoggerThread each time it is invoked.
 */
package com.naver.prismplayer.log

import android.os.HandlerThread

internal object LoggerThreadProvider : () -> HandlerThread {
    override fun invoke(): HandlerThread = HandlerThread("LoggerThread").apply { start() }
}
