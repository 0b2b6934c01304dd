/*
 * Adds a body-level logging interceptor to an OkHttp builder only for the dev, qa and perfBuild
 * flavors; for every other flavor the builder is left unchanged.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import com.navercorp.android.selective.livecommerceviewer.BuildConfig

import okhttp3.OkHttpClient

object ShoppingLiveDevModeInterceptor {
    fun addDevModeLoggingInterceptorIfNotReal(builder: OkHttpClient.Builder) {
        if (BuildConfig.FLAVOR == "dev" || BuildConfig.FLAVOR == "qa" || BuildConfig.FLAVOR == "perfBuild") {
            val devModeLoggingInterceptor = ShoppingLiveViewerDevModeLoggingInterceptor()
            devModeLoggingInterceptor.setLevel(ShoppingLiveViewerDevModeLoggingInterceptor.Level.BODY)
            builder.addInterceptor(devModeLoggingInterceptor)
        }
    }

    fun addOkHttpProfilerInterceptorIfDebug(builder: OkHttpClient.Builder) {
    }
}
