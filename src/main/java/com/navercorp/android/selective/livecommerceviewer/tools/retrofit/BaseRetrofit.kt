/*
 * Lazily builds one Retrofit per subclass and caches it until resetRetrofit clears it. Subclasses
 * supply createRetrofit, and buildRetrofit gives them a Retrofit with a base URL, a client, a
 * converter and an RxJava2 call adapter.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Base of the viewer's Retrofit holders: each builds its Retrofit (createRetrofit) once, on first
 * use, and builds it again after resetRetrofit (when the server phase or login changes).
 */
abstract class BaseRetrofit {

    private var cachedRetrofit: Retrofit? = null

    /**
     * The first read calls createRetrofit. Later reads return the cached instance until
     * resetRetrofit runs.
     */
    val retrofit: Retrofit
        get() = cachedRetrofit ?: createRetrofit().also { cachedRetrofit = it }

    abstract fun createRetrofit(): Retrofit

    /**
     * Overrides must still clear the cache, for example by calling super. Otherwise the old
     * Retrofit keeps being returned.
     */
    open fun resetRetrofit() {
        cachedRetrofit = null
    }

    /** A Retrofit on baseUrl through client; calls may return Rx types or be suspend functions. */
    protected fun buildRetrofit(baseUrl: String, client: OkHttpClient, converterFactory: Converter.Factory): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}
