/*
 * Runs API calls in viewModelScope and converts any thrown error into a RetrofitError through
 * RetrofitErrorUtils before handing it to callbacks. requestApi runs one call, and requestApiByZip
 * runs two calls at once, reports each one, then reports the pair.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal fun <T> ViewModel.requestApi(
    action: suspend () -> T,
    onSuccess: ((T) -> Unit)? = null,
    onFailure: ((RetrofitError) -> Unit)? = null,
): Job = this.viewModelScope.launch {
    // Any Throwable from action reaches onFailure after conversion, and nothing is rethrown.
    runCatching { action() }
        .onSuccess { data ->
            onSuccess?.invoke(data)
        }.onFailure { throwable ->
            onFailure?.invoke(RetrofitErrorUtils.handleError(throwable))
        }
}

internal fun <T1, T2> ViewModel.requestApiByZip(
    first: ShoppingLiveViewerApiRequest<T1>,
    second: ShoppingLiveViewerApiRequest<T2>,
    onSuccess: ((Pair<T1?, T2?>) -> Unit)? = null,
    onFailure: ((RetrofitError) -> Unit)? = null,
) {
    // Both asyncs start before the launch below, so the two requests run concurrently and the
    // launch only collects them.
    val deferred1 = this.viewModelScope.async { first.action() }
    val deferred2 = this.viewModelScope.async { second.action() }

    this.viewModelScope.launch {
        // A result stays null when its request failed
        var result1: T1? = null
        var result2: T2? = null
        // The results are awaited in order, so the second request's callbacks fire only after the
        // first has settled, even if the second finished sooner.
        runCatching { deferred1.await().also { result1 = it } }
            .onSuccess { data ->
                first.onSuccess?.invoke(data)
            }.onFailure { throwable ->
                val retrofitError = RetrofitErrorUtils.handleError(throwable)
                first.onFailure?.invoke(retrofitError)
                // The shared onFailure can run twice, once for each failed request.
                onFailure?.invoke(retrofitError)
            }
        runCatching { deferred2.await().also { result2 = it } }
            .onSuccess { data ->
                second.onSuccess?.invoke(data)
            }.onFailure { throwable ->
                val retrofitError = RetrofitErrorUtils.handleError(throwable)
                second.onFailure?.invoke(RetrofitErrorUtils.handleError(throwable))
                onFailure?.invoke(retrofitError)
            }
        // This is reached even when both requests fail, e.g. Pair(null, null) after two onFailure
        // calls.
        onSuccess?.invoke(Pair(result1, result2))
    }
}

/**
 * One request of [requestApiByZip]: the call and what to do with its result or error.
 */
internal class ShoppingLiveViewerApiRequest<T>(
    val action: suspend () -> T,
    val onSuccess: ((T) -> Unit)? = null,
    val onFailure: ((RetrofitError) -> Unit)? = null,
)
