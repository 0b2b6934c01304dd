/*
 * Process-wide registry. addIfAbsent ignores a listener that is already present, and the
 * copy-on-write list can be iterated safely while other threads add to it.
 */
package nelo.flush

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the parties that send stored logs, so the crash side of the library can reach them.
 */
object CrashListenerHub {
    private val flushListeners = CopyOnWriteArrayList<FlushListener>()

    interface FlushListener {
        fun onReady()

        fun scheduleFlush()
    }

    fun addFlushListener(listener: FlushListener) {
        flushListeners.addIfAbsent(listener)
    }
}
