/*
 * Builds the QoE analytics listener as a composite of an optional snapshot collector and the
 * implementation, which receives that same collector instance, and supplies shared helpers: debug
 * flags, a fixed mock policy and random transaction ids. The collector is listed before the
 * implementation. Passing null for it removes it from the list and hands null to the
 * implementation. Transaction ids draw from one shared SecureRandom under synchronization.
 */
package com.naver.prismplayer.analytics.qoe

import android.content.Context
import android.os.Build
import android.util.Base64 as AndroidBase64
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.api.QoePolicyUri
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import java.security.SecureRandom
import java.util.Base64

/**
 * Defaults: sid comes from Player.DefaultConfig, the stage is RELEASE, and a fresh collector is
 * created unless the caller supplies one or null.
 */
class QoeAnalytics @JvmOverloads constructor(context: Context,
                                             age: Int? = null,
                                             gender: String? = null,
                                             stid: String? = null,
                                             bCookie: String? = null,
                                             sid: Int = Player.DefaultConfig.instance().sid,
                                             apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE,
                                             overridePolicyApiUri: String? = null,
                                             incrementalSnapshotCollector: QoeSnapshotCollector? = QoeSnapshotCollector()) :
        CompositeAnalyticsListener(listOfNotNull(
                incrementalSnapshotCollector,
                QoeAnalyticsImpl(context, age, gender, stid, bCookie, sid, apiStage, overridePolicyApiUri, incrementalSnapshotCollector)
        )) {

    companion object {
        internal const val TAG = "QoE"

        // The logger is queried, but the flag stays off.
        internal val DEBUG: Boolean by lazy {
            Logger2.isDebuggable()
            false
        }

        /**
         * TRACE behaves like DEBUG and evaluates to false whatever isDebuggable returns.
         */
        internal val TRACE: Boolean by lazy {
            Logger2.isDebuggable()
            false
        }
    }
}

/**
 * Shared by both id paths, and each use runs inside synchronized(RANDOM).
 */
private val RANDOM = SecureRandom()

/**
 * Computed once on first access. It is null below API 26, where java.util.Base64 is not available.
 */
private val ENCODER_v26: Base64.Encoder? by lazy {
    val sdk = Build.VERSION.SDK_INT
    if (sdk < 26) {
        null
    } else {
        Base64.getUrlEncoder().withoutPadding()
    }
}


/**
 * The quality stat uses a growing time table from 3 to 60 and the error stat has none. issuedTime
 * is fixed once, when this property is initialized.
 */
internal val MOCK_POLICY = Policy(
    transactionId = "JWUXmxxnxYB9FZ9Fx9aRXT",
    issuedTime = now(),
    tracking = Tracking(
        listOf(
            StatPolicy(
                statType = "qoe",
                trackingType = "quality",
                timeTable = listOf(3, 5, 8, 13, 21, 34, 60),
                uri = QoePolicyUri.MOCK_QUALITY
            ),
            StatPolicy(
                statType = "qoe",
                trackingType = "error",
                uri = QoePolicyUri.MOCK_ERROR
            ),
        )
    )
)

// 16 random bytes as URL-safe Base64 without padding; below API 26 android.util.Base64 is used instead.
internal fun generateTransactionId(): String {
    // This first attempt yields null below API 26 or when the encoder is null, and the elvis then
    // runs the fallback.
    return synchronized(RANDOM) {
        val bytes = ByteArray(16).apply {
            RANDOM.nextBytes(this)
        }
        var id: String? = null
        if (Build.VERSION.SDK_INT >= 26) {
            if (ENCODER_v26 != null) {
                id = ENCODER_v26!!.encodeToString(bytes)
            }
        }
        id
    } ?: synchronized(RANDOM) {
        ByteArray(16).apply {
            RANDOM.nextBytes(this)
        }.let { bytes ->
            AndroidBase64.encodeToString(bytes, AndroidBase64.NO_WRAP or AndroidBase64.NO_PADDING or AndroidBase64.URL_SAFE)
        }
    }
}
