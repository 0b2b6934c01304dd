/*
 * Fetches a per-model text file from a static server, either as an Rx Single or blocking, and
 * keeps the last body and request time in companion state that every instance shares. Both lookups
 * first reject models that requiresDvaMeta flags. Inside the await window they return the cached
 * body. Otherwise they request baseUrl/model.txt, retrying once without the last letter for SM
 * models. Every finished request, success or failure, restarts the window.
 */
package com.naver.prismplayer.metadata.devicemeta

import com.naver.prismplayer.api.HttpResponse
import com.naver.prismplayer.api.httpGet
import com.naver.prismplayer.util.Clock
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * A requestAwaitTimeMs of zero or less turns off the await window, so every call goes to the
 * network.
 */
class RemotePqMetaProvider(
    private val baseUrl: String = STATIC_SERVER_URL,
    private val requestAwaitTimeMs: Long = TimeUnit.DAYS.toMillis(1)
) : DvaMetaProvider {
    override fun loadDeviceMeta(modelName: String): Single<String> {
        return if (requiresDvaMeta(modelName)) {
            Single.error(DeviceMetaException("$modelName is blacklisted"))
        } else if (stayAwait()) {
            // 마지막 요청 후 대기 시간 이내라면 캐시된 값을 돌려준다.
            Single.create(CachedBodyEmitter)
        } else {
            val targetUrl = buildUrl(modelName)
            requestAsync(targetUrl)
                .singleIoToUi()
                .onErrorResumeNext { e: Throwable ->
                    // SM 모델의 경우 모델명의 마지막 문자를 제외하고 다시 요청한다.
                    if (modelName.isSmModel()) {
                        // Example: "SM-X1A" ends with a letter, so the retry requests
                        // baseUrl/SM-X1.txt.
                        requestAsync(buildUrl(stripExtension(modelName)))
                    } else {
                        // Rethrowing inside the resume function makes the original error the
                        // Single's error again.
                        throw e
                    }
                }
                .map(HttpBodyMapper)
                .doOnSuccess { body -> // 정상 응답을 받았을 때
                    updateCache(body)
                }
                .doOnError { _ ->  // 오류가 발생한 경우 모델명이 중복 요청 되지 않도록 유지
                    updateCache(null)
                }
        }
    }

    override fun requiresDvaMeta(modelName: String): Boolean {
        return super.requiresDvaMeta(modelName)
    }

    override fun findDeviceMeta(modelName: String): String? {
        return if (requiresDvaMeta(modelName)) {
            null
        } else if (stayAwait()) {
            // 마지막 요청 후 대기 시간 이내라면 캐시된 값을 돌려준다.
            cached
        } else {
            val targetUrl = buildUrl(modelName)
            // If the first request throws, the SM retry runs; any failure there, including the
            // rethrown original, leaves response null.
            val response = runCatching {
                requestBlocking(targetUrl)
            }.getOrElse { e ->
                runCatching {
                    if (modelName.isSmModel()) {
                        // SM 모델의 경우 모델명의 마지막 문자를 제외하고 다시 요청한다.
                        requestBlocking(buildUrl(stripExtension(modelName)))
                    } else {
                        throw e
                    }
                }.getOrNull()
            }
            val body = response?.body
            // A null body is stored too, so after a failure this method returns null until the
            // window ends.
            updateCache(body)
            body
        }
    }

    /**
     * Example: "SM-X1A" is true and "SM-X10" is false; an empty string fails startsWith before
     * last() is reached.
     */
    private fun String.isSmModel(): Boolean = startsWith("SM") && last().isLetter()
    private fun String.toFileName(): String = "$this.txt"
    private fun getCurrentTimeStamp(): Long = Clock.currentTimeMillis()
    /**
     * lastRequestedTime starts at -1, so the first call always requests. With a one-day window
     * (86,400,000 ms) and a request at t=1,000, calls up to t=86,401,000 are served from the
     * cache.
     */
    private fun stayAwait(): Boolean {
        return requestAwaitTimeMs > 0
            && lastRequestedTime.get() > 0
            && getCurrentTimeStamp() - lastRequestedTime.get() <= requestAwaitTimeMs
    }

    private fun buildUrl(modelName: String): String {
        return baseUrl + "/" + modelName.toFileName()
    }

    private fun requestBlocking(url: String): HttpResponse {
        val request = url.httpGet(logging = TAG)
        return request.execute()
    }

    private fun requestAsync(url: String): Single<HttpResponse> {
        val request = url.httpGet(logging = TAG)
        return request.executeAsSingle()
    }

    private fun stripExtension(modelName: String): String {
        // Callers reach this only after isSmModel, so the name is non-empty and one character is
        // dropped.
        return modelName.substring(0, modelName.lastIndex)
    }

    private fun updateCache(body: String?) {
        lastRequestedTime.set(getCurrentTimeStamp())
        cached = body
    }

    private object CachedBodyEmitter : SingleOnSubscribe<String> {
        override fun subscribe(emitter: SingleEmitter<String>) {
            if (emitter.isDisposed) {
                return
            }

            // A null cache, left by a failed request, is reported as an error rather than an empty
            // success.
            if (cached != null) {
                emitter.onSuccess(cached!!)
            } else {
                emitter.onError(DeviceMetaException("Await cached is null"))
            }
        }
    }

    private object HttpBodyMapper : Function<HttpResponse, String> {
        override fun apply(t: HttpResponse): String {
            return t.body
        }
    }

    companion object {
        const val TAG = "RemotePqMetaProvider"
        /**
         * These values live in the companion object, so instances with different baseUrl values
         * share one cache and one window.
         */
        @Volatile
        private var cached: String? = null
        private val lastRequestedTime = AtomicLong(-1)

        internal const val STATIC_SERVER_URL = "https://ssl.pstatic.net/static/prismplayer"
    }
}
