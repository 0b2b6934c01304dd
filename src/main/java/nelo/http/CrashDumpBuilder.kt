/*
 * Builds one text report in a StringWriter: process and thread ids, device, heap and system
 * memory, then the given throwable if any, then every live thread's stack. An exception partway
 * through is logged, and the text written up to that point is still returned, so a failing step
 * yields a partial dump rather than none.
 */
package nelo.http

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Text sent as a crash's dump data: the crashing thread, memory state and every live thread's
 * stack.
 */
object CrashDumpBuilder {
    fun createDumpData(context: Context, throwable: Throwable?): String {
        val out = StringWriter()
        val writer = PrintWriter(out)
        try {
            writer.println("pid: ${Process.myPid()}, tid: ${Process.myTid()}, process: ${ProcessUtils.getProcessName(context)}")
            writer.println("device: ${Build.MANUFACTURER} ${Build.MODEL}, android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})")
            val runtime = Runtime.getRuntime()
            // Used heap is total minus free, in bytes. For example, a total of 64 MB with 16 MB
            // free prints used as 48 MB.
            writer.println("heap: used=${runtime.totalMemory() - runtime.freeMemory()}, max=${runtime.maxMemory()}")
            // The system memory line is left out when the service is unavailable.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (manager != null) {
                val memoryInfo = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(memoryInfo)
                writer.println("system: avail=${memoryInfo.availMem}, total=${memoryInfo.totalMem}, low=${memoryInfo.lowMemory}")
            }
            if (throwable != null) {
                writer.println()
                writer.println("--- crash ---")
                // printStackTrace also writes the cause chain and any suppressed exceptions.
                throwable.printStackTrace(writer)
            }
            writer.println()
            writer.println("--- threads ---")
            // The map is a snapshot taken at this call and includes the current thread.
            for ((thread, stack) in Thread.getAllStackTraces()) {
                writer.println("\"${thread.name}\" id=${thread.id} state=${thread.state}")
                for (element in stack) {
                    writer.println("\tat $element")
                }
            }
        } catch (e: Exception) {
            LogTag.innerLogger.error("createDumpData error", e)
        }
        // Runs after the catch as well, so a partial dump is flushed out completely before it is
        // returned.
        writer.flush()
        return out.toString()
    }
}
