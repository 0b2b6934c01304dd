/*
 * Base for analytics listeners that look up their own endpoint entry by apiKey on init and drop it
 * on release; the URL, headers and HMAC key are all read from that entry.
 */
package com.naver.prismplayer.analytics

import androidx.annotation.CallSuper
import com.naver.prismplayer.MediaApiRequest

abstract class AbstractAnalyticsListener : AnalyticsListener {

    protected var analyticsInfo: MediaApiRequest.MediaApiDetail? = null

    abstract val apiKey: String

    protected val apiUrl: String?
        get() = analyticsInfo?.uri?.toString()

    protected val extraHeaders: Map<String, String>?
        get() = analyticsInfo?.headers

    protected val hmac: String?
        get() = analyticsInfo?.hmacKey

    /**
     * False before onInit, after onRelease, or when the looked-up entry has no URI.
     */
    open val valid: Boolean
        get() = !apiUrl.isNullOrEmpty() && analyticsInfo != null

    @CallSuper
    override fun onRelease(eventSnippet: EventSnippet) {
        super.onRelease(eventSnippet)
        // Clearing the entry makes valid false until the next onInit.
        this.analyticsInfo = null
    }

    @CallSuper
    override fun onInit(eventSnippet: EventSnippet) {
        super.onInit(eventSnippet)
        // Picks this listener's entry from the media's API details by its key
        this.analyticsInfo = eventSnippet.media?.apiRequest?.apis?.get(apiKey)
    }
}
