/*
 * Finds the current process name and checks whether it is the app's main process by comparing the
 * name with the package name. A name, once found, is kept in a volatile field, so later calls from
 * any thread return it at once.
 */
package nelo.http

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {
    @Volatile
    private var processName: String? = null

    /**
     * Name of the current process; the application's package name for its main process.
     */
    fun getProcessName(context: Context): String? {
        // Only a non-null name is reused; when no name was found, each call looks again.
        processName?.let { return it }
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        processName = name
        return name
    }

    object ProcessChecker {
        /**
         * A null process name never equals the package name, so it counts as not the main process.
         */
        fun isMainProcess(context: Context): Boolean =
            context.packageName == getProcessName(context)

        /**
         * True where the library runs with its live settings, which is the app's main process;
         * other processes read the settings stored by the provider.
         */
        fun isRunning(context: Context): Boolean = isMainProcess(context)
    }
}
