/*
 * Provides the apigw-routing-key value for each API family by joining the current server phase
 * with the family's API name.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import com.navercorp.android.selective.livecommerceviewer.tools.ServerPhase
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl

/**
 * Which route of the API gateway a client's calls take (header apigw-routing-key): the live API,
 * the viewer (sandbox) API or the internal API, prefixed with the server phase, e.g.
 * "real-live-api", "beta-view-api", "dev-internal-api".
 */
enum class ShoppingLiveViewerRoutingKeyType(private val apiName: String) {
    DEFAULT("live-api"),
    SANDBOX("view-api"),
    INTERNAL("internal-api");

    /**
     * Computed from ShoppingLiveViewerUrl.phase on every read, so a phase switch changes the
     * header value right away.
     */
    val routingKeyValue: String
        get() = phasePrefix(ShoppingLiveViewerUrl.phase) + "-" + apiName

    private fun phasePrefix(phase: ServerPhase): String = phase.name.lowercase()
}
