/*
 * Turns a throwable into a task result: cancellation or interruption becomes Cancelled, and
 * anything else becomes Failure.
 */
package app.cache.source

import java.util.concurrent.CancellationException

internal fun Throwable.toTaskResult() = mapToTaskResult(this)

private fun mapToTaskResult(t: Throwable): DownloadTask.TaskResult {
    return when (t) {
        is CancellationException, is InterruptedException -> DownloadTask.TaskResult.Cancelled
        else -> DownloadTask.TaskResult.Failure(t)
    }
}
