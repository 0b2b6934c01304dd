/*
 * Fetches a QoE policy over HTTP and turns it into a Policy whose two tracking entries ("quality"
 * and "error") both report to a URI built from the response's host and path. It also posts report
 * bodies to a given URL. Both calls run the request on the IO scheduler and deliver the result on
 * the UI thread, so callers get a Single that must be subscribed to start the request.
 */
package com.naver.prismplayer.analytics.qoe

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.HttpResponse
import com.naver.prismplayer.api.addPop
import com.naver.prismplayer.api.parseJson
import com.naver.prismplayer.util.observeOnUi
import com.naver.prismplayer.util.subscribeOnIo
import io.reactivex.Single

object QoeApi {
    /**
     * When null, the built report URI uses the https scheme.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var preferQoeScheme: String? = null
    /**
     * True passes the policy host to authority(), which encodes it; false uses encodedAuthority(),
     * which takes the host as already encoded.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var encodeHost: Boolean = true
    fun policy(url: String, qualityType: String): Single<Policy> {
        // The Proto header carries the policy URL's own scheme, falling back to "https" when the
        // URL has none.
        return Http.get(
            url = url.addPop(),
            headers = Http.headers(
                extras = mapOf(
                    "Accept" to "application/json;charset=UTF-8",
                    "Proto" to (Uri.parse(url)?.scheme ?: "https"),
                ),
            ),
            logging = "QoE",
        ).executeAsSingle()
            .subscribeOnIo()
            .map { httpResponse ->
                val qoePolicy = parseJson(httpResponse.body, QoePolicyResponse::class.java).qoePolicy
                val uri = Uri.Builder()
                    .scheme(preferQoeScheme ?: "https")
                    .also { builder ->
                        if (encodeHost) {
                            builder.authority(qoePolicy.host.removeSuffix("/"))
                        } else {
                            builder.encodedAuthority(qoePolicy.host.removeSuffix("/"))
                        }
                    }
                    .appendEncodedPath(qoePolicy.path.removePrefix("/"))
                    .toString()

                val policy = StatPolicy(
                    qualityType,
                    "",
                    qoePolicy.timeTable,
                    uri
                )
                // Both pool entries share the quality type, time table and URI and differ only in
                // trackingType; each Policy gets a new transaction id and the current time.
                Policy(
                    transactionId = generateTransactionId(),
                    issuedTime = now(),
                    tracking = Tracking(
                        trackingPool = listOf(
                            policy.copy(trackingType = "quality"),
                            policy.copy(trackingType = "error"),
                        )
                    )
                )
            }
            .observeOnUi()
    }

    /**
     * retry(2) resubscribes after an error, so one send makes at most three POST attempts.
     */
    fun send(url: String, body: String): Single<HttpResponse> {
        return Http.post(
            url = url.addPop(),
            headers = Http.headers(extras = mapOf("Accept" to "application/json;charset=UTF-8")),
            body = body,
            logging = "QoE",
        )
            .executeAsSingle()
            .subscribeOnIo()
            .retry(2)
            .observeOnUi()
    }
}
