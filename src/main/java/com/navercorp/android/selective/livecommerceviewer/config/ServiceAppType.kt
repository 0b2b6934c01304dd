/*
 * Pairs each portal app that hosts the viewer with the app name its configs carry and the scheme
 * that opens it.
 */
package com.navercorp.android.selective.livecommerceviewer.config

/**
 * The portal's own apps that host the viewer, by the service app name their configs give, with
 * the url scheme that opens them.
 */
enum class ServiceAppType(val appName: String, val scheme: String) {
    NAVER("naverapp", "naversearchapp"),
    SHOPPINGLIVE("shoppinglive", "shoppinglive")
}
