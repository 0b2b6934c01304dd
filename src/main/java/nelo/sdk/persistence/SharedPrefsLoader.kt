/*
 * Loads SharedPreferences off the calling thread and returns the pending result as a future.
 */
package nelo.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/**
 * Opens shared preferences on a background thread; get() on the future waits for them.
 */
class SharedPrefsLoader {
    fun load(context: Context, name: String): Future<SharedPreferences> {
        // getSharedPreferences reads the file when it is first opened, which is the work the
        // worker thread takes off the caller.
        val task = FutureTask { context.getSharedPreferences(name, Context.MODE_PRIVATE) }
        executor.execute(task)
        return task
    }

    private companion object {
        /**
         * All loaders share this one daemon thread, so loads run one at a time in the order they
         * were asked for, and the thread doesn't keep the process alive.
         */
        private val executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "Nelo.SharedPrefsLoader").apply { isDaemon = true }
        }
    }
}
