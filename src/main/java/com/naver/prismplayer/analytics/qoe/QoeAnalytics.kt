package com.naver.prismplayer.analytics.qoe

import android.content.Context
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player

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
         * TRACE behaves like DEBUG and is always false.
         */
        internal val TRACE: Boolean by lazy {
            Logger2.isDebuggable()
            false
        }
    }
}
